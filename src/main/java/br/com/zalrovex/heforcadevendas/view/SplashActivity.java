/*
 * Startup screen that makes sure the runtime permissions are granted before PrincipalActivity
 * opens. checkPermissions collects the permissions not yet granted, filtered by SDK level. It then
 * either requests them or goes straight to init. onRequestPermissionsResult either continues or
 * shows an error that asks again. After the third refusal it opens the app's system settings and
 * closes. The attemps counter lives in the instance, so it starts at 0 whenever the activity is
 * created again.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import br.com.zalrovex.heforcadevendas.PrincipalActivity;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.util.MessageView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Counts permission results received. The comparison attemps > 2 sends the third refusal to
     * the settings screen.
     */
    int attemps = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
        checkPermissions();

    }

    void checkPermissions() {
        List<String> permissionList = new ArrayList<>();

        // BLUETOOTH_ADMIN is only requested up to R, while BLUETOOTH_CONNECT and BLUETOOTH_SCAN
        // are only requested from S on. Each device is therefore asked for only one set of
        // Bluetooth permissions.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }


        // Storage write access is only requested below S_V2.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Copies the list into an array of exactly its size for requestPermissions.
        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);

        if (!permissionList.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult, which does not look at request
            // code 1.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            init();
        }
    }

    /**
     * Finishing here removes the splash from the back stack, so Back from PrincipalActivity does
     * not return to it.
     */
    public void init() {
        startActivity(new Intent(this, PrincipalActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Incremented before the check: the first refusal makes 1, the second 2, and the third 3,
        // which passes the > 2 test.
        attemps += 1;

        // granted starts true, so an empty grantResults array counts as granted and leads to init.
        boolean granted = true;

        for (int g : grantResults) {
            if (PackageManager.PERMISSION_DENIED == g) {
                granted = false;
                break;
            }
        }

        if (granted) {
            init();
        } else {
            // The dialog's button decides the next step. Retries re-run checkPermissions, which
            // asks only for permissions still missing.
            MessageView.ShowError(this, "Permissões", "Todas as permissões devem ser aceitas", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // após várias recusas, abre as configurações do aplicativo
                    if (attemps > 2) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // The settings screen opens in its own task, is not kept in history and
                        // does not appear in recents.
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        );
                        startActivity(intent);
                        // The splash closes, so the permission check only runs again when the
                        // activity is created anew.
                        finish();
                    } else {
                        checkPermissions();
                    }
                }
            });
        }
    }
}
