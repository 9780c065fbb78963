/*
 * Checks the status of a fiscal note on the server in the background. The progress dialog is shown
 * as soon as the task is constructed and is dismissed only in onPostExecute. The result goes to
 * the OnTaskResult listener together with identificador.
 */
package br.com.zalrovex.heforcadevendas.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;

public class ChecarNotaTask extends AsyncTask<Integer, Void, Nfe> {

    public static final int identificador = 3;

    private final ProgressDialog dialog;
    private OnTaskResult onTaskResult;

    public ChecarNotaTask(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Checando status da nota");
        dialog.setMessage("Aguarde..");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Nfe doInBackground(Integer[] integers) {

        try {
            return Service.ChecarNota(integers[0], integers[1]);
        } catch (WebServiceException ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Nfe nfe) {
        dialog.dismiss();

        // The listener must be registered before the task finishes; otherwise the result is
        // dropped.
        if (onTaskResult != null)
            onTaskResult.OnResult(nfe, identificador);

    }

    public void setOnTaskResult(OnTaskResult onTaskResult) {
        this.onTaskResult = onTaskResult;
    }
}
