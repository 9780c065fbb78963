/*
 * Lists the open order's items, each with quantity, description, unit price and line total, plus
 * the order total. The list is rebuilt on every resume, so changes made on the item screens show
 * up here. Principal.pedidoAberto connects this screen with the others: Home clears it to drop the
 * order, and when a closing screen clears it, onResume closes this screen on the way back.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.ListAdapter;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the open order (Principal.pedido). A tapped item opens for editing in the same screen
 * ConsultarProduto would open; Avancar goes on to the closing, or to PedidoSemItem when no item
 * is left.
 */
public class Itensdopedido extends AppCompatActivity {

    private ListView listView;
    private TextView tvTotal;
    private ListAdapter listAdapter;
    /**
     * Copy of the order's items taken in Listar. Click positions index into it, so it must match
     * the rows the adapter holds.
     */
    private List<PedidoItem> itens;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itensdopedido);
        setTitle("Itens do Pedido");
        listView = findViewById(R.id.listView);
        tvTotal = findViewById(R.id.tvTotal);
        listAdapter = new ListAdapter(this, listView, R.layout.ultimopeditens_row);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the product record of the tapped item into Principal.produto, which the
                // item screens read.
                Principal.produto = new ProdutoCon().BuscarProd2(itens.get(position).getProduto());
                // Same rule as ConsultarProduto: alterapreco "0" edits by quantities only.
                if (new PermissaoDao().Buscar().getAlterapreco().equals("0")) {
                    startActivity(new Intent(Itensdopedido.this, PedidoItemVenda2.class));
                } else {
                    startActivity(new Intent(Itensdopedido.this, PedidoItemVenda1.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The closing screens end the open order; this screen then closes too.
        if (!Principal.pedidoAberto) {
            finish();
            return;
        }
        Listar();
    }

    private void Listar() {
        // Clearing first keeps rows from doubling, since Listar runs on every resume.
        listAdapter.Clear();
        // The copy keeps the click positions tied to the rows shown until the next Listar.
        itens = new ArrayList<>(Principal.pedido.getItens());
        for (PedidoItem item : itens) {
            List<Object> linha = new ArrayList<>();
            linha.add(item.getQtdvendida());
            // An item just added on PedidoItemVenda1 carries no description; the product has it.
            linha.add(new ProdutoCon().BuscarProd2(item.getProduto()).getDescricao());
            linha.add(Moeda.Format(item.getPrecovendido()));
            // Line total is price times quantity; for example, 3 at 2,50 gives 7,50. The footer
            // below uses the order's getTotal, not a sum of these rows.
            linha.add(Moeda.Format(item.getPrecovendido() * item.getQtdvendida()));
            listAdapter.Add(linha);
        }
        tvTotal.setText("Total do Pedido: R$ " + Moeda.Format(Principal.pedido.getTotal()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fechamento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Home:
                // Clearing the flag drops the open order before this screen closes.
                Principal.pedidoAberto = false;
                finish();
                return true;
            // Avancar does not finish this screen. It stays underneath and closes on return once a
            // closing screen has ended the order.
            case R.id.Avancar:
                // An order whose items were all removed goes to PedidoSemItem instead of the
                // closing screen.
                if (Principal.pedido.getItens().isEmpty()) {
                    startActivity(new Intent(this, PedidoSemItem.class));
                } else {
                    startActivity(new Intent(this, PedidoFechamento.class));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
