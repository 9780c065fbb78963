/*
 * Starts a new order or reopens a saved one for Principal.cliente, letting the user choose the
 * order type, price table and payment condition before moving on to product lookup. onCreate fills
 * the spinners first. It then either creates and inserts a new order as Principal.pedido or
 * positions the spinners on the saved values, logging an action in both cases. The price-table
 * spinner drives the list of payment conditions. On Avançar the choices are written into
 * Principal.pedido, and a table change since the last resume reprices every item. Leaving with
 * Back deletes an order that has no items.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.PrecopartidaCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.controle.TabprecoCon;
import br.com.zalrovex.heforcadevendas.dao.CondpagtoClienteDao;
import br.com.zalrovex.heforcadevendas.dao.CondpagtoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.dao.TabPrecoDao;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.CondpagtoCliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.util.Data;

import java.util.ArrayList;
import java.util.List;

public class PedidoInformacao extends AppCompatActivity {

    private TextView tvRazao;
    private TextView tvFantasia;
    private TextView tvPedMinimo;
    private TextView tvInfoPedido;
    private Spinner sTabPreco;
    private Spinner sCondPagto;
    private Spinner sTipoPedido;
    /**
     * Table code of the order as of the last onResume. Avançar compares against it to decide
     * whether the items must be repriced.
     */
    private int ComparaTabela;

    private void InicializarComponentes() {
        setTitle("Inicializa Pedido");
        tvInfoPedido = findViewById(R.id.TVInfoPedido);
        tvFantasia = findViewById(R.id.TVFantasia);
        tvRazao = findViewById(R.id.TVRazao);
        tvPedMinimo = findViewById(R.id.TVPedMinimo);
        sTabPreco = findViewById(R.id.STabPreco);
        sCondPagto = findViewById(R.id.SCondPagto);
        sTipoPedido = findViewById(R.id.STipoPedidoo);

        // Both spinners must be filled before onCreate positions them or CriarPedido reads their
        // current selection.
        PopTipoPedido();
        PopTabPreco();

        sTabPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TabPreco opcao = (TabPreco) parent.getAdapter().getItem(position);
                // Each table change rebuilds the condition list, which resets its selection. For a
                // saved order the stored condition is selected again.
                PopCondpagto(opcao);

                if (!Principal.pedidoNovo)
                    PosionarCondPag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sTipoPedido.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TipoPedido opcao = (TipoPedido) parent.getAdapter().getItem(position);
                // The type is written at once as the text of its code; choosing "Troca", for
                // example, stores "3".
                Principal.pedido.setTipopedido(String.valueOf(opcao.codigo));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back deletes an order that still has no items, and clears Principal.pedido in either
        // case.
        if (Principal.pedido.getItens().isEmpty()) {
            new PedidoCon().Excluir(Principal.pedido);
        }
        Principal.pedido = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidoinfo);

        InicializarComponentes();
        if (Principal.pedidoNovo) {
            // CriarPedido must run first, because it assigns Principal.pedido and the code the log
            // entry uses.
            CriarPedido();
            PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Criou o pedido"));
        } else {
            PosionarTabPreco();
            PosionarCondPag();
            PosionarTipoPedido();
            PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(), "Abriu o pedido"));
        }
        CarregarInformacoes();
    }

    @Override
    protected void onResume() {
        // When the closing screen has cleared pedidoAberto through Finalizar or Home, returning
        // here closes this screen too.
        if (!Principal.pedidoAberto) {
            finish();
        }
        // Recorded on every resume. A new order has table 0 from CriarPedido, so the first Avançar
        // reprices unless the chosen table's code is also 0.
        ComparaTabela = Principal.pedido.getTabpreco();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.consprod, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Home:
                Principal.pedidoAberto = false;
                Principal.pedido = null;
                finish();
                return true;
            case R.id.Avancar:
                // Avançar does nothing but warn while no payment condition is selected, for
                // example when the chosen table offers none.
                if (sCondPagto.getSelectedItem() != null && !sCondPagto.getSelectedItem().toString().equals("")) {
                    Principal.pedido.setCondpagto(((Condpagto) sCondPagto.getSelectedItem()).getCodigo());
                    Principal.pedido.setTabpreco(((TabPreco) sTabPreco.getSelectedItem()).getCodigo());

                    // Items are rebuilt only when the table differs from the one recorded at the
                    // last resume. Saving passes true in that case and false otherwise.
                    if (Principal.pedido.getTabpreco() != ComparaTabela) {
                        PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(),"Tabela de Preço escolhida = " + Principal.pedido.getTabpreco()));
                        List<PedidoItem> itens = Principal.pedido.getItens();
                        List<PedidoItem> list = new ArrayList<>();

                        // Recarrega cada produto com os preços da nova tabela, mantendo as quantidades
                        for (PedidoItem item1 : itens) {
                            ProdutoCon con = new ProdutoCon();
                            String cod = item1.getProduto();
                            // Each item is replaced by a freshly loaded product. Commission and
                            // discounts are reset to zero, while the sold and exchange quantities
                            // come from the old item.
                            PedidoItem novoItem = (PedidoItem) con.BuscarProd(cod);
                            novoItem.setPedido(Principal.pedido.getCodigo());
                            novoItem.setComperc(0d);
                            novoItem.setDescperc(0d);
                            novoItem.setDescvalor(0d);
                            novoItem.setQtdtroca(item1.getQtdtroca());
                            // Price de venda comes from the new table. Price padrão comes from the
                            // unit price of the product just fetched.
                            novoItem.setPrecovenda(new PrecopartidaCon().Buscar(novoItem, Principal.pedido.getTabpreco()));
                            novoItem.setPrecopadrao(novoItem.getPrecounitario());
                            novoItem.setProduto(cod);
                            novoItem.setQtdvendida(item1.getQtdvendida());
                            novoItem.setCodigo(cod);
                            list.add(novoItem);
                        }
                        Principal.pedido.setItens(list);
                        new PedidoCon().Alterar(Principal.pedido, true);
                    } else {
                        new PedidoCon().Alterar(Principal.pedido, false);
                    }

                    PermissaoDao permissaoDao = new PermissaoDao();
                    CondpagtoDao condpagtoDao = new CondpagtoDao();

                    Condpagto condpagto = condpagtoDao.Buscar(Principal.pedido.getCondpagto());
                    // With payment form 7, the promissory value is refreshed in the permissions
                    // store and then copied into the order.
                    if (condpagto.getFormaPagamento() == 7) {
                        permissaoDao.AtualizarPromissoria();
                        Principal.pedido.setPromissoria(permissaoDao.Buscar().getPromissoria());
                    }
                    // Product lookup opens on top of this screen, so onResume runs again when it
                    // returns.
                    Intent it = new Intent(this, ConsultarProduto.class);
                    startActivity(it);
                } else {
                    mensagemExibir("AVISO!", "Campo Condição de Pagamento,\nnão pode ficar em Branco.");
                }
        }
        return super.onOptionsItemSelected(item);
    }

    private void CriarPedido() {
        Pedido pedido = new Pedido();

        PedidoCon con = new PedidoCon();
        // The new code is the highest stored order code plus one; after order 57 the next is 58.
        pedido.setCodigo(con.UltimoPedido() + 1);
        pedido.setCliente(Principal.cliente.getCodigo());
        String cnpj = Principal.cliente.getCnpj();
        // An 11-digit number becomes "123.456.789-01" style and a 14-digit one
        // "12.345.678/0001-90" style. Any other length leaves the field unset.
        if (cnpj.length() == 11) {
            pedido.setCnpj(cnpj.substring(0, 3) + "." + cnpj.substring(3, 6) + "." + cnpj.substring(6, 9) + "-" + cnpj.substring(9, 11));
        } else if (cnpj.length() == 14) {
            pedido.setCnpj(cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14));
        }
        pedido.setData(Data.Atual());
        pedido.setHora(Data.Hora());
        pedido.setExportado("0");
        pedido.setObservacao("");
        pedido.setHorafechamento("");
        pedido.setHoraenvio("");
        pedido.setUrgente("");
        pedido.setAgddata("");
        // The type spinner is already filled and, unless changed, selects its first entry, so a
        // new order starts as code "0".
        TipoPedido opcao = (TipoPedido) sTipoPedido.getSelectedItem();
        pedido.setTipopedido(String.valueOf(opcao.codigo));
        pedido.setAgdfunc(0);
        // Table and condition start at 0 and are only filled in on Avançar.
        pedido.setTabpreco(0);
        pedido.setCondpagto(0);

        // Items of a previous Principal.pedido carry over into the new order and are re-stamped
        // with the new code and zeroed discounts.
        if (Principal.pedido != null) {
            pedido.setItens(Principal.pedido.getItens());
        }

        List<PedidoItem> itens = pedido.getItens();
        for (PedidoItem item : itens) {
            item.setPedido(pedido.getCodigo());
            item.setComperc(0d);
            item.setDescperc(0d);
            item.setDescvalor(0d);
            double precodevenda = 0;

            // Prices are looked up only when a table is selected, and both sale and sold price get
            // that table's price. The standard price always comes from the unit price.
            if (this.sTabPreco.getSelectedItem() != null) {
                PrecopartidaCon controlador = new PrecopartidaCon();
                precodevenda = controlador.Buscar(item, ((TabPreco) this.sTabPreco.getSelectedItem()).getCodigo());
                item.setPrecovenda(precodevenda);
                item.setPrecovendido(precodevenda);
            }
            item.setPrecopadrao(item.getPrecounitario());
        }

        // Inserted before it becomes Principal.pedido, so the log in onCreate refers to a stored
        // order.
        new PedidoCon().Inserir(pedido);
        Principal.pedido = pedido;
    }

    private void PosionarCondPag() {
        CondpagtoDao condpagtoDao = new CondpagtoDao();
        // Looks up the stored condition and selects the first spinner entry with the same code. If
        // there is none, the selection stays as it was.
        Condpagto pag = condpagtoDao.Buscar(Principal.pedido.getCondpagto());

        for (int i = 0; i < sCondPagto.getCount(); i++) {
            int cod = ((Condpagto) sCondPagto.getItemAtPosition(i)).getCodigo();
            if (pag.getCodigo() == cod) {
                this.sCondPagto.setSelection(i);
                return;
            }
        }
    }

    private void PosionarTipoPedido() {
        for (int i = 0; i < sTipoPedido.getCount(); i++) {
            // Compares the code as text with the stored type; for example, a stored "2" selects
            // Bonificação.
            if (String.valueOf(((TipoPedido) sTipoPedido.getItemAtPosition(i)).codigo).equals(Principal.pedido.getTipopedido())) {
                this.sTipoPedido.setSelection(i);
                return;
            }
        }
    }

    private void PosionarTabPreco() {
        TabprecoCon con = new TabprecoCon();
        TabPreco preco = con.Buscar(Principal.pedido.getTabpreco());

        // The loop does not stop at a match, so when codes repeat, the last matching position ends
        // up selected.
        for (int i = 0; i < sTabPreco.getCount(); i++) {
            int cod = ((TabPreco) sTabPreco.getItemAtPosition(i)).getCodigo();
            if (preco.getCodigo() == cod) {
                this.sTabPreco.setSelection(i);
            }
        }
    }

    private void CarregarInformacoes() {
        tvInfoPedido.setText("Pedido : " + Principal.pedido.getCodigo() + " - " + Principal.pedido.getData() + " - "
            + Principal.pedido.getHora());
        tvRazao.setText("Razão  : " + Principal.cliente.getRazao());
        tvFantasia.setText("Fantasia: " + Principal.cliente.getFantasia());
    }

    public void PopCondpagto(TabPreco tabPreco) {
        CondpagtoDao condpagtoDao = new CondpagtoDao();
        CondpagtoClienteDao dao = new CondpagtoClienteDao();
        List<Condpagto> cond = new ArrayList<>();

        // Cliente novo com preço protegido só pode usar condições à vista
        if (Principal.cliente.isNovo() && new PermissaoDao().Buscar().getPrecoProtegido() == 1) {
            cond = condpagtoDao.BuscarCondpagAvista(tabPreco.getCodigo());
        } else {
            // Without the protected-price restriction, a client with linked conditions sees only
            // those; a client with none sees every condition of the table.
            List<CondpagtoCliente> condpagtoClientes = dao.Buscar(Principal.cliente.getCodigo());
            if (condpagtoClientes.isEmpty()) {
                cond = condpagtoDao.BuscarCondpag(tabPreco.getCodigo());
            } else {
                for (CondpagtoCliente condpagtoCliente : condpagtoClientes) {
                    Condpagto condpagto = condpagtoDao.Buscar(tabPreco.getCodigo(), condpagtoCliente.getCondpagto());
                    // A returned code of 0 is treated as the condition not existing for this
                    // table, so it is left out.
                    if (condpagto.getCodigo() != 0) {
                        cond.add(condpagto);
                    }
                }
            }

        }
        // The spinner displays each condition through its toString.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner, R.id.tv1, cond);
        sCondPagto.setAdapter(adapter);
    }

    public void PopTipoPedido() {
        List<TipoPedido> opcoes = new ArrayList<TipoPedido>();
        opcoes.add(new TipoPedido(0, "Venda Normal"));
        opcoes.add(new TipoPedido(1, "Venda Consumidor"));
        opcoes.add(new TipoPedido(2, "Bonificação"));
        opcoes.add(new TipoPedido(3, "Troca"));
        opcoes.add(new TipoPedido(4, "Troca Consumidor"));
        opcoes.add(new TipoPedido(5, "Brinde"));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner, R.id.tv1, opcoes);
        sTipoPedido.setAdapter(adapter);
    }

    public void PopTabPreco() {
        List<TabPreco> tabelas;
        CondpagtoClienteDao condpagtoClienteDao = new CondpagtoClienteDao();

        // A client with linked conditions is offered only its own price tables; any other client
        // sees every table.
        if (condpagtoClienteDao.Buscar(Principal.cliente.getCodigo()).isEmpty()) {
            TabPrecoDao dao = new TabPrecoDao();
            tabelas = dao.Buscar();
        } else {
            TabPrecoDao dao = new TabPrecoDao();
            tabelas = dao.BuscarByCliente(Principal.cliente.getCodigo());
        }

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner, R.id.tv1, tabelas);
        sTabPreco.setAdapter(adapter);

        // Conditions for the first table are filled at once. An empty table list leaves the
        // condition spinner without an adapter.
        if (!tabelas.isEmpty()) {
            PopCondpagto(tabelas.get(0));
        }
    }

    /**
     * Simple notice dialog whose OK button only dismisses it.
     */
    public void mensagemExibir(String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PedidoInformacao.this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    /**
     * Pairs a type code with its label. toString returns the label, so the spinner shows text
     * while the code is what gets stored.
     */
    class TipoPedido {
        int codigo;
        String descricao;

        public TipoPedido(int codigo, String descricao) {
            super();
            this.codigo = codigo;
            this.descricao = descricao;
        }

        @Override
        public String toString() {
            return this.descricao;
        }
    }
}
