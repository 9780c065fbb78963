/*
 * Lists the earlier orders of the client held in Principal.cliente. Tapping an order opens a
 * dialog with its items and total. "Cop Pedido" copies those items into the shared
 * Principal.pedido. Items whose product is already in that order are merged and saved. New items
 * are added only when they are in stock, with the quantity capped at the stock. Products missing
 * from the current catalogue trigger a warning that either continues to PedidoInformacao or
 * deletes the whole order.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.CondpagtoCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.controle.UltimopedidoCon;
import br.com.zalrovex.heforcadevendas.controle.UltimopedidoItemCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.List;

public class UltimosPedidos extends AppCompatActivity {

    /**
     * Set in onCreate, before the system calls onResume, and read by onResume to decide whether to
     * close the screen.
     */
    private boolean aberto = false;
    private ListView LVPedidos;
    private TextView tvCliente;

    private void InicializarComponentes(){
        setTitle("Últimos Pedidos");
        LVPedidos = (ListView) findViewById(R.id.LVPedidos);
        tvCliente = (TextView) findViewById(R.id.TVCliente);

        // The adapter is filled before the click listener is attached, and the listener reads its
        // rows back from the adapter.
        Listar();

        LVPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's rows are the UltimoPedido objects from Listar, so the cast matches
                // what getItem returns.
                final UltimoPedido ultimoPedido = (UltimoPedido) LVPedidos.getAdapter().getItem(position);
                //Verifica os itens do pedido selecionado
                AlertDialog.Builder adb = new AlertDialog.Builder(UltimosPedidos.this);
                final AlertDialog dialogItens = adb.create();
                // Both dialogs come from one builder. The second one is shown only after a copy
                // that found missing products.
                final AlertDialog aviso = adb.create();

                // Read once per tap. It decides whether the description lines also show the
                // available stock.
                final Permissao permissao = new PermissaoDao().Buscar();

                // Items are looked up by order number together with romaneio. The copy listener
                // below reuses this same list.
                final List<UltimoPedidoItem> ultimopedidoItems = new UltimopedidoItemCon()
                        .Buscar(ultimoPedido.getPedido(),ultimoPedido.getRomaneio());


                String mensagem = "";
                double total = 0;
                // Products missing from the catalogue get a placeholder description, but their
                // value still counts toward the total. For example, items of 10.0 and 5.5 give a
                // total of 15.5 before Moeda.Format.
                for (UltimoPedidoItem ultimoItem : ultimopedidoItems) {
                    if (ultimoItem.getObjProduto() != null && ultimoItem.getObjProduto().getDescricao() != null){
                        mensagem += "Descrição:\n"+ultimoItem.getObjProduto().getDescricao()+"\n";
                        if(permissao.isMovimentaEstoque()){
                            mensagem += "Qtde: " + ultimoItem.getQtd() + "  Disponivel = "+ultimoItem.getObjProduto().getProdutoEstoque().getEstoque()+"\n";
                        }
                    }else{
                        mensagem += "Descrição:\nNÃO CONSTA NA PASTA ATUAL \n";
                    }


                    mensagem += "Qtde: " + ultimoItem.getQtd() +"\nR$: "+Moeda.Format(ultimoItem.getTotal())+"\n\n";
                    total += ultimoItem.getTotal();
                }

                // The order number comes from the first item, so the list is expected to hold at
                // least one item.
                dialogItens.setTitle("Itens do Pedido : " + ultimopedidoItems.get(0).getPedido()+"\nTotal : R$ "+ Moeda.Format(total));


                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String aux = "";
                        // The shared order is created here when none is open, so items can be
                        // copied into a new order.
                        if( Principal.pedido == null)Principal.pedido = new Pedido();
                        List<PedidoItem> pedidoItens = Principal.pedido.getItens();

                        for (UltimoPedidoItem ultimoItem : ultimopedidoItems) {

                            boolean novo = true;
                            // Matching is by product code and stops at the first match. The old
                            // quantity is added, trades are reset to 0.0, and the change is saved
                            // at once through PedidoItemCon.
                            for (PedidoItem pedidoItem : Principal.pedido.getItens()) {
                                if(pedidoItem.getProduto().equals(ultimoItem.getProduto())){
                                    pedidoItem.setQtdvendida(pedidoItem.getQtdvendida() + ultimoItem.getQtd());

                                    pedidoItem.setQtdtroca(0.0);
                                    new PedidoItemCon().Alterar(pedidoItem);
                                    novo = false;
                                    break;
                                }
                            }
                            if(novo){
                                // The catalogue lookup result is used as the new order item. A
                                // null description means the product is not in the current folder.
                                PedidoItem pedidoItem = (PedidoItem) new ProdutoCon().BuscarProd(ultimoItem.getProduto());
                                if( new ProdutoCon().BuscarProd(ultimoItem.getProduto()).getDescricao() != null){
                                    // Items with zero stock are skipped without a warning.
                                    // Otherwise the quantity is capped at the stock: an earlier 5
                                    // units against a stock of 3 adds 3.
                                    if (pedidoItem.getProdutoEstoque().getEstoque() > 0) {
                                        Double qtd = (double) ultimoItem.getQtd();
                                        if(qtd > pedidoItem.getProdutoEstoque().getEstoque()){
                                            qtd = pedidoItem.getProdutoEstoque().getEstoque();
                                        }
                                        pedidoItem.setQtdvendida(qtd);
                                        pedidoItem.setProduto(ultimoItem.getProduto());
                                        pedidoItem.setQtdestoque(0.0);
                                        pedidoItem.setQtdtroca(0.0);

                                        pedidoItens.add(pedidoItem);
                                    }
                                }else{
                                    // Collects the missing codes as "code, " text. A non-empty
                                    // result is what triggers the warning dialog.
                                    aux += ultimoItem.getProduto()+", ";
                                }
                            }
                        }

                        Principal.pedido.setItens(pedidoItens);
                        // With nothing missing, the copy goes straight to PedidoInformacao and
                        // this screen closes.
                        if (aux.equals("")) {
                            startActivity(new Intent(UltimosPedidos.this,PedidoInformacao.class));
                            finish();
                        } else {
                            final String aux2 = aux;
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(UltimosPedidos.this,PedidoInformacao.class));
                                    finish();
                                }
                            };
                            DialogInterface.OnClickListener dialogNaoListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "Não" deletes the whole shared order, including items that
                                    // were merged or added just now, and then clears
                                    // Principal.pedido.
                                    new PedidoCon().Excluir(Principal.pedido);
                                    Principal.pedido = null;
                                    finish();
                                }
                            };
                            aviso.setTitle("Aviso!");
                            aviso.setMessage("Os Produtos de Código : " + aux2 + "\nNão Consta na Pasta Atual.\nDeseja Continuar ?");

                            aviso.setButton("Sim", dialogClickListener);
                            aviso.setButton2("Não", dialogNaoListener);
                            // Not cancelable, so the user has to pick Sim or Não and cannot leave
                            // the order half-decided.
                            aviso.setCancelable(false);
                            aviso.show();
                        }
                    }
                };



                dialogItens.setMessage(mensagem);
                // "Voltar" has an empty handler, so the button only closes the dialog and nothing
                // is copied.
                dialogItens.setButton("Voltar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialogItens.setButton2("Cop Pedido", dialogClickListener);
                dialogItens.setCancelable(false);
                dialogItens.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultimospedidos);
        aberto = true;
        InicializarComponentes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!aberto){
            finish();
        }
    }


    //Menu de Serviços
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when no order is in progress. While an order exists, the
        // Avançar and Home items are not shown.
        if (Principal.pedido == null) getMenuInflater().inflate(R.menu.titulo, menu);
        return true;
    }

    //Evento do menu serviços
    @Override
    public boolean onOptionsItemSelected ( MenuItem item){

        switch (item.getItemId()) {//Botão Avançar [>]
            case R.id.Avancar: {
                startActivity(new Intent(this, PedidoInformacao.class));
                finish();
                return true;
            }
            case R.id.Home: {
                // Home clears the open-order flag before closing, so other screens that check
                // Principal.pedidoAberto can react to it.
                Principal.pedidoAberto = false;
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Lista de Pedidos
    private void Listar() {

        // Orders are fetched by the client code as a string, so Principal.cliente must be set
        // before this screen opens.
        LVPedidos.setAdapter(new ArrayAdapterItem(this, R.layout.ultimoped_row,
                new UltimopedidoCon().Buscar(String.valueOf(Principal.cliente.getCodigo()))));
        tvCliente.setText("Cliente: "+Principal.cliente.getFantasia());
    }

    /**
     * Adapter over a fixed list of UltimoPedido objects. getItem returns the order object itself,
     * and the tap listener depends on that.
     */
    public class ArrayAdapterItem extends BaseAdapter {
        List<UltimoPedido> data;
        LayoutInflater inflater;
        int layoutResourceId;

        public ArrayAdapterItem(Context context, int layoutResourceId,
                                List<UltimoPedido> data) {
            this.layoutResourceId = layoutResourceId;
            this.data = data;
            // The context has to be an Activity, because the inflater comes from
            // Activity.getLayoutInflater.
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0. Callers use the position and getItem to find the order.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when one is given, and inflates a new one only when there
            // is none.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            UltimoPedido pedido = data.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.item1);
            // Each row does its own CondpagtoCon lookup to turn the payment-term code into its
            // description.
            textView.setText("Pedido N°: "+pedido.getPedido()+"  Data: "+Data.ToBr(pedido.getDatapedido())+
                    "\n  Condição de Pagamento:\n  "+new CondpagtoCon().Buscar(pedido.getCondpagto()).getDescricao());

            return convertView;
        }
    }
}
