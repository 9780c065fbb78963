/*
 * Lets the seller enter sold, exchange and stock quantities for one product of the order held in
 * Principal, using an on-screen keypad instead of the system keyboard. onCreate takes the product
 * from Principal, and CarregarItem either reuses the order line that already has that product code
 * or prepares a new one priced through PrecopartidaCon. Keypad presses go to whichever quantity
 * field last had a focus change, tracked in the shared editText field. Gravar writes the typed
 * quantities into that line, then updates or inserts it both in the order's item list and in
 * storage, while leaving a line that was already on the order asks whether to remove it.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.controle.PrecopartidaCon;
import br.com.zalrovex.heforcadevendas.dao.ConfigSistemaDao;
import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemVenda2 extends AppCompatActivity {

    private TextView TVProduto;
    private EditText ETQuantidade, ETValor, ETQtdTroca, ETQtdEstoque;
    /**
     * True only when CarregarItem found this product already on the order; it makes back and
     * Voltar ask about removal instead of just closing.
     */
    private boolean itemvend = false;
    private List<Button> blist;
    private Produto produto;
    /**
     * The order line being edited: either the very object taken from the order's item list or a
     * new one that joins the list only when saved.
     */
    private PedidoItem item;
    /**
     * Target of the keypad. The focus listeners set it on every focus change, gained or lost,
     * because they ignore the flag; it starts as ETQuantidade.
     */
    private EditText editText;

    private void InicializarComponentes() {

        setTitle("Incluir Produto");
        blist = new ArrayList<>();

        ETQuantidade = (EditText) findViewById(R.id.ETQuantidadee);
        ETQtdTroca = (EditText) findViewById(R.id.ETQtdTroca);
        ETQtdEstoque = (EditText) findViewById(R.id.ETQtdEstoque1);

        ETValor = (EditText) findViewById(R.id.ETValor);

        TVProduto = (TextView) findViewById(R.id.TVProdNome);

        // TYPE_NULL keeps the soft keyboard from editing these fields, so digits arrive only
        // through the keypad wired in MiniTeclado.
        ETQuantidade.setInputType(InputType.TYPE_NULL);
        ETQtdTroca.setInputType(InputType.TYPE_NULL);
        ETQtdEstoque.setInputType(InputType.TYPE_NULL);
        ETQuantidade.requestFocus();
        // Disabled, so the keypad's isEnabled check ignores it; the price is only ever filled in
        // from the price table.
        ETValor.setEnabled(false);

        ETQuantidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                editText= (EditText) view;
            }
        });

        ETQtdTroca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                editText= (EditText) view;
            }
        });

        ETQtdEstoque.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                return false;
            }
        });

        ETQtdEstoque.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return false;
            }
        });

        ETQtdEstoque.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                editText=(EditText)view;
            }

        });
        // Default target until a focus change occurs, so keypad presses right after opening fill
        // the sold quantity.
        editText=ETQuantidade;
        MiniTeclado();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidoitemvenda2);
        // Views are looked up here, so this must follow setContentView.
        InicializarComponentes();
        // produto has to be taken from Principal before CarregarItem, which matches it against the
        // order's lines and prices it.
        produto = Principal.produto;

        CarregarItem();

    }

    /**
     * When the product is already in the order, leaving asks whether to remove it. "Sim" deletes
     * it from the order list and the database; "Não" keeps it as stored and closes. The dialog is not cancelable, so
     * one button must be chosen.
     */
    public void onBackPressed() {
        if (itemvend) {

            AlertDialog alerta;

            alerta = new AlertDialog.Builder(this).create();

            DialogInterface.OnClickListener sim = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes the field item; ExcluirProduto removes it from the order list and
                    // deletes its stored row.
                    ExcluirProduto(item);
                    finish();
                }
            };


            DialogInterface.OnClickListener nao = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ManterItem();
                    finish();

                }
            };

            alerta.setTitle("INFORMAÇÕES!");

            alerta.setMessage("Tem certeza que deseja remover este item?");
            // With this older API setButton fills the positive slot and setButton2 the negative
            // one, so Não is the positive button.
            alerta.setButton("Não", nao);
            alerta.setButton2("Sim", sim);
            alerta.setCancelable(false);

            alerta.show();

        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.itensvenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.Gravar:

                // SalvarProduto finishes the screen on success but returns silently when the
                // quantities don't parse or are both too small, so the toast appears either way.
                SalvarProduto();
                Toast.makeText(this, "PROCESSANDO", Toast.LENGTH_LONG).show();
                return true;

            case R.id.Voltar:

                if (itemvend) {

                    AlertDialog alerta;

                    alerta = new AlertDialog.Builder(this).create();

                    DialogInterface.OnClickListener sim = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The menu item parameter shadows the field, so the order line is
                            // reached through PedidoItemVenda2.this.
                            ExcluirProduto(PedidoItemVenda2.this.item);
                            finish();
                        }
                    };


                    DialogInterface.OnClickListener nao = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ManterItem();
                            finish();

                        }
                    };

                    alerta.setTitle("INFORMAÇÕES!");

                    alerta.setMessage("Tem certeza que deseja remover este item?");
                    alerta.setButton("Não", nao);
                    alerta.setButton2("Sim", sim);
                    // Unlike the back-key dialog this one can be cancelled, which closes only the
                    // dialog: nothing is removed or restored and the screen stays open.
                    alerta.setCancelable(true);

                    alerta.show();

                } else {
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void CarregarCampos() {

        // Price comes from PrecopartidaCon for this product under the order's price table; the
        // label also shows the order's current total.
        ETValor.setText(Moeda.Format(new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco())));
        TVProduto.setText(produto.getDescricao() + "\n" + "Total : R$ " + Moeda.Format(Principal.pedido.getTotal()));
    }

    private void MiniTeclado() {

        // Twelve buttons, for digits, backspace and decimal separator; one listener body serves
        // each, branching on the button's label.
        blist.add((Button) findViewById(R.id.B0));
        blist.add((Button) findViewById(R.id.B1));
        blist.add((Button) findViewById(R.id.B2));
        blist.add((Button) findViewById(R.id.B3));
        blist.add((Button) findViewById(R.id.B4));
        blist.add((Button) findViewById(R.id.B5));
        blist.add((Button) findViewById(R.id.B6));
        blist.add((Button) findViewById(R.id.B7));
        blist.add((Button) findViewById(R.id.B8));
        blist.add((Button) findViewById(R.id.B9));
        blist.add((Button) findViewById(R.id.BApagar));
        blist.add((Button) findViewById(R.id.BPonto));

        for (Button bt : blist) {

            bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Presses are ignored when no field is targeted or the target is disabled or
                    // not focusable.
                    if (editText != null && editText.isEnabled() && editText.isFocusable()) {

                        String Caracter = ((Button) v).getText().toString();

                        if (Caracter.equals("←")) {

                            // Backspace on an empty field does nothing; otherwise the last
                            // character is cut off.
                            if (editText.getText().toString().length() != 0) {

                                editText.setText(editText.getText().toString().substring(0, editText.length() - 1));

                            }

                        } else if (Caracter.equals(",")) {

                            // The system configuration is read from the DAO anew on each comma
                            // press.
                            ConfigSistema config = new ConfigSistemaDao().getConfigSistema();

                            // Quantity fields only accept a decimal separator when the configuration allows it
                            if (editText.getId() == ETQuantidade.getId() || editText.getId() == ETQtdTroca.getId() || editText.getId() == ETQtdEstoque.getId()) {

                                // A comma is added once, never as the first character, and only
                                // while the text has at most 4 characters; e.g. 1234 becomes 1234,
                                // and one more digit fits to give 1234,5.
                                if (!editText.getText().toString().contains(",") && editText.getText().toString().length() > 0 && config.getQtdInteger().equals("1") && editText.getText().length() <= 4) {

                                    editText.setText(editText.getText().toString() + Caracter);

                                }

                            } else {

                                // Any other target allows the comma with up to 5 existing
                                // characters.
                                if (!editText.getText().toString().contains(",") && editText.getText().toString().length() > 0 && editText.getText().length() <= 5) {

                                    editText.setText(editText.getText().toString() + Caracter);

                                }

                            }

                        } else {

                            // Digits append while the text has at most 5 characters, so entries
                            // stop at 6: 12345 accepts one more digit, 123456 none.
                            if (editText.getText().length() <= 5) {

                                editText.setText(editText.getText().toString() + Caracter);

                            }

                        }

                    }

                }

            });

        }

    }

    /**
     * Looks for an order line whose product code equals the current product's code; the first
     * match becomes the edited item and fills the fields, otherwise a new line is prepared.
     */
    private void CarregarItem() {

        for (PedidoItem item : Principal.pedido.getItens()) {

            if (item.getProduto().equals(produto.getCodigo())) {

                this.item = item;
                itemvend = true;
                ConfigSistema config = new ConfigSistemaDao().getConfigSistema();

                // QtdInteger 0 shows quantities as whole numbers via DoubleToInt; any other value
                // uses the Moeda money format.
                if (config.getQtdInteger().equals("0")) {
                    ETQuantidade.setText(Moeda.DoubleToInt(item.getQtdvendida()));
                    ETQtdTroca.setText(Moeda.DoubleToInt(item.getQtdtroca()));
                    // The stock field always starts at zero, whatever the stored line holds.
                    ETQtdEstoque.setText(Moeda.DoubleToInt(0D));

                } else {
                    ETQuantidade.setText(Moeda.Format(item.getQtdvendida()));
                    ETQtdTroca.setText(Moeda.Format(item.getQtdtroca()));
                    ETQtdEstoque.setText(Moeda.Format(0D));

                }
                ETValor.setText(Moeda.Format(new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco())));

                TVProduto.setText(produto.getDescricao() + "   Total : R$ " + Moeda.Format(Principal.pedido.getTotal()));
                // Stops at the first match so the new-line setup below is skipped.
                return;

            }

        }

        // The new line is not added to the order here; SalvarProduto adds and inserts it, and a
        // back press just discards it.
        item = new PedidoItem();
        item.setPedido(Principal.pedido.getCodigo());
        item.setProduto(produto.getCodigo());
        item.setDescvalor(0D);
        // The sale price comes from the order's price table, passed through Moeda.Format2, while
        // the product's own unit price is kept as the standard price.
        item.setPrecovenda(Moeda.Format2(new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco())));
        item.setComperc(produto.getComissaoperc());
        item.setPrecopadrao(produto.getPrecounitario());
        item.setDescperc(produto.getDesconto());
        CarregarCampos();

    }

    /**
     * Keeping the item puts it back on the order as stored, since Gravar writes the typed values
     * into it before its checks.
     */
    private void ManterItem() {
        // The replacement keeps the line's position in the list; indexOf finds it because item is
        // the object CarregarItem took from this list.
        Principal.pedido.getItens().set(Principal.pedido.getItens().indexOf(item), new PedidoItemCon().Buscar(item.getProduto(), Principal.pedido.getCodigo()));
    }

    /**
     * Removes the first order line with the same product code as the given item, then deletes the
     * stored row by order code and the product of the field item, which both callers pass in.
     */
    public void ExcluirProduto(PedidoItem item) {

        PedidoItem itemRemover = new PedidoItem();

        for (PedidoItem itemE : Principal.pedido.getItens()) {

            if (item.getProduto().equals(itemE.getProduto())) {

                itemRemover = itemE;
                break;

            }

        }

        // If no line matches, the empty placeholder is what gets passed to remove.
        Principal.pedido.getItens().remove(itemRemover);

        PedidoItemCon pedidoItemCon = new PedidoItemCon();

        pedidoItemCon.Excluir(Principal.pedido.getCodigo(), String.valueOf(this.item.getProduto()));

    }

    /**
     * Parses the three quantity fields, treating blank as zero, and saves the line unless parsing
     * fails or the quantities are too small; only a save closes the screen.
     */
    public void SalvarProduto() {

        try {

            if (ETQuantidade.getText().toString().equals("")) {
                this.item.setQtdvendida(0D);
            } else {
                this.item.setQtdvendida(Moeda.EditableToDouble(ETQuantidade.getText()));
            }

            if (ETQtdTroca.getText().toString().equals("")) {
                this.item.setQtdtroca(0D);
            } else {
                this.item.setQtdtroca(Moeda.EditableToDouble(ETQtdTroca.getText()));
            }
            if (ETQtdEstoque.getText().toString().equals("")) {
                this.item.setQtdestoque(0D);
            } else {
                this.item.setQtdestoque(Moeda.EditableToDouble(ETQtdEstoque.getText()));
            }
        } catch (Exception ex) {

            // A parse failure leaves the screen open and nothing is saved.
            return;
        }

        // A line needs a positive sold quantity or at least one exchanged unit: sold 0 with
        // exchange 0.5 is dropped, sold 0 with exchange 1 is kept.
        if (this.item.getQtdvendida() <= 0D && this.item.getQtdtroca() < 1D) {
            return;
        }

        // The sold price is the table sale price set when the line was loaded, since ETValor
        // cannot be edited.
        item.setPrecovendido(item.getPrecovenda());

        PedidoItem itemExistente = new PedidoItem();

        for (PedidoItem item : Principal.pedido.getItens()) {

            if (this.item.getProduto().equals(item.getProduto())) {
                itemExistente = item;
                break;
            }

        }

        // A match is recognised by a non-null product code, relying on the fresh placeholder
        // having none. For a line already on the order the match is this.item itself, so removing
        // and adding again moves it to the end of the list.
        if (itemExistente.getProduto() != null) {

            Principal.pedido.getItens().remove(itemExistente);
            Principal.pedido.getItens().add(this.item);
            PedidoItemCon pedidoItemCon = new PedidoItemCon();
            // Alterar updates the stored row; the new-line branch inserts instead.
            pedidoItemCon.Alterar(this.item);
            finish();

        } else {

            Principal.pedido.getItens().add(this.item);
            new PedidoItem().Inserir(this.item);
            finish();

        }

    }

    /**
     * Shows a dialog whose OK button only closes it.
     */
    public void mensagemExibir(String titulo, String mens) {

        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(titulo);
        alerta.setMessage(mens);
        alerta.setNeutralButton("OK", null);
        alerta.show();

    }
}
