package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.SpinnerAdapter3;
import br.com.zalrovex.heforcadevendas.controle.NaovendeCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.modelo.Naovende;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.ArrayList;
import java.util.List;

public class PedidoSemItem extends AppCompatActivity {

    private String s1, s;
    private SpinnerAdapter3 SAJustif;
    private Spinner SJustif;
    private EditText  ETObs2;
    private LinearLayout LLPedSemItem;
    private TextView TVPedSemItem;


    private void InicializarComponentes() {
        setTitle("Fechamento do Pedido\nCliente não Positivado");
        this.TVPedSemItem = (TextView) findViewById(R.id.TVPedSemItem);
        this.ETObs2 = (EditText) findViewById(R.id.ETObs2);
        this.SJustif = (Spinner) findViewById(R.id.SPJustificativa);
        this.LLPedSemItem = (LinearLayout) findViewById(R.id.LLPedSemItem);
        LLPedSemItem.setBackgroundResource(R.drawable.fundo);
        this.SAJustif = new SpinnerAdapter3(this, SJustif);
        PopJustificativa();
        double TempSaldo = 0;
        List<PedidoItem> pedido = new PedidoItemCon().BuscarItens(Principal.pedido.getCodigo());
        for(PedidoItem p : pedido){
            TempSaldo = TempSaldo + (p.getPrecovendido() * p.getQtdvendida());
        }
        TVPedSemItem.setText("Pedido Nº " + Principal.pedido.getCodigo() + " \nFantasia: " + Principal.cliente.getFantasia() + "  \nTotal do Pedido: R$ " + Moeda.Format(TempSaldo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidosemitem);
        InicializarComponentes();

    }


    public void PopJustificativa() {
        for (Naovende val : new NaovendeCon().Buscar()) {
            List<String> values = new ArrayList<>();
            values.add(val.getDescricao());
            this.SAJustif.Add(String.valueOf(values.get(0)));
        }
    }

    public void mensagemExibir(String tx1, String tx2) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        // caixa de diálogo
        ad.setTitle(tx1);
        ad.setMessage(tx2);

        ad.setNeutralButton("OK", null);
        ad.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.titulo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.Home:
                Principal.pedidoAberto = false;
                finish();
                return true;
            case R.id.Avancar:
                // The chosen justification and the observation are kept in the order's observacao.
                s1 = SJustif.getSelectedItem() != null ? SJustif.getSelectedItem().toString() : "";
                s = ETObs2.getText().toString();
                Principal.pedido.setObservacao((s1 + " " + s).trim());
                Finalizar();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    private void Finalizar() {
        new PedidoCon().Alterar(Principal.pedido, false);
        Principal.pedidoAberto = false;
        finish();
    }

}
