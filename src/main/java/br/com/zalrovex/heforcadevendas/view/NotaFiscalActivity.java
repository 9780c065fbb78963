/*
 * Lists the transmitted orders. On a tap it reloads the full order and prints it in a background
 * Executor task, then shows either success or the exception's message in a dialog. The background
 * step may first take an invoice number from the server and save it. It then picks one of three
 * print paths from the nfe row and the printer type in Permissao.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.PedidosAdapter;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.impressao.NotaFiscal;
import br.com.zalrovex.heforcadevendas.impressao.NotaFiscalSimplificada;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.util.Executor;
import br.com.zalrovex.heforcadevendas.util.MessageView;

/**
 * Orders sent from this tablet; a tapped one is printed. An order that is to carry an invoice
 * (serie not -1) first gets its number from the server. With the invoice in table nfe (brought by
 * Checar Nota) it prints the invoice, on the Bluetooth printer (tipo impressao 0) or the network
 * one (1); without it, the order slip.
 */
public class NotaFiscalActivity extends AppCompatActivity {

    private PedidosAdapter pedidosAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notafiscal);
        setTitle("Nota Fiscal");

        ListView listView = findViewById(R.id.listView);
        pedidosAdapter = new PedidosAdapter(this, 0, new PedidoCon().BuscarPedidosTransmitidos(), -1);
        listView.setAdapter(pedidosAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter gives the order code at that position, and the order is read again
                // so it carries its current nota and serie.
                Imprimir(new PedidoCon().Buscar(pedidosAdapter.getPedidoCod(position)));
            }
        });
    }

    private void Imprimir(final Pedido pedido) {
        Executor.start(this, "Imprimindo..", new Executor.ExecutorListener() {
            @Override
            public Object executorBackground(Executor executor) {
                try {
                    Permissao permissao = new PermissaoDao().Buscar();
                    // Only an order meant to carry an invoice and not yet numbered asks the
                    // server. Once a non-zero nota is saved, a reprint reuses it instead of taking
                    // a new number.
                    if (pedido.getSerie() != -1 && pedido.getNota() == 0) {
                        pedido.setNota(Service.getProximaNota());
                        // The order's serie is overwritten with the one from Permissao, together
                        // with the new number.
                        pedido.setSerie(permissao.getSerie());
                        // Saved before printing, so a print that fails still keeps the number
                        // already taken from the server.
                        new PedidoDao().Alterar(pedido);
                    }
                    Nfe nfe = NfeDao.get(pedido.getNota(), pedido.getSerie());
                    // With no matching nfe row, or a row without chave, the plain order slip is
                    // printed.
                    if (nfe == null || nfe.getChave() == null) {
                        new NotaFiscalSimplificada(pedido).ImprimirNota();
                    } else if (permissao.getTipoImpressao() == 1) {
                        // Printer type 1 prints the full invoice through NotaFiscal, which is
                        // given this Activity.
                        new NotaFiscal(NotaFiscalActivity.this, pedido, nfe).ImprimirNota();
                    } else {
                        // Any other printer type prints the simplified form with the invoice key
                        // added.
                        new NotaFiscalSimplificada(pedido, nfe.getChave()).ImprimirNota();
                    }
                    return null;
                } catch (Exception e) {
                    // Every failure, whether from the server call, the database or the printer,
                    // becomes its message string for executorFinish; a null result means success.
                    return e.getMessage();
                }
            }

            @Override
            public void executorFinish(Object erro) {
                if (erro == null) {
                    MessageView.ShowInfo(NotaFiscalActivity.this, "Nota Fiscal", "Impressão enviada.");
                } else {
                    MessageView.ShowError(NotaFiscalActivity.this, "Nota Fiscal", erro.toString());
                }
            }
        });
    }
}
