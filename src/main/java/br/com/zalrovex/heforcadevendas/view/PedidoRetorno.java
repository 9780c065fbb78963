/*
 * Builds a return order that starts with every stocked product, lets the user pick a price table
 * and a payment condition, and stores the order when the gerar button is pressed. CriarPedido
 * prepares the order and its items on creation, and choosing a price table reloads the payment
 * conditions. Gerar, run off the UI thread, checks the choices, rebuilds each item with prices
 * from the chosen table and inserts the order. After a successful generation the user may send it
 * with EnviarPedidoTask, and the screen closes once sending ends or is declined.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.CondpagtoCon;
import br.com.zalrovex.heforcadevendas.controle.EmpresaCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.PrecopartidaCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.dao.TabPrecoDao;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.task.EnviarPedidoTask;
import br.com.zalrovex.heforcadevendas.task.OnTaskResult;
import br.com.zalrovex.heforcadevendas.util.Data;

import java.util.ArrayList;
import java.util.List;

public class PedidoRetorno extends AppCompatActivity {

    /**
     * The order being built, shared by CriarPedido, Gerar and the send step.
     */
    Pedido pedido;
    private Spinner sTabPreco, sCondPagto;

    private void InicializarComponentes() {

        setTitle("Pedido de Retorno");
        // The listener is attached before PopTabPreco sets the adapter, so the table the spinner
        // selects first also loads its payment conditions.
        sTabPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TabPreco tabPreco = (TabPreco) parent.getAdapter().getItem(position);
                PopCondpagto(tabPreco);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        PopTabPreco();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedido_retorno);
        // Creates the order before any view is looked up, as it needs none.
        CriarPedido();

        // Spinners must be found before InicializarComponentes, which uses sTabPreco.
        sTabPreco = (Spinner) findViewById(R.id.STabPreco);
        sCondPagto = (Spinner) findViewById(R.id.SCondPagto);


        findViewById(R.id.gerar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, String>() {

                    ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        progressDialog = new ProgressDialog(PedidoRetorno.this);
                        progressDialog.setMessage("Gerando pedido de retorno");
                        progressDialog.show();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Gerar returns null on success or an error message.
                        return Gerar();
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // The progress dialog goes away before the outcome dialog; after an error,
                        // OK only closes the message and the screen stays open for new choices.
                        progressDialog.dismiss();
                        // A null result means success; any other string is an error message shown
                        // as is. Only a success offers to send the order.
                        mensagemExibir(result == null ? "Sucesso" : "Erro",
                                result == null ? "Pedido de Retorno gerado com sucesso!" : result,
                                result != null ? null : new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        final AlertDialog alerta = new AlertDialog.Builder(PedidoRetorno.this).create();
                                        alerta.setTitle("Transmisão de pedido");
                                        alerta.setMessage("Deseja enviar pedido de retorno? ");

                                        // Sim sends the generated order and, whatever the result,
                                        // finishes once the message's OK is pressed.
                                        alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Sim", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                EnviarPedidoTask task = new EnviarPedidoTask(PedidoRetorno.this);
                                                task.setOnTaskResult(new OnTaskResult() {

                                                    @Override
                                                    public void OnResult(Object result, int tag) {

                                                        // The task's result counts as success only when its
                                                        // text is true, in any letter case; a null result is
                                                        // an error.
                                                        mensagemExibir("Envio de pedido",
                                                                result != null && result.toString().equalsIgnoreCase("true")
                                                                        ? "Mensagem enviada com sucesso!" : "Erro ao enviar pedido",
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        finish();
                                                                    }
                                                                });
                                                    }
                                                });
                                                task.execute(new Pedido[]{pedido});
                                            }
                                        });

                                        alerta.setButton(DialogInterface.BUTTON_NEGATIVE, "Não", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Declining closes the screen; the order stays
                                                // stored.
                                                PedidoRetorno.this.finish();
                                            }
                                        });
                                        alerta.show();
                                    }
                                });
                    }
                }.execute();
            }
        });

        InicializarComponentes();

    }

    /**
     * Called on the background thread. Returns an error message for an empty item list or a
     * missing payment condition; otherwise sets both codes, rebuilds the items, inserts the order
     * and returns null.
     */
    String Gerar() {

        if (pedido.getItens().isEmpty()) {
            return "Não há produtos disponiveis";
        }
        // An empty label also counts as no selection.
        if (sCondPagto.getSelectedItem() == null || sCondPagto.getSelectedItem().toString().equals("")) {
            return "Campo Condição de Pagamento,\nnão pode ficar em Branco.";
        }
        pedido.setCondpagto(((Condpagto) sCondPagto.getSelectedItem()).getCodigo());
        pedido.setTabpreco(((TabPreco) sTabPreco.getSelectedItem()).getCodigo());

        List<PedidoItem> itens = pedido.getItens();
        List<PedidoItem> items = new ArrayList<>();
        for (PedidoItem item : itens) {
            String produtoCod = item.getProduto();
            ProdutoCon con = new ProdutoCon();
            // Each item is reloaded from the product data by code and cast to PedidoItem;
            // commission and discounts are cleared while sold and exchange quantities are carried
            // over.
            PedidoItem itemNovo = (PedidoItem) con.BuscarProd(produtoCod);
            itemNovo.setPedido(pedido.getCodigo());
            itemNovo.setComperc(0.00);
            itemNovo.setDescperc(0.00);
            itemNovo.setDescvalor(0.00);
            itemNovo.setQtdtroca(item.getQtdtroca());
            PrecopartidaCon partidaCon = new PrecopartidaCon();
            // The price found for the chosen table becomes both the standard and the sold price,
            // while the sale price is the product's unit price.
            double precoDouble = partidaCon.Buscar(itemNovo, pedido.getTabpreco());
            itemNovo.setPrecopadrao(precoDouble);
            itemNovo.setPrecovenda(itemNovo.getPrecounitario());
            itemNovo.setPrecovendido(precoDouble);
            itemNovo.setProduto(produtoCod);
            itemNovo.setQtdvendida(item.getQtdvendida());
            itemNovo.setCodigo(produtoCod);
            items.add(itemNovo);
        }
        // The rebuilt list replaces the items from CriarPedido before the order is inserted.
        pedido.setItens(items);

        new PedidoCon().Inserir(pedido);

        return null;
    }

    /**
     * Fills a new order in memory only; nothing is stored until Gerar.
     */
    private void CriarPedido() {

        pedido = new Pedido();
        PedidoCon pedidoCon = new PedidoCon();

        // The code follows the last stored order: if UltimoPedido returns 57, this order gets 58.
        pedido.setCodigo(pedidoCon.UltimoPedido() + 1);
        EmpresaCon empCon = new EmpresaCon();
        pedido.setCnpj(empCon.Buscar().getCnpj());
        pedido.setData(Data.Atual());
        pedido.setHora(Data.Hora());
        pedido.setExportado("0");
        pedido.setObservacao("");
        pedido.setHorafechamento("");
        pedido.setHoraenvio("");
        pedido.setUrgente("");
        pedido.setAgddata("");
        pedido.setTipopedido("13");
        pedido.setAgdfunc(0);
        // Table and condition stay 0 until Gerar copies the user's choices.
        pedido.setTabpreco(0);
        pedido.setCondpagto(0);

        ArrayList<PedidoItem> items = new ArrayList<>();

        // Every product with stock becomes a return item with its full stock quantity
        for (Produto produto : new ProdutoCon().BuscarComEstoque()) {
            // The cast requires the objects from BuscarComEstoque to be PedidoItem instances; any
            // other Produto throws ClassCastException.
            PedidoItem item = (PedidoItem) produto;
            item.setExportado("0");
            item.setPedido(pedido.getCodigo());
            item.setProduto(produto.getCodigo());
            // The unit price is only provisional; Gerar replaces it with the chosen table's price.
            item.setPrecopadrao(produto.getPrecounitario());
            item.setQtdvendida(produto.getProdutoEstoque().getEstoque());
            items.add(item);
        }

        pedido.setItens(items);
    }


    /**
     * Replacing the adapter on each table change drops any condition picked for the previous
     * table.
     */
    public void PopCondpagto(TabPreco tabPreco) {

        CondpagtoCon con = new CondpagtoCon();

        // Conditions come from CondpagtoCon for the table's code and are shown through the tv1
        // text view of the spinner layout.
        ArrayAdapter spinnerCondPag = new ArrayAdapter(this, R.layout.spinner, R.id.tv1, con.BuscarCondpag(tabPreco.getCodigo()));

        sCondPagto.setAdapter(spinnerCondPag);

    }


    public void PopTabPreco() {

        TabPrecoDao dao = new TabPrecoDao();

        // All price tables from TabPrecoDao fill the table spinner.
        ArrayAdapter spinnerTabPreco = new ArrayAdapter(this, R.layout.spinner, R.id.tv1, dao.Buscar());

        sTabPreco.setAdapter(spinnerTabPreco);

    }

    public void mensagemExibir(String titulo, String mens) {
        // With no listener, OK just closes the dialog.
        mensagemExibir(titulo, mens, null);
    }

    /**
     * A given listener runs when OK is pressed, as after a successful generation or a send.
     */
    public void mensagemExibir(String titulo, String mens, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(titulo);
        alerta.setMessage(mens);
        alerta.setNeutralButton("OK", listener);
        alerta.show();

    }
}
