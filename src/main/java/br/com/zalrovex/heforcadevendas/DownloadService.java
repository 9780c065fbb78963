/*
 * Downloads a JPEG for each product from the configured server into the app's image folder in the
 * background, with a progress notification. onStartCommand starts one Sync task at a time. The
 * task is kept in a static field, so a repeat start only broadcasts that the task is already
 * active. Sync loads the product list and posts the notification, then calls saveImage for each
 * product code. The static stopThread flag ties the loop to the service: onDestroy sets it, and
 * the loop checks it before each product.
 */
package br.com.zalrovex.heforcadevendas;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import br.com.zalrovex.heforcadevendas.controle.ConfigTecCon;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.util.ConnectionHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class DownloadService extends Service {
    private final String TAG = "SyncService";
    /**
     * Starts true, is cleared by each start command and is set again by onDestroy; volatile, so
     * the worker thread sees writes made on the main thread.
     */
    public static volatile boolean stopThread = true;
    private static Sync sync;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");
        stopThread = false;
        // RUNNING means doInBackground has not returned yet, so a second task would download the
        // same files at the same time; instead, listeners get SYNC_SERVICE_STATUS with ATIVADO set
        // to true.
        if (sync != null && sync.getStatus() == AsyncTask.Status.RUNNING) {
            Intent it = new Intent("SYNC_SERVICE_STATUS");
            it.putExtra("ATIVADO", true);
            sendBroadcast(it);
            Log.i(TAG, "onStartCommand: Thread ja executando...");
        } else {
            sync = new Sync();
            sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("on Destroy------------------------------");
        stopThread = true;
        super.onDestroy();
    }

    class Sync extends AsyncTask<Void, Integer, Void> {
        private Notification.Builder notificationBuilder;
        private Notification notification;
        NotificationManager notificationManager;
        int notificationID = 100;
        private List<Produto> produtos;


        @Override
        protected void onPreExecute() {
            // AsyncTask runs onPreExecute on the main thread, so the product list is loaded there
            // and stays fixed for this run; its size is the progress bar's maximum.
            produtos = new ProdutoDao().Buscar();
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            notificationBuilder =
                    new Notification.Builder(DownloadService.this.getApplicationContext())
                            .setOngoing(true)
                            .setContentTitle("Baixando imagens")
                            .setProgress(produtos.size(), 0, false)
                            .setSmallIcon(R.drawable.ic_launcher);

            notification = notificationBuilder.build();
            notificationManager.notify(notificationID, notification);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            String IP = ConnectionHelper.serverAddress();
            // A missing or blank address leaves urlServer null; saveImage then cannot build a URL,
            // because the string has no protocol, and it logs the failure for every product.
            String urlServer = IP == null || IP.trim().isEmpty() ? null : "http://" + IP + ":8080/";

            // Stops before the next product once the service is destroyed.
            for (int i = 0; i < produtos.size() && !stopThread; i++) {
                // Progress is published before each download. With three products the bar shows 0,
                // 1 and 2 of 3, and onPostExecute then removes the notification.
                publishProgress(i);
                saveImage(urlServer, produtos.get(i).getCodigo(),getApplicationContext());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            notificationBuilder.setProgress(produtos.size(), values[0], false);
            notification = notificationBuilder.build();
            notificationManager.notify(notificationID, notification);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // cancelAll removes every notification this app has posted, not only the progress one
            // with ID 100.
            notificationManager.cancelAll();
            super.onPostExecute(aVoid);
        }
    }


    /**
     * An image already on disk is kept as it is and not downloaded again. Every exception is
     * logged and swallowed, so the caller goes on to the next product.
     */
    public static void saveImage(String urlServer, String produto,Context c) {
        URL url = null;
        try {
            File file;
            String prefixo;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                prefixo = Environment.getExternalStorageDirectory() + "/" + new ConfigTecCon().Buscar().getPastaImagem();
            } else {
                prefixo = c.getExternalFilesDir(null).getAbsolutePath() + "/" + new ConfigTecCon().Buscar().getPastaImagem();
            }
            file = new File(prefixo + produto + ".jpg");

            // Finds the folder the prefix points into. A prefix of /sdcard/fotos/ gives the probe
            // /sdcard/fotos/_, whose parent is /sdcard/fotos. A code such as ../x resolves to
            // /sdcard/x.jpg, fails the prefix test and is skipped.
            File pastaBase = new File(prefixo + "_").getCanonicalFile().getParentFile();
            if (pastaBase == null
                    || !file.getCanonicalPath().startsWith(pastaBase.getPath() + File.separator)) {
                return;
            }

            if (file.exists()) return;
            url = new URL(urlServer + "imagens/" + produto + ".jpg");
            // The file is created only once the server has answered; a download cut partway is
            // deleted, so that the next run fetches it again.
            try (InputStream in = url.openStream();
                 DataInputStream dis = new DataInputStream(in);
                 FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at the end of the stream, which ends the loop; each chunk of
                    // up to 1024 bytes is written as it is read.
                    int length = dis.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, length);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        } catch (Exception e) {
            Log.e("saveImage", "saveImage: " + (url != null ? url.toString() : ""));
        }

    }
}
