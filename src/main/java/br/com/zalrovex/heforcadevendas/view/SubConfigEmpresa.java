/*
 * Company settings screen. It shows the device id, edits the local server IP stored through
 * PermissaoDao, copies the app's SQLite file to and from external storage, and starts
 * DownloadService. All button behaviour is wired in inicializarComponentes. Backup and restore
 * choose their directory the same way: the external storage root below R, the app-specific
 * external files directory otherwise. A backup written on a device is therefore listed by restore
 * on the same device. Both work on the file HEFORCADEVENDAS.db.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.zalrovex.heforcadevendas.DownloadService;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.util.Dispositivo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class SubConfigEmpresa extends Activity {

    private Button bSalvar, bBd, bBackup, bRestore, bImagens;
    private EditText Imei, etIp;
    /**
     * Created with the activity and used both to fill the IP field and to save it.
     */
    private PermissaoDao permissaoDao = new PermissaoDao();

    /**
     * Must run after setContentView, because every findViewById depends on the configempresa
     * layout.
     */
    private void inicializarComponentes() {

        this.Imei = (EditText) findViewById(R.id.ETImei);
        this.etIp = (EditText) findViewById(R.id.etIp);
        this.bSalvar = (Button) findViewById(R.id.bSalvar);
        this.bBd = (Button) findViewById(R.id.bDB);
        this.bBackup = (Button) findViewById(R.id.bBackup);
        this.bRestore = (Button) findViewById(R.id.bRestore);
        bImagens = findViewById(R.id.bImagens);
        // INVISIBLE keeps the button's space in the layout but prevents it from being tapped, even
        // though a listener is attached below.
        this.bBd.setVisibility(View.INVISIBLE);

        bRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(SubConfigEmpresa.this);

                File diretorio;

                // Must match the choice in BackupDatabase, or restore would not see the backups.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    diretorio = Environment.getExternalStorageDirectory();
                } else {
                    diretorio = getApplicationContext().getExternalFilesDir(null);
                }

                // Only names ending in ".db" are kept. A null directory or a failed listing
                // becomes an empty array below, and the dialog then shows no entries.
                File[] files = diretorio == null ? null : diretorio.listFiles(new FileFilter() {
                    public boolean accept(File pathname) {
                        String nome = pathname.getName();
                        return nome.endsWith(".db");
                    }
                });

                List<String> values = new ArrayList<>();

                for (File file : files != null ? files : new File[0]) {
                    values.add(file.getName());
                }

                ArrayAdapter<String> adapter_resp = new ArrayAdapter<>(SubConfigEmpresa.this,
                        android.R.layout.simple_list_item_1, values);

                mBuilder.setAdapter(adapter_resp, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen name is resolved against the same directory that was listed,
                        // and the file is then copied over the live database.
                        File path = new File(diretorio, adapter_resp.getItem(which));
                        RestoreDatabase(path.getAbsolutePath());
                    }
                });
                mBuilder.show();
            }
        });

        this.bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IP is stored exactly as typed, and the confirmation is shown right after the
                // update call returns.
                permissaoDao.UpdateIPLocal(etIp.getText().toString());
                ShowMessage("IP Gravado com Sucesso");
            }
        });

        bBd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String dbPath = getDatabasePath("HEFORCADEVENDAS.db").getAbsolutePath();

                    // Opens the database file through an ACTION_EDIT intent with a "sqlite:" URI.
                    // Any exception, such as no app handling it, is ignored silently.
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("sqlite:" + dbPath));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        bBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // BackupDatabase already catches every exception inside, so this handler only
                    // prints a stack trace.
                    BackupDatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        bImagens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls startService again.
                startService(new Intent(SubConfigEmpresa.this, DownloadService.class));
            }
        });

        String s = Dispositivo.getId();
        // An empty id is shown as "SEM IMEI", and any other value is shown as returned.
        if (s.equals("")) {
            this.Imei.setText("SEM IMEI");
        } else {
            this.Imei.setText(s);
        }

        // The field starts with the stored local server value from PermissaoDao.Buscar.
        etIp.setText(permissaoDao.Buscar().getServidorLocal());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configempresa);
        inicializarComponentes();
    }

    /**
     * Shows the message with the launcher icon and an OK button that dismisses it.
     */
    private void ShowMessage(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void BackupDatabase() throws IOException {
        // copia o banco local para o armazenamento externo
        try {
            File diretorio;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                diretorio = Environment.getExternalStorageDirectory();
            } else {
                diretorio = getApplicationContext().getExternalFilesDir(null);
            }

            // If the directory is not writable, nothing is copied and no message appears.
            if (diretorio.canWrite()) {
                // The name ends in ".db", so the restore list's filter picks the backup up.
                String backupDBPath = "HEFORCADEVENDAS_" + Data.getDateTime() + ".db"; // nome do arquivo de backup
                File currentDB = getDatabasePath("HEFORCADEVENDAS.db");
                File backupDB = new File(diretorio, backupDBPath);

                // With no current database file, nothing is written and no toast is shown.
                if (currentDB.exists()) {
                    // try-with-resources closes both channels. transferFrom copies src.size()
                    // bytes starting at position 0.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(this, "Backup Completo", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

            // Any failure is only logged, and the user sees no message.
            Log.w("Settings Backup", e);
        }
    }


    /**
     * Opening the FileOutputStream truncates the live database file before the chosen file's bytes
     * are copied in. Success and failure each show a toast, and failures are also logged.
     */
    public void RestoreDatabase(String path) {
        String currentDBPath = getDatabasePath("HEFORCADEVENDAS.db").getAbsolutePath();
        try (FileChannel src = new FileInputStream(new File(path)).getChannel();
             FileChannel dst = new FileOutputStream(new File(currentDBPath)).getChannel()) {
            dst.transferFrom(src, 0, src.size());
            Toast.makeText(this, "Restauração Completa", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Log.w("Settings Backup", e);
            Toast.makeText(this, "Falha na Restauração", Toast.LENGTH_SHORT).show();
        }

    }
}
