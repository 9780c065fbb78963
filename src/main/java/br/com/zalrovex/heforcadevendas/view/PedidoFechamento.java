/*
 * Closes an open order that is held in Principal.pedido. The screen shows the order number, the
 * client name and the order total, and it collects a note, urgency, the invoice choice and an
 * optional schedule. On Avançar the order is either parked locally or sent to the server. Sending
 * runs as async tasks that report back through OnResult. For a new client, the client is sent
 * first and the order only after the client is accepted. All finishing paths except Home go
 * through Finalizar, which saves the order and clears Principal.pedidoAberto before closing.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.conexao.GPS;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoItemCon;
import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.task.EnviarClienteTask;
import br.com.zalrovex.heforcadevendas.task.EnviarPedidoTask;
import br.com.zalrovex.heforcadevendas.task.OnTaskResult;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.util.Calendar;
import java.util.List;

public class PedidoFechamento extends AppCompatActivity implements OnTaskResult {

    private TextView tvTotalPedido;
    private CheckBox cbUrgente, cbHibernar, cbEmitir;
    private EditText etAgendar, etObservacao;
    private Button bData;
    /**
     * Set from Principal.pedido in InitComponents, so it is the same object other screens read,
     * and every setter called here changes the shared order.
     */
    private Pedido pedido;
    /**
     * Links the date button's showDialog call to the matching case in onCreateDialog. Any other id
     * gets no dialog.
     */
    private static final int DATE_DIALOG_ID = 0;
    private Spinner sAgendar;
    private ClienteCon clienteController = new ClienteCon();

    private void InitComponents() {
        this.setTitle("Fechamento do Pedido");
        bData = findViewById(R.id.BDataa);
        tvTotalPedido = findViewById(R.id.TVTotalPedidoo);
        etObservacao = findViewById(R.id.ETObs);
        etAgendar = findViewById(R.id.ETDataaa);
        sAgendar = findViewById(R.id.SPAgendar);
        cbUrgente = findViewById(R.id.CHBUrgente);
        cbHibernar = findViewById(R.id.CHBHibernar);
        cbEmitir = findViewById(R.id.CHBEmitir);

        PermissaoDao permissaoDao = new PermissaoDao();

        // Without the stock-movement permission the Emitir box starts unchecked. That makes
        // Avançar store series -1 unless the user checks it.
        if (!permissaoDao.Buscar().isMovimentaEstoque()) {
            cbEmitir.setChecked(false);
        }

        // The field cannot be edited, so a schedule date only arrives through the picker listener.
        etAgendar.setEnabled(false);
        pedido = Principal.pedido;

        PopAgendamento();
        // Only a reopened order shows its saved note. A fresh close starts with whatever the
        // layout holds.
        if (Principal.pedidoAberto)
            etObservacao.setText(pedido.getObservacao());

        // The total is the sum of sold price times sold quantity over the stored items. For
        // example, 3 × 10.00 plus 2 × 5.50 gives 41.00, which Moeda then formats for display.
        double total = 0d;
        PedidoItemCon itemCon = new PedidoItemCon();
        List<PedidoItem> itens = itemCon.BuscarItens(pedido.getCodigo());
        for (PedidoItem item : itens) {
            total += (item.getPrecovendido() * item.getQtdvendida());
        }
        tvTotalPedido.setText("Pedido Nº " + pedido.getCodigo() + "  \nFantasia: "
                + Principal.cliente.getFantasia() + "  \nTotal do Pedido: R$ " + Moeda.Format(total));

        bData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog built by onCreateDialog for this id.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedidofechamento);
        InitComponents();
    }

    // ---------Cria o DatePicker--------------------------

    private final DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // monthOfYear counts from zero, hence the +1. Day 5 with monthOfYear 2 becomes
                    // "5 /3 /" followed by the year, and that text is what gets stored as the
                    // schedule date.
                    String data = dayOfMonth+" /"+(monthOfYear+1)+" /"+year;
                    Toast.makeText(PedidoFechamento.this, "DATA = " + data, Toast.LENGTH_SHORT).show();
                    etAgendar.setText(data);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker always opens on today's date. Any id other than DATE_DIALOG_ID returns null.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, year, month, day);
        }
        return null;
    }

    public void PopAgendamento() {
        // Index 0 is blank so that no role can be chosen. The order stores the position, not the
        // label text.
        String[] funcoes = new String[]{"", "SUPERVISOR", "GERENTE", "REPRESENTANTE"};
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, funcoes);
        sAgendar.setAdapter(adapter);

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
                // Home closes without writing any of the fields to the order and marks it as no
                // longer open.
                Principal.pedidoAberto = false;
                finish();
                return true;
            case R.id.Avancar:
                String obs = etObservacao.getText().toString();
                // An empty or blank note is stored as a single space. Any other note is kept
                // untrimmed.
                pedido.setObservacao(obs.trim().isEmpty() ? (" ") : obs);
                pedido.setUrgente(cbUrgente.isChecked() ? ("1") : ("0"));
                // Unchecked Emitir stores series -1; checked keeps the series the order already
                // has.
                pedido.setSerie(cbEmitir.isChecked() ? pedido.getSerie() : -1);
                // The schedule keeps the picked date and the role's position (0 = none).
                pedido.setAgddata(etAgendar.getText().toString());
                pedido.setAgdfunc(sAgendar.getSelectedItemPosition());

                // Not hibernating means sending. A client flagged as new must go to the server
                // first, so only existing clients send the order directly.
                if (!cbHibernar.isChecked()) {
                    if (!Principal.cliente.isNovo()) {
                        EnviarPedido();
                    } else {
                        EnviarCliente();
                    }
                } else {
                    // Hibernating marks the order as not exported, logs the action and saves it
                    // locally without contacting the server.
                    pedido.setExportado("0");
                    Toast.makeText(PedidoFechamento.this, "Pedido Hibernado!", Toast.LENGTH_LONG).show();
                    PedidoAcaoDao.Inserir(new PedidoAcao(Principal.pedido.getCodigo(),"Pedido Hibernado"));
                    Finalizar();
                }
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Principal.transmicao is cleared whenever this screen is destroyed, however it was
        // closed.
        Principal.transmicao = false;
        super.onDestroy();
    }

    /**
     * Common exit for hibernate, failed client send and every order-send result: saves the order
     * through PedidoCon, clears pedidoAberto and closes the screen.
     */
    private void Finalizar() {
        PedidoCon ped = new PedidoCon();
        ped.Alterar(pedido, false);
        Principal.pedidoAberto = false;
        finish();
    }

    @Override
    public void OnResult(Object result, int tipo) {
        // Client send counts as accepted only when the result is non-null, non-empty, not "0" and
        // not a "#" reason. The client is then marked as not new, saved, and the order is sent.
        if (tipo == EnviarClienteTask.ID) {
            if (result != null && !result.toString().equals("") && !result.toString().equals("0") && !result.toString().startsWith("#")) {
                Principal.cliente.setNovo("0");
                clienteController.Alterar(Principal.cliente);
                EnviarPedido();
            } else {
                // A reason starting with "#" is appended on a new line after the fixed message.
                // Either way the order is only saved locally and not sent.
                Toast.makeText(PedidoFechamento.this, "Erro ao Enviar Pedido,Novo Cliente,PF!" + (result != null && result.toString().startsWith("#") ? "\n" + result : ""), Toast.LENGTH_LONG).show();
                Finalizar();
            }
        } else if (tipo == EnviarPedidoTask.ID) {
            // Only the exact text "true" counts as success. Any other result is shown as it
            // stands, and in both cases the order is saved and the screen closed.
            if (result.toString().equals("true")) {
                Toast.makeText(PedidoFechamento.this, "Pedido Enviado com Sucesso!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PedidoFechamento.this, result.toString(), Toast.LENGTH_LONG).show();
            }
            Finalizar();
        }
    }

    private void EnviarPedido() {
        EnviarPedidoTask task = new EnviarPedidoTask(this);
        task.setOnTaskResult(this);
        // Position and client code are stamped just before sending, so they reflect the GPS
        // statics and the current client at that moment.
        pedido.setLatitude(GPS.latitude);
        pedido.setLongitude(GPS.longitude);
        pedido.setCliente(Principal.cliente.getCodigo());
        task.execute(pedido);
    }

    private void EnviarCliente() {
        EnviarClienteTask task = new EnviarClienteTask(this);
        task.setOnTaskResult(this);
        // Only starts the client task. Sending the order continues in OnResult once the client is
        // accepted.
        task.execute(Principal.cliente);
    }

}
