/*
 * Closes the current order when the customer bought nothing: it shows the order number, the
 * customer's trade name and a total computed from the order's saved items, and lets the user pick
 * a justification and type an observation. It reads and writes the shared Principal.pedido and
 * Principal.cliente, so both must be set before the activity starts. The Avancar menu item writes
 * the text into the order, saves it through PedidoCon.Alterar and clears Principal.pedidoAberto.
 * Home only clears the flag and closes without saving.
 */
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

import java.util.List;

public class PedidoSemItem extends AppCompatActivity {

    /**
     * Filled only when Avancar is selected; they are not read anywhere else on this screen.
     */
    private String justificativa, observacao;
    private SpinnerAdapter3 SAJustif;
    private Spinner SJustif;
    private EditText  ETObs2;
    private LinearLayout LLPedSemItem;
    private TextView TVPedSemItem;


    /**
     * Must run after setContentView, because every findViewById depends on the pedidosemitem
     * layout. The adapter must exist before PopJustificativa fills it.
     */
    private void InicializarComponentes() {
        setTitle("Fechamento do Pedido\nCliente não Positivado");
        this.TVPedSemItem = (TextView) findViewById(R.id.TVPedSemItem);
        this.ETObs2 = (EditText) findViewById(R.id.ETObs2);
        this.SJustif = (Spinner) findViewById(R.id.SPJustificativa);
        this.LLPedSemItem = (LinearLayout) findViewById(R.id.LLPedSemItem);
        LLPedSemItem.setBackgroundResource(R.drawable.fundo);
        this.SAJustif = new SpinnerAdapter3(this, SJustif);
        PopJustificativa();
        // The total sums price times quantity over every saved item. For example, 10.50 × 2 plus
        // 3.00 × 1 gives 24.00. With no items it stays 0.
        double total = 0;
        List<PedidoItem> itens = new PedidoItemCon().BuscarItens(Principal.pedido.getCodigo());
        for(PedidoItem item : itens){
            total = total + (item.getPrecovendido() * item.getQtdvendida());
        }
        TVPedSemItem.setText("Pedido Nº " + Principal.pedido.getCodigo() + " \nFantasia: " + Principal.cliente.getFantasia() + "  \nTotal do Pedido: R$ " + Moeda.Format(total));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidosemitem);
        InicializarComponentes();

    }


    /**
     * Adds one entry per Naovende record, in the order NaovendeCon.Buscar returns them.
     * String.valueOf turns a null description into the text "null".
     */
    public void PopJustificativa() {
        for (Naovende naovende : new NaovendeCon().Buscar()) {
            this.SAJustif.Add(String.valueOf(naovende.getDescricao()));
        }
    }

    /**
     * Shows a modal dialog whose single OK button only closes it.
     */
    public void mensagemExibir(String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // caixa de diálogo
        builder.setTitle(titulo);
        builder.setMessage(mensagem);

        builder.setNeutralButton("OK", null);
        builder.show();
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
                // Leaving through Home keeps nothing typed here, and the order is not saved.
                Principal.pedidoAberto = false;
                finish();
                return true;
            case R.id.Avancar:
                // The chosen justification and the observation are kept in the order's observacao.
                justificativa = SJustif.getSelectedItem() != null ? SJustif.getSelectedItem().toString() : "";
                observacao = ETObs2.getText().toString();
                // trim drops the joining space when one part is empty. "Fechado" plus an empty
                // observation becomes "Fechado", and two empty parts give an empty string.
                Principal.pedido.setObservacao((justificativa + " " + observacao).trim());
                Finalizar();
                return true;

            default:
                break;
        }
        // Any other item falls back to the default handling.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Saves first, then clears the open-order flag and closes, so the flag only drops after
     * Alterar returns.
     */
    private void Finalizar() {
        new PedidoCon().Alterar(Principal.pedido, false);
        Principal.pedidoAberto = false;
        finish();
    }

}
