/*
 * Sends orders to the server in the background while a progress dialog shows, then marks them as
 * sent. The constructor shows the dialog at once. doInBackground posts all the orders in one call
 * to Service.EnviarPedido and, when the reply is "true", sets each order's exportado to "1" and
 * its stored status to 1. onPostExecute closes the dialog and passes the reply or the error text
 * to the listener with code 2.
 */
package br.com.zalrovex.heforcadevendas.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;

import java.util.ArrayList;
import java.util.Arrays;

public class EnviarPedidoTask extends AsyncTask<Pedido, Void, String> {

    /**
     * Sent with the result so the OnTaskResult receiver can tell this task's reply from the
     * others'.
     */
    public static final int ID = 2;

    private final ProgressDialog dialog;
    private OnTaskResult onTaskResult;

    /**
     * Build this on the UI thread, because the dialog is shown here before execute is called.
     */
    public EnviarPedidoTask(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Envio de Pedido");
        dialog.setMessage("Enviando Pedido..");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.show();
    }

    @Override
    protected String doInBackground(Pedido[] pedidos) {

        try {
            // ArrayList, que o XStream escreve como <list>
            String resposta = Service.EnviarPedido(new ArrayList<>(Arrays.asList(pedidos)));
            // "true" e a resposta de sucesso: os pedidos passam a enviados, no objeto e no banco
            if (resposta.equals("true")) {
                PedidoDao pedidoDao = new PedidoDao();
                for (Pedido pedido : pedidos) {
                    pedido.setExportado("1");
                    // Any reply other than "true" skips this loop and leaves both the objects and
                    // the stored status as they were.
                    pedidoDao.AlteraStatusPedido(pedido.getCodigo(), 1);
                }
            }
            return resposta;
        } catch (WebServiceException ex) {
            // A failure comes back as the exception text, so the listener receives a String either
            // way and must compare it with "true".
            return ex.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        dialog.dismiss();

        if (onTaskResult != null)
            onTaskResult.OnResult(msg, ID);

    }

    /**
     * Set this before the task finishes; if no listener is set by then, the result is dropped.
     */
    public void setOnTaskResult(OnTaskResult onTaskResult) {
        this.onTaskResult = onTaskResult;
    }
}
