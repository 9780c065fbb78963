/*
 * Runs a listener's work off the UI thread in AsyncTask order. onPreExecute shows an optional
 * dialog that cannot be canceled and calls executorStart, doInBackground calls executorBackground,
 * and onPostExecute closes the dialog and hands the result to executorFinish. Instances are made
 * only through start, which executes them at once.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Roda executorBackground fora da thread da tela e entrega o resultado a executorFinish nela,
 * com uma ProgressDialog enquanto isso quando ha mensagem.
 */
public class Executor extends AsyncTask<Void, Void, Object> {

    public interface ExecutorListener {

        // Na thread da tela, antes do trabalho
        default void executorStart() {
        }

        /**
         * Runs off the UI thread, so it must not touch views. Whatever it returns is passed
         * unchanged to executorFinish.
         */
        Object executorBackground(Executor executor);

        void executorFinish(Object result);
    }

    private final Activity activity;
    private final String message;
    private final ExecutorListener listener;
    private ProgressDialog dialog;

    /**
     * Private, so start always creates and executes an instance in one step; an AsyncTask runs
     * only once, so each job needs a new one.
     */
    private Executor(Activity activity, String message, ExecutorListener listener) {
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    public static void start(Activity activity, ExecutorListener listener) {
        start(activity, null, listener);
    }

    public static void start(Activity activity, String message, ExecutorListener listener) {
        new Executor(activity, message, listener).execute();
    }

    @Override
    protected void onPreExecute() {
        // With a null message, no dialog is made and the field stays null, which onPostExecute
        // checks before dismissing.
        if (message != null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            // The user cannot dismiss the dialog before the work ends.
            dialog.setCancelable(false);
            dialog.show();
        }
        listener.executorStart();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return listener.executorBackground(this);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog != null)
            dialog.dismiss();
        listener.executorFinish(result);
    }

}
