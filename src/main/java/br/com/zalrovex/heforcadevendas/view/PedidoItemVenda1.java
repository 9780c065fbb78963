/*
 * Edits one line of the order held in Principal.pedido for the product in Principal.produto, with
 * input coming from an on-screen keypad instead of the system keyboard. onCreate sets up the views
 * and the seller's permissions. CarregarItem then either binds to the order's existing line for
 * that product or builds a new one priced from the order's price table. Keypad presses go to
 * whichever field last took focus, and typing a discount, a price or a quantity keeps the price,
 * the percentage and the margin in step. Saving parses the fields and checks quantity, multiples,
 * discount limits, stock and the shared gordura pool, then inserts or alters the line and logs a
 * PedidoAcao. Back, Voltar and a successful save close through Finalizar, which refreshes the
 * order's gordura balance when protected pricing is on.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.DownloadService;
import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.controle.ConfigTecCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.controle.PrecopartidaCon;
import br.com.zalrovex.heforcadevendas.dao.ConfigSistemaDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;
import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.util.ConnectionHelper;
import br.com.zalrovex.heforcadevendas.util.Executor;
import br.com.zalrovex.heforcadevendas.util.ImagemTamanho;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.io.File;

public class PedidoItemVenda1 extends AppCompatActivity {
    //Declaracao dos componentes tela
    private EditText ETPrecoVendido, ETQuantidade, ETDesconto, ETQtdTroca;
    /**
     * True when the product was already on the order as the screen opened; back and Voltar then
     * ask whether to remove the line instead of simply closing.
     */
    private boolean itemvend = false;
    private TextView tvEstoque, tvPreco, TVProduto, tvMargem;
    private Produto produto;

    /**
     * In edit mode this is the very object from Principal.pedido's item list, so Gravar's field
     * writes change the order in memory before any check passes; otherwise it is a new PedidoItem
     * not yet in the list.
     */
    private PedidoItem item;
    private Permissao permissao;
    /**
     * Quantity stored on the line before this edit; Gravar's stock check counts only the increase
     * over it.
     */
    private double qtdeAlteracao;
    /**
     * Target of the on-screen keypad, set by each field's focus listener and first by the
     * requestFocus chain below.
     */
    private EditText editText;
    private ImageView imageView;
    private LinearLayout ltMargem;
    private ViewKeyboard viewKeyboard;

    /**
     * Binds views, applies the permissions that decide which fields are editable or visible, and
     * installs the listeners; it runs before onCreate assigns produto, so the product is read only
     * later, when listeners fire, or through Principal.produto in CarregarImagem.
     */
    private void InicializarComponentes() {
        setTitle("Incluir Produto");
        ETQuantidade = (EditText) findViewById(R.id.ETQuantidadee);
        ETPrecoVendido = (EditText) findViewById(R.id.ETPrecoVendido);
        ETQtdTroca = (EditText) findViewById(R.id.ETQtdTroca);
        ETDesconto = (EditText) findViewById(R.id.ETDesconto);
        tvEstoque = (TextView) findViewById(R.id.tvEstoque);
        tvPreco = (TextView) findViewById(R.id.tvPreco);
        TVProduto = (TextView) findViewById(R.id.TVProdNome);
        imageView = findViewById(R.id.imageView);
        ltMargem = findViewById(R.id.ltMargem);
        tvMargem = findViewById(R.id.tvMargem);

        // TYPE_NULL keeps the system soft keyboard from opening, so digits arrive only through the
        // ViewKeyboard built in MiniTeclado.
        ETQuantidade.setInputType(InputType.TYPE_NULL);
        ETQtdTroca.setInputType(InputType.TYPE_NULL);
        ETQtdTroca.setInputType(InputType.TYPE_NULL);
        ETDesconto.setInputType(InputType.TYPE_NULL);
        ETPrecoVendido.setInputType(InputType.TYPE_NULL);
        ETQuantidade.requestFocus();
        tvPreco.setEnabled(false);
        tvEstoque.setEnabled(false);

        PermissaoDao permissaoDao = new PermissaoDao();
        permissao = permissaoDao.Buscar();
        // Price editing is allowed only when the permission flag is the string "1".
        if (permissao.getAlterapreco().equals("1"))
            ETPrecoVendido.setEnabled(true);
        else
            ETPrecoVendido.setEnabled(false);
        // Any nonzero discount type hides the percentage field, and Gravar then refuses any price
        // below list.
        if (permissao.getTipoDesconto() != 0)
            ETDesconto.setVisibility(View.INVISIBLE);

        ETPrecoVendido.setText(tvPreco.getText());
        // requestFocus returns true when the view took focus, so the first field that accepts it
        // becomes the keypad target and is cleared.
        if (ETQuantidade.requestFocus()) {
            editText = ETQuantidade;
            editText.setText("");
        } else if (ETQtdTroca.requestFocus()) {
            editText = ETQtdTroca;
            editText.setText("");
        } else if (ETDesconto.requestFocus()) {
            editText = ETDesconto;
            editText.setText("");
        } else if (ETPrecoVendido.requestFocus()) {
            editText = ETPrecoVendido;
            editText.setText("");
        }

        // Runs after the alterapreco check, so for order type "2" under protected pricing it
        // switches price editing back off even when the seller may change prices.
        if (permissao.getPrecoProtegido() == 1 && "2".equals(Principal.pedido.getTipopedido())) {
            //pedidos de troca nao permitem alterar preco nem desconto
            ETPrecoVendido.setEnabled(false);
            ETDesconto.setEnabled(false);

        }

        ltMargem.setVisibility(permissao.getMostrarMargem() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Only logs the key; returning false lets the view handle the event normally, as the other
        // fields' key and editor listeners do.
        ETQuantidade.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(">", ">" + keyCode + ">" + (char) keyCode);
                return false;

            }
        });

        ETQuantidade.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(">", ">" + v.getText().toString());
                return false;
            }
        });

        // hasFocuse is not checked, so a field is assigned as the keypad target on losing focus as
        // well as on gaining it.
        ETQuantidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocuse) {
                editText = (EditText) v;
            }
        });

        ETQtdTroca.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        ETQtdTroca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        ETQtdTroca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocuse) {
                editText = (EditText) v;
            }
        });

        ETDesconto.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        ETDesconto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Entering the discount field first runs VerificaDesconto, which tests the typed price
        // against the floor and derives the percentage from it.
        ETDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocuse) {
                if (hasFocuse)
                    VerificaDesconto();

                editText = (EditText) v;
            }
        });

        ETPrecoVendido.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        ETPrecoVendido.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        ETPrecoVendido.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocuse) {
                editText = (EditText) v;
            }
        });

        ETPrecoVendido.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the margin on every price change, including the setText calls in
            // CarregarCampos, CalcularDesconto and VerificaDesconto; text that cannot be parsed
            // leaves the margin as it was.
            @Override
            public void afterTextChanged(Editable s) {
                double novoPrecoVenda;
                try {
                    novoPrecoVenda = Moeda.EditableToDouble(s);
                    verificarMargemDoProduto(novoPrecoVenda);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.bEstoque).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches live stock off the UI thread: yellow while waiting, green with the value
                // on success, red when the service throws WebServiceException.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        tvEstoque.setTextColor(Color.YELLOW);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            String estoque = Service.getEstoque(produto.getCodigo());
                            // Commas become dots so Double.parseDouble in onPostExecute can read
                            // the value, e.g. "12,5" becomes 12.5.
                            estoque = estoque.replace(",", ".");
                            return estoque;
                        } catch (WebServiceException e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String estoque) {
                        if (estoque != null) {
                            tvEstoque.setTextColor(Color.GREEN);
                            double dEstoque = Double.parseDouble(estoque);
                            tvEstoque.setText(Moeda.Format(dEstoque));
                        } else
                            tvEstoque.setTextColor(Color.RED);
                    }
                }.execute();
            }
        });

        MiniTeclado();

        if (imageView != null) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press downloads the product image in the background and reloads it
                    // into the view once the download returns.
                    Executor.start(PedidoItemVenda1.this, new Executor.ExecutorListener() {
                        @Override
                        public Object executorBackground(Executor executor) {
                            String server = ConnectionHelper.serverAddress();
                            // With no configured server the endpoint handed to DownloadService is
                            // null; otherwise it is an HTTP address on port 8080 of that server.
                            String endpoint = server == null || server.trim().isEmpty() ?
                                    null : "http://" + server + ":8080/";

                            DownloadService.saveImage(endpoint, produto.getCodigo(),
                                    getApplicationContext());

                            return null;
                        }

                        @Override
                        public void executorFinish(Object result) {
                            CarregarImagem();

                        }
                    });

                    return true;
                }
            });
            // Shows any image already on disk when the screen opens.
            CarregarImagem();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidoitemvenda1);

        InicializarComponentes();

        produto = Principal.produto;
        CarregarItem();
    }

    @Override
    public void onBackPressed() {
        // In edit mode asks whether to drop the line: "Sim" deletes it from the order and the
        // database, "Não" restores the stored copy through ManterItem. The dialog is not
        // cancelable, so one of the two runs before the screen closes.
        if (itemvend) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("INFORMAÇÕES!");
            DialogInterface.OnClickListener confirmar = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExcluirProduto(item);
                    Finalizar();
                }
            };
            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ManterItem();
                    Finalizar();
                }
            };

            alert.setMessage("Tem certeza que deseja remover este item?");
            alert.setButton("Não", cancel);
            alert.setButton2("Sim", confirmar);
            alert.setCancelable(false);
            alert.show();
        } else
            Finalizar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.itensvenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        double descMaxPermitido;
        switch (id) {
            case R.id.Gravar:
                double totalGordura = 0;
                double acumulado;
                try {
                    if (ETQuantidade.getText().toString().equals(""))
                        this.item.setQtdvendida(0.0);
                    else
                        this.item.setQtdvendida(Moeda.EditableToDouble(ETQuantidade.getText()));

                    if (ETQtdTroca.getText().toString().equals(""))
                        this.item.setQtdtroca(0.0);
                    else
                        this.item.setQtdtroca(Moeda.EditableToDouble(ETQtdTroca.getText()));

                    if (ETPrecoVendido.getText().toString().equals(""))
                        this.item.setPrecovendido(0.0);
                    else
                        this.item.setPrecovendido(Moeda.EditableToDouble(ETPrecoVendido.getText()));
                    // descvalor is the unit discount in money, list price minus sold price.
                    this.item.setDescvalor(this.item.getPrecovenda() - this.item.getPrecovendido());
                } catch (Exception e) {
                    return true;
                }
                this.item.setQtdestoque(0.0);

                // Saving needs a sold quantity above 0 or an exchange quantity of at least 1.
                // Next, a sold quantity must be a whole multiple of the product's multiple when
                // one is set: with multiple 6, quantity 10 leaves 4 and is refused, while 12
                // passes.
                if (this.item.getQtdvendida() <= 0 && this.item.getQtdtroca() < 1)
                    return true;
                else if (produto.getMultiplo() > 0 && (this.item.getQtdvendida() % produto.getMultiplo()) != 0) {
                    mensagemExibir("Múltiplo", "A quantidade deve ser mútiplo de " + produto.getMultiplo());
                    return true;
                }

                //antes do calculo tem q pegar o valor maximo permitido pois o mesmo faz parte do calculo
                descMaxPermitido = getDescontoMax();
                // Turns the largest allowed percentage into the lowest allowed unit price: max 10%
                // on list 50 gives 0.9 * 50 = 45.
                descMaxPermitido = (100 - descMaxPermitido) / 100;
                descMaxPermitido = descMaxPermitido * this.item.getPrecovenda();

                // The seller's own floor, used only to size gordura: seller discount 5% on list
                // 100 gives 95.
                Double descUser = (100 - permissao.getDesconto()) / 100;
                descUser = descUser * this.item.getPrecovenda();
                // Three gordura cases. Below the seller floor, the excess discount becomes
                // negative gordura, or 0 without protected pricing. Above list price, the surplus
                // counts as positive gordura, e.g. sold at 110 against 100 with quantity 2 gives
                // 20. Otherwise gordura is 0.
                if (this.item.getPrecovendido() < descUser) {
                    Double desc = 0.0;
                    if ("2".equals(Principal.pedido.getTipopedido())) {
                        //pedido de troca neste caso todo desconto e na gordura
                        desc = this.item.getPrecovenda() * this.item.getQtdvendida();
                    } else {
                        // Only the part below the seller floor counts: floor 95, sold at 90,
                        // quantity 3 gives (95 - 90) * 3 = 15.
                        desc = (descUser - this.item.getPrecovendido()) * this.item.getQtdvendida();
                    }
                    // Under protected pricing the excess must fit in the pool of total gordura
                    // minus the accumulated amount: a pool of 40 - 30 = 10 cannot cover 15, so the
                    // save is refused; otherwise the excess is stored as negative gordura.
                    if (permissao.getPrecoProtegido() == 1 && desc > 0) {
                        PedidoDao pedidoDao = new PedidoDao();
                        totalGordura = pedidoDao.getTotalGordura();
                        //busca o acumulado de desconto efetuados afim de nao ultrapassar a margem maxima
                        acumulado = pedidoDao.getTotalAcumulado();
                        if (totalGordura - acumulado < desc) {
                            mensagemExibir("Aviso!", "Desconto não Autorizado!");
                            return false;
                        } else {
                            //grava a gordura negativa
                            this.item.setGordura(desc * -1);
                        }
                    } else
                        this.item.setGordura(0.0);
                } else if (this.item.getPrecovendido() > this.item.getPrecovenda()) {
                    //grava a gordura positiva
                    this.item.setGordura((this.item.getPrecovendido() - this.item.getPrecovenda()) * this.item.getQtdvendida());
                } else
                    //zera a gordura pois neste caso deve-se considerar o desconto zero neste item
                    this.item.setGordura(0.0);

                // The hard floor is checked after gordura is set. A product discount larger than
                // the seller's lets the price go under the seller floor by drawing on the pool:
                // list 100, seller 5%, product 10% gives floor 90, so 92 passes and 3 units record
                // gordura -9.
                if (this.item.getPrecovendido() < Moeda.Format2(descMaxPermitido)) {
                    mensagemExibir("Aviso!", "Desconto não Autorizado!");
                    return true;
                } else if (permissao.getTipoDesconto() != 0 && this.item.getPrecovenda() > this.item.getPrecovendido()) {
                    // A nonzero discount type refuses any price under list, whatever the
                    // percentage limits allow.
                    mensagemExibir("Aviso!", "Desconto não Autorizado!");
                    return true;
                } else {
                    if (this.item.getPrecovendido() >= Moeda.Format2(descMaxPermitido)) {
                        PermissaoDao permissaoDao = new PermissaoDao();
                        PedidoItem itemExistente = new PedidoItem();
                        // If the product isn't on the order yet, itemExistente stays a fresh PedidoItem
                        // with no product. That null product selects insert rather than alter below.
                        for (PedidoItem pedidoItem : Principal.pedido.getItens()) {
                            // Lines are matched by product code, as in CarregarItem and
                            // ExcluirProduto.
                            if (this.item.getProduto().equals(pedidoItem.getProduto())) {
                                itemExistente = pedidoItem;
                                break;
                            }
                        }
                        ProdutoDao produtoDao = new ProdutoDao();
                        // Reloads the product from the database so the stock check uses current
                        // stock rather than the copy in Principal.produto; this local shadows the
                        // field.
                        Produto produto = produtoDao.getProduto(this.produto.getCodigo());
                        // Stock is enforced only when the seller's permission says the order moves
                        // stock.
                        if (permissaoDao.Buscar().isMovimentaEstoque()) {
                            if (itemExistente.getProduto() != null) {
                                // Only the increase over the stored quantity needs stock: stored
                                // 5, typed 8, stock 2 gives 3 > 2 and is refused.
                                if (this.item.getQtdvendida() - qtdeAlteracao > produto.getProdutoEstoque().getEstoque()) {
                                    mensagemExibir("Aviso!", "Quantidade Insuficiente");
                                    return true;
                                }
                                // The old entry is removed and the edited one appended, so an
                                // altered line moves to the end of the list. PedidoItemCon.Alterar
                                // then updates its stored row, and a PedidoAcao records the change
                                // with the sold price.
                                Principal.pedido.getItens().remove(itemExistente);
                                Principal.pedido.getItens().add(this.item);
                                PedidoItemCon pedidoItemCon = new PedidoItemCon();
                                pedidoItemCon.Alterar(this.item);
                                PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Produto " + this.item.getProduto() + " Alterado R$ = " + Moeda.Format(this.item.getPrecovendido())));

                                Finalizar();
                                return true;
                            } else {
                                // A new line needs its whole sold quantity in stock.
                                if (this.item.getQtdvendida() > produto.getProdutoEstoque().getEstoque()) {
                                    mensagemExibir("Aviso!", "Quantidade Insuficiente");
                                    return true;
                                }
                                // A new line is added to the in-memory order, written through
                                // PedidoItem.Inserir, and logged as inserted.
                                Principal.pedido.getItens().add(this.item);
                                PedidoItem itemrepo = new PedidoItem();
                                itemrepo.Inserir(this.item);
                                PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Produto " + this.item.getProduto() + " Inserido R$ = " + Moeda.Format(this.item.getPrecovendido())));

                                Finalizar();
                                return true;
                            }
                        } else {
                            // Same alter-or-insert split as above, without any stock check.
                            if (itemExistente.getProduto() != null) {
                                Principal.pedido.getItens().remove(itemExistente);
                                Principal.pedido.getItens().add(this.item);
                                PedidoItemCon pedidoItemCon = new PedidoItemCon();
                                pedidoItemCon.Alterar(this.item);
                                PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Produto " + this.item.getProduto() + " Alterado R$ = " + Moeda.Format(this.item.getPrecovendido())));

                                Finalizar();
                                return true;
                            } else {
                                Principal.pedido.getItens().add(this.item);
                                PedidoItem itemrepo = new PedidoItem();
                                itemrepo.Inserir(this.item);
                                PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Produto " + this.item.getProduto() + " Inserido R$ = " + Moeda.Format(this.item.getPrecovendido())));

                                Finalizar();
                                return true;
                            }
                        }
                    } else {
                        this.item.setQtdtroca(0.0);
                        this.item.setQtdvendida(0.0);
                        ETPrecoVendido.setText(Moeda.Format(this.item.getPrecovenda()));
                        ETPrecoVendido.requestFocus();
                        return true;
                    }
                }
            case R.id.Voltar:
                // Same choice as onBackPressed, but this dialog is cancelable; dismissing it runs
                // neither action and keeps the screen open.
                if (itemvend) {
                    AlertDialog alert = new AlertDialog.Builder(this).create();
                    alert.setTitle("INFORMAÇÕES!");
                    DialogInterface.OnClickListener confirmar = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExcluirProduto(PedidoItemVenda1.this.item);
                            Finalizar();
                        }
                    };
                    DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ManterItem();
                            Finalizar();
                        }
                    };

                    alert.setMessage("Tem certeza que deseja remover este item?");
                    alert.setButton("Não", cancel);
                    alert.setButton2("Sim", confirmar);
                    alert.setCancelable(true);
                    alert.show();
                } else
                    Finalizar();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fills the screen for a new line: stock, table price, markup margin, the editable price and
     * the header.
     */
    private void CarregarCampos() {
        tvEstoque.setText(Moeda.Format(produto.getProdutoEstoque().getEstoque()).replace(",", "."));

        // Same price lookup as the precovenda set in CarregarItem, keyed by the order's price
        // table.
        double preco = new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco());
        double margem = 0;
        // Markup over cost: cost 80 and price 100 give (100 - 80) / 80 * 100 = 25; zero or
        // negative cost leaves 0 instead of dividing by it.
        if (produto.getCusto() > 0)
            margem = ((preco - produto.getCusto()) / produto.getCusto()) * 100;

        tvPreco.setText(Moeda.Format(preco));
        tvMargem.setText(String.valueOf(margem));
        // Setting the price fires the TextWatcher, which rewrites tvMargem in formatted form right
        // after the raw value set above.
        ETPrecoVendido.setText(tvPreco.getText());
        // The header shows the description, the order total and, when one is set, the required
        // multiple.
        TVProduto.setText(produto.getDescricao() + "\n" +
                "Total : R$ " + Moeda.Format(Principal.pedido.getTotal()) +
                (produto.getMultiplo() > 0 ? "      Múltiplo =" + produto.getMultiplo() : ""));
    }

    /**
     * Same markup formula as CarregarCampos, applied to the price being typed.
     */
    private void verificarMargemDoProduto(double novoPrecoVenda) {
        double margem = 0;

        if (produto.getCusto() > 0)
            margem = ((novoPrecoVenda - produto.getCusto()) / produto.getCusto()) * 100;

        tvMargem.setText(Moeda.Format(margem));
    }

    /**
     * Builds the keypad; each press edits the current target field, so its effect depends on which
     * field last had focus.
     */
    private void MiniTeclado() {
        viewKeyboard = new ViewKeyboard(this, R.id.keyboard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are ignored with no target or when the target is disabled or not
                // focusable, which keeps locked price and discount fields unchanged.
                if (editText == null || !editText.isEnabled() || !editText.isFocusable())
                    return;

                final String text = ((Button) v).getText().toString();

                // Backspace drops the last character and does nothing on an empty field.
                if (text.equals("←")) {
                    if (editText.getText().toString().length() != 0) {
                        editText.setText(
                                editText.getText().toString().
                                        substring(0, editText.length() - 1));
                    }
                } else if (text.equals(",")) {
                    // A comma is added only once, never as the first character, and only while the
                    // text is short: up to 4 characters in quantity fields, up to 5 elsewhere.
                    ConfigSistema configSistema = new ConfigSistemaDao().getConfigSistema();
                    // Quantity fields also need qtdInteger to be "1"; otherwise quantities stay
                    // whole numbers.
                    if (editText.getId() == ETQuantidade.getId() || editText.getId() == ETQtdTroca.getId()) {
                        if (!editText.getText().toString().contains(",") &&
                                editText.getText().toString().length() > 0 &&
                                configSistema.getQtdInteger().equals("1") &&
                                editText.getText().length() <= 4) {
                            editText.setText(editText.getText().toString() + text);
                        }
                    } else if (!editText.getText().toString().contains(",") &&
                            editText.getText().toString().length() > 0 && editText.getText().length() <= 5) {
                        editText.setText(editText.getText().toString() + text);
                    }
                } else {
                    // Digits are appended only while the text has at most 5 characters, so a field
                    // holds at most 6.
                    if (editText.getText().length() <= 5) {
                        editText.setText(editText.getText().toString() + text);
                    }
                    // Runs after every digit key, even one that was not appended, so the price
                    // follows the discount as each digit is typed.
                    CalcularDesconto();
                }
            }
        });
    }

    /**
     * Chooses between edit mode, bound to the order's existing line for this product, and a new
     * line.
     */
    private void CarregarItem() {
        for (PedidoItem pedidoItem : Principal.pedido.getItens()) {
            if (pedidoItem.getProduto().equals(produto.getCodigo())) {
                item = pedidoItem;
                qtdeAlteracao = pedidoItem.getQtdvendida();
                itemvend = true;

                ConfigSistema config = new ConfigSistemaDao().getConfigSistema();
                // Quantity display follows qtdInteger: "0" shows whole numbers, any other value
                // the formatted decimal.
                if (config.getQtdInteger().equals("0")) {
                    ETQuantidade.setText(Moeda.DoubleToInt(pedidoItem.getQtdvendida()));
                    ETQtdTroca.setText(Moeda.DoubleToInt(pedidoItem.getQtdtroca()));
                } else {
                    ETQuantidade.setText(Moeda.Format(pedidoItem.getQtdvendida()));
                    ETQtdTroca.setText(Moeda.Format(pedidoItem.getQtdtroca()));
                }

                ETPrecoVendido.setText(Moeda.Format(pedidoItem.getPrecovendido()));
                // Edit mode shows stock with String.valueOf, while CarregarCampos formats it.
                tvEstoque.setText(String.valueOf(produto.getProdutoEstoque().getEstoque()));
                tvPreco.setText(Moeda.Format(new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco())));
                ETDesconto.setText(Moeda.Format(pedidoItem.getDescperc()));

                TVProduto.setText(produto.getDescricao() + "   Total R$: " + Moeda.Format(Principal.pedido.getTotal()));
                // Edit mode returns here, so CarregarCampos is skipped and item keeps its stored
                // precovenda and values.
                return;
            }
        }
        // A new line takes the order code, product, table price, commission and standard price; it
        // joins the order only when Gravar succeeds.
        item = new PedidoItem();
        item.setPedido(Principal.pedido.getCodigo());
        item.setProduto(produto.getCodigo());
        // The list price goes through Moeda.Format2, the same function applied to the floor price
        // in Gravar and VerificaDesconto.
        item.setPrecovenda(Moeda.Format2(new PrecopartidaCon().Buscar(produto, Principal.pedido.getTabpreco())));
        item.setComperc(produto.getComissaoperc());
        item.setPrecopadrao(produto.getPrecounitario());
        item.setQtdestoque(0.0);
        CarregarCampos();
    }

    /**
     * Keeping the item puts it back on the order as stored, since Gravar writes the typed values
     * into it before its checks.
     */
    private void ManterItem() {
        // item must still be in the list; indexOf would return -1 otherwise and set would throw
        // IndexOutOfBoundsException.
        Principal.pedido.getItens().set(Principal.pedido.getItens().indexOf(item), new PedidoItemCon().Buscar(item.getProduto(), Principal.pedido.getCodigo()));
    }

    /**
     * Removes the line with the same product code from the in-memory order, deletes its stored row
     * and logs the removal.
     */
    public void ExcluirProduto(PedidoItem p) {
        PedidoItem itemRemover = new PedidoItem();
        for (PedidoItem pedidoItem : Principal.pedido.getItens()) {
            if (p.getProduto().equals(pedidoItem.getProduto())) {
                itemRemover = pedidoItem;
                break;
            }
        }
        Principal.pedido.getItens().remove(itemRemover);
        PedidoItemCon pedidoItemCon = new PedidoItemCon();
        // The delete uses this.item's product instead of p's; both callers pass this.item.
        pedidoItemCon.Excluir(Principal.pedido.getCodigo(), String.valueOf(this.item.getProduto()));
        PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Produto " + produto.getCodigo() + " Excluido"));
    }

    /**
     * show returns without waiting for OK, so callers return right after it to stop their own
     * flow.
     */
    public void mensagemExibir(String title, String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(texto);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    /// <summary>
    /// verifica qual o maior desconto, se eh o do vendedor ou do produto
    /// </summary>
    private Double getDescontoMax() {
        Double decMaior = 0.0;
        if (permissao.getPrecoProtegido() == 1)
            if (produto.getPrecoProtegido() > permissao.getDesconto())
                decMaior = produto.getPrecoProtegido();
            else
                decMaior = permissao.getDesconto();
        else
            decMaior = permissao.getDesconto();
        return decMaior;

    }

    /**
     * Only called from the keypad after its null check, so editText is set; it acts only when the
     * target is the discount field.
     */
    void CalcularDesconto() {
        Double descontoMaxPermitido = 0.0;

        if (editText.getId() == ETDesconto.getId()) {
            descontoMaxPermitido = getDescontoMax();

            // A percentage above the maximum clears the field and puts the price back to list.
            if (Moeda.EditableToDouble(editText.getText()) > descontoMaxPermitido) {
                editText.setText("");
                ETPrecoVendido.setText(Moeda.Format(item.getPrecovenda()));
            } else {
                Double preco = item.getPrecovenda();
                Double descperc = Moeda.EditableToDouble(editText.getText());
                // Price equals list minus that percentage: list 100 at 12.5% gives 100 - 12.5 =
                // 87.5.
                preco = (preco - item.getPrecovenda() * (descperc / 100));
                ETPrecoVendido.setText(Moeda.Format(preco));
            }

        } else if (editText.getId() == ETPrecoVendido.getId()) {

        }

    }


    /**
     * Reads the typed price into item, refuses it if under the floor, and otherwise shows the
     * matching discount percentage.
     */
    private boolean VerificaDesconto() {
        Double descontoMaxPermitido;

        if (ETPrecoVendido.getText().toString().equals(""))
            this.item.setPrecovendido(0.0);
        else
            this.item.setPrecovendido(Moeda.EditableToDouble(ETPrecoVendido.getText()));

        descontoMaxPermitido = getDescontoMax();
        // Same floor as Gravar: max 10% on list 200 gives 180.
        descontoMaxPermitido = (100 - descontoMaxPermitido) / 100;
        descontoMaxPermitido = descontoMaxPermitido * this.item.getPrecovenda();

        if (this.item.getPrecovendido() < Moeda.Format2(descontoMaxPermitido)) {
            // The message shows the floor price itself, under the label of maximum discount.
            mensagemExibir("Aviso!", "Desconto não Autorizado!\n" + " Desconto Maximo de R$ " + Moeda.Format(descontoMaxPermitido));
            ETPrecoVendido.setText(tvPreco.getText());
            ETDesconto.setText("");

        } else {

            // Percentage equals (list - sold) * 100 / list, so list 100 sold at 90 gives 10; a
            // price above list leaves the field as it was.
            if (this.item.getPrecovenda() >= this.item.getPrecovendido()) {
                Double preco_vendido, desconto;
                preco_vendido = this.item.getPrecovendido();
                desconto = this.item.getPrecovenda() - preco_vendido;
                desconto = (desconto * 100);
                desconto = (desconto / this.item.getPrecovenda());

                ETDesconto.setText(Moeda.Format(desconto));
            }
        }
        // The result is always true and onFocusChange ignores it.
        return true;
    }

    /**
     * Loads the saved product picture, if any, scaled for the view.
     */
    private void CarregarImagem() {
        try {
            File arq = null;

            // Before Android 11 the file sits under the external storage root; from Android 11 on,
            // under the app's own external files directory, in the configured folder named by
            // product code with ".jpg".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                arq = new File(Environment.getExternalStorageDirectory(),
                        new ConfigTecCon().Buscar().getPastaImagem() + Principal.produto.getCodigo() + ".jpg");
            else
                arq = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(),
                        new ConfigTecCon().Buscar().getPastaImagem() + Principal.produto.getCodigo() + ".jpg");

            if (arq.exists()) {
                ImagemTamanho tamanho = new ImagemTamanho();
                // ImagemTamanho scales the file to 400 by 400 before it is shown.
                imageView.setImageBitmap(tamanho.Redimensionar(arq.getAbsolutePath(), 400, 400));
            }
        } catch (Exception erro) {
            System.out.println(erro.getMessage());
        }
    }

    /**
     * Closes the screen and, under protected pricing, first stores the order's remaining gordura
     * both in the database and on Principal.pedido.
     */
    private void Finalizar() {
        if (permissao.getPrecoProtegido() == 1) {

            double totalGordura = 0;
            double acumulado;
            PedidoDao pedidoDao = new PedidoDao();
            totalGordura = pedidoDao.getTotalGordura();

            acumulado = pedidoDao.getTotalAcumulado();
            // Remaining balance equals total gordura minus the accumulated amount, e.g. 40 - 30
            // leaves 10.
            acumulado = totalGordura - acumulado;
            pedidoDao.AlteraGordura(Principal.pedido.getCodigo(), acumulado);
            Principal.pedido.setGordura(acumulado);
        }
        finish();
    }
}
