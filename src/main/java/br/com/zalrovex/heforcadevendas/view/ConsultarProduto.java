/*
 * Lists products so one can be picked, either to view its image and price or to add it to an open
 * order. The mode comes from the shared static fields Principal.pedidoAberto and Principal.pedido,
 * which choose the layout, which listeners are wired and which spinners are filled. The product
 * list is reloaded by Listar whenever the family filter, the search action or the price table
 * changes, and each reload builds a new adapter. A tap copies the chosen product (and sometimes
 * its price) into Principal fields before starting the next screen, and that screen reads them
 * from there.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.ComprarAdapter;
import br.com.zalrovex.heforcadevendas.adapters.SpinnerAdapter3;
import br.com.zalrovex.heforcadevendas.controle.FamiliaCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.controle.TabprecoCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Familia;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;

import java.util.List;

public class ConsultarProduto extends AppCompatActivity {

    private EditText ETPesquisa,ETC;
    private Spinner SFiltro,STabPreco;
    private ListView LVProdutos;
    private SpinnerAdapter3 SaFiltro, SaTabPreco;
    private Permissao permissao;
    private TabPreco tabPreco;
    /**
     * Replaced on every Listar, so the click listeners always read codes and prices from the list
     * currently shown.
     */
    private ComprarAdapter comprarAdapter;

    private void InicializarComponentes() {
        setTitle("Selecionar Produto");

        SFiltro = findViewById(R.id.SFiltro);
        STabPreco = findViewById(R.id.STabPreco);
        ETPesquisa = findViewById(R.id.ETPesquisa);
        ETC = findViewById(R.id.ETCobaia);
        LVProdutos = findViewById(R.id.LVProdutos);

        SaFiltro = new SpinnerAdapter3(this, SFiltro);
        SaTabPreco = new SpinnerAdapter3(this, STabPreco);
        // Must run after both spinner adapters exist, since it fills them.
        CarregarSpinner();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ETPesquisa.getWindowToken(), 0);

        ETC.setVisibility(View.INVISIBLE);
        SFiltro.requestFocus();
        // onResume sets TYPE_CLASS_TEXT and runs after onCreate, so this setting holds only until
        // the first resume.
        ETPesquisa.setInputType(InputType.TYPE_NULL);
        ETPesquisa.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Compares against one fixed color value; the first matching tap clears the text
                // and turns it black, so later taps no longer match and keep what was typed.
                if (ETPesquisa.getTextColors().getDefaultColor() == -4013374) {
                    Log.i("", ETPesquisa.getTextColors().getDefaultColor() + "  ");
                    ETPesquisa.setText("");
                    ETPesquisa.setTextColor(Color.BLACK);
                    Log.i("", ETPesquisa.getTextColors().getDefaultColor() + ">");
                }
            }
        });

        // comprarAdapter is set by Listar, which the filter spinner's first selection triggers,
        // so a click before that has no adapter to read.
        LVProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the full product by the code at the tapped row and shares it through
                // Principal.produto with whichever screen starts next.
                Principal.produto = new ProdutoCon().BuscarProd2(comprarAdapter.getItemCod(position));

                // With no open order a tap only previews the product; with an open order it opens
                // item entry.
                if (!Principal.pedidoAberto) {
                    tabPreco = new TabprecoCon().Buscar(STabPreco.getSelectedItem().toString());
                    startActivity(new Intent(ConsultarProduto.this, ImagemProduto.class));
                    // The new screen is created only after this handler returns, so the price
                    // stored here is in place when it reads it.
                    Principal.precoImagem = "";
                    Principal.precoImagem = comprarAdapter.getPreco(position);
                } else {
                    // In order mode a tap on a product whose getHibernar() is 1 does nothing.
                    if (Principal.produto.getHibernar() == 1) {
                        return;
                    }


                    permissao = new PermissaoDao().Buscar();

                    // Only "0" leads to PedidoItemVenda2; any other value, "1" included, leads to
                    // PedidoItemVenda1.
                    if (permissao.getAlterapreco().equals("0")) {
                        startActivity(new Intent(ConsultarProduto.this, PedidoItemVenda2.class));
                    } else {
                        startActivity(new Intent(ConsultarProduto.this, PedidoItemVenda1.class));
                    }
                }
            }
        });

        // Long-press preview is added only in order mode, where a plain tap adds an item rather
        // than previewing.
        if (Principal.pedidoAberto) {
            LVProdutos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    String cod_produto = comprarAdapter.getItemCod(position);
                    Principal.precoImagem = "";
                    Principal.precoImagem = comprarAdapter.getPreco(position);
                    Principal.produto = new ProdutoCon().BuscarProd2(cod_produto);
                    Log.i("CODIGO PRODUTO", cod_produto);
                    startActivity(new Intent(ConsultarProduto.this, ImagemProduto.class));
                    return true;
                }
            });
        }

        // The spinner reports its first selection once laid out, which produces the initial list
        // as well as later reloads.
        SFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                Listar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ETPesquisa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the search key reloads; other actions return false so the default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Listar();
                    handled = true;
                }
                return handled;
            }
        });

        // The price table spinner is wired only in the mode whose layout uses it and whose spinner
        // CarregarSpinner fills.
        if (!Principal.pedidoAberto && Principal.pedido == null) {
            STabPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Listar();
                    Toast.makeText(ConsultarProduto.this, "PROCESSANDO", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Browsing with no order uses consproduto_1, which has the price table spinner; any other
        // state uses consproduto.
        if (!Principal.pedidoAberto && Principal.pedido == null) {
            setContentView(R.layout.consproduto_1);
        } else {
            setContentView(R.layout.consproduto);
        }

        InicializarComponentes();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If an order exists but is no longer open when the screen comes back, it closes instead
        // of listing.
        if (!Principal.pedidoAberto && Principal.pedido != null) {
            finish();
        }

        ETPesquisa.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void Listar() {
        List<Produto> produtos = new ProdutoCon().Buscar(ETPesquisa.getText().toString(), SFiltro.getSelectedItem().toString());

        // In order mode Principal.pedido must be non-null, and its items go to the adapter
        // alongside the products.
        List incluidos = (Principal.pedidoAberto) ? Principal.pedido.getItens() : null;

        tabPreco = null;
        // Outside browse mode tabPreco stays null; with no table selected the lookup gets an empty
        // string.
        if (!Principal.pedidoAberto && Principal.pedido == null) {
            tabPreco = new TabprecoCon().Buscar((STabPreco.getSelectedItem() != null) ? STabPreco.getSelectedItem().toString() : "");
        }

        comprarAdapter = new ComprarAdapter(this, 0, produtos, tabPreco, incluidos, -1);
        LVProdutos.setAdapter(comprarAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu with Avancar and UltPed appears only while an order is open.
        if (!Principal.pedidoAberto) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.consprod, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.Avancar:
                // Avancar does nothing while the order has no items.
                if (Principal.pedido.getItens().isEmpty()) {
                    return true;
                }
                startActivity(new Intent(this, Itensdopedido.class));
                return true;
        }

        // A separate switch handles UltPed, which closes this screen; other ids go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.UltPed:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void CarregarSpinner() {
        SaFiltro.Clear();

        List<Familia> familias = new FamiliaCon().Buscar();
        Permissao permissao = new PermissaoDao().Buscar();

        if (permissao.getAlterapreco().equals("1")) {
            SaFiltro.Add("TODOS");
        } else {
            SaFiltro.Add("TODOS");
        }

        for (Familia familia : familias) {
            SaFiltro.Add(familia.getNome());
        }

        if (!Principal.pedidoAberto && Principal.pedido == null) {
            List<TabPreco> tabela = new TabprecoCon().Buscar();
            for (TabPreco tb : tabela) {
                SaTabPreco.Add(tb.getDescricao());
            }
        }
    }

    /**
     * Shows a dialog whose single OK button, having no listener, just dismisses it.
     */
    public void mensagemExibir(String titulo, String mensagem) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(titulo);
        dialog.setMessage(mensagem);
        dialog.setNeutralButton("OK", null);
        dialog.show();
    }
}
