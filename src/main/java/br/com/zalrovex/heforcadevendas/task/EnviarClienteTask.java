/*
 * Uploads one client to the server in the background. A dialog is shown when the task is
 * constructed and dismissed on completion. The listener then receives the resulting text with ID
 * 1.
 */
package br.com.zalrovex.heforcadevendas.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;

public class EnviarClienteTask extends AsyncTask<Cliente, Void, String> {

    public static final int ID = 1;

    private final ProgressDialog dialog;
    private OnTaskResult onTaskResult;

    public EnviarClienteTask(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Envio de  Cliente");
        dialog.setMessage("Enviando Cliente..");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.show();
    }

    @Override
    protected String doInBackground(Cliente[] clientes) {

        try {
            return Service.EnviarCliente(clientes[0]);
        } catch (WebServiceException ex) {
            return ex.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        // Dismissed before the listener runs, so the listener is free to open its own dialog.
        dialog.dismiss();

        if (onTaskResult != null)
            onTaskResult.OnResult(msg, ID);

    }

    public void setOnTaskResult(OnTaskResult onTaskResult) {
        this.onTaskResult = onTaskResult;
    }
}
