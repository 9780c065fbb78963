/*
 * Shows the items of one earlier order, passed in the intent extra "ultimopedido", with a running
 * total. A button copies those items into the shared Principal.pedido. onCreate reads the extra,
 * loads the layout, binds the views and then fills the list through Listar. onResume closes the
 * screen whenever Principal.pedidoAberto is false.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.ListAdapter;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.controle.UltimopedidoItemCon;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.ArrayList;
import java.util.List;

public class UltimosPedidosItens extends AppCompatActivity {

    private ListAdapter LaItensPedido;
    private ListView listView;
    private UltimoPedido ultimopedido;
    private TextView tvCliente,tvNumPedido,tvTotalPedido;
    private Button bCopiarPedido;

    private void InicializarComponentes(){
        setTitle("Último Pedido Itens");

        bCopiarPedido = (Button) findViewById(R.id.BCopPed);
        listView = (ListView) findViewById(R.id.LVItensdoPedido);
        tvCliente = (TextView) findViewById(R.id.TVCliente);
        tvNumPedido = (TextView) findViewById(R.id.TVNumPedido);
        tvTotalPedido =(TextView) findViewById(R.id.TVTotalP);

        // Rows are added to this adapter by Listar, one list of column values per item, drawn with
        // the row layout.
        LaItensPedido = new ListAdapter(this,listView,R.layout.ultimopeditens_row);


        bCopiarPedido.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The shared order is created when none is open, so the copy also works from an
                // empty order.
                if( Principal.pedido == null){
                    Principal.pedido = new Pedido();
                }
                // Items are fetched again on each click, by the same order number and romaneio
                // that Listar uses.
                final List<UltimoPedidoItem> ultimopedidoItems = new UltimopedidoItemCon()
                        .Buscar(ultimopedido.getPedido(),ultimopedido.getRomaneio());

                List<PedidoItem> itens = Principal.pedido.getItens();
                List<PedidoItem> pedidosItem = Principal.pedido.getItens();
                for(UltimoPedidoItem ultimoItem : ultimopedidoItems){
                    boolean achou = false;
                    for(PedidoItem pedidoItem : itens){
                        // Existing items are matched on getCodigo against the earlier product
                        // code. A match only adds the quantity; nothing is saved here.
                        if(pedidoItem.getCodigo().equals(ultimoItem.getProduto())){
                            pedidoItem.setQtdvendida(pedidoItem.getQtdvendida() + ultimoItem.getQtd());
                            achou = true;
                            break;
                        }
                    }
                    if(!achou){
                        // Unmatched products become new items from the catalogue lookup, with the
                        // earlier quantity and no stock check.
                        PedidoItem pedidoItem = (PedidoItem) new ProdutoCon().BuscarProd(ultimoItem.getProduto());

                        pedidoItem.setQtdvendida((double) ultimoItem.getQtd());
                        pedidoItem.setProduto(ultimoItem.getProduto());
                        pedidosItem.add(pedidoItem);
                    }
                }
                Principal.pedido.setItens(pedidosItem);
            }
        });


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parametros = this.getIntent().getExtras();
        // The caller must put a serializable UltimoPedido under the key "ultimopedido". Listar and
        // the copy button both read it.
        ultimopedido = (UltimoPedido) parametros.getSerializable("ultimopedido");

        setContentView(R.layout.ultimospedidositens);
        InicializarComponentes();
        Listar();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when no order is open, for example after another screen has cleared
        // the flag.
        if (!Principal.pedidoAberto) finish();
    }

    @SuppressWarnings("unchecked")
    private void Listar(){

        List<UltimoPedidoItem> ultimopedidositems = new UltimopedidoItemCon().Buscar(ultimopedido.getPedido(),ultimopedido.getRomaneio());
        Double total = 0d;
        ArrayList<Object> linha;
        // Each row holds the code, description, quantity and cash price. The total adds price
        // times quantity, so 2 units at 3.5 add 7.0.
        for (UltimoPedidoItem ultimoItem : ultimopedidositems) {
            linha = new ArrayList<Object>();
            linha.add(ultimoItem.getProduto());
            // The description comes from a catalogue lookup for each item, one query per row.
            linha.add(new ProdutoCon().BuscarProd(ultimoItem.getProduto()).getDescricao());
            linha.add(ultimoItem.getQtd());
            linha.add(ultimoItem.getPrecoAVista());
            total += ultimoItem.getPrecoAVista() * ultimoItem.getQtd();
            LaItensPedido.Add(linha);
        }

        // The earlier order keeps the customer's code as text, as UltimosPedidos lists them by it.
        tvCliente.setText("Cliente:" + new ClienteCon().Buscar(Integer.parseInt(ultimopedido.getCliente())).getFantasia());
        tvNumPedido.setText("Nº Pedido : "+ultimopedido.getPedido());
        tvTotalPedido.setText(" Total do Pedido: R$  "+Moeda.Format(total));


    }

}
