/*
 * Covers the start of the app. SplashActivity asks for location permission, and a refusal leads to
 * a warning whose button asks again. The home screen creates the database, the system config and
 * the HE_IMAGENS folder. Its representative label shows "Atualize" until the data is updated, then
 * the representative's first name.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.dao.ConfigSistemaDao;
import br.com.zalrovex.heforcadevendas.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** Job 1: the start. */
public class InicioTest extends AppTest {

    @Test
    public void permissaoRecusadaAvisaEPedeDeNovo() {
        // With the fine location permission denied, the splash has to request it, which is
        // recorded as the last permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(pedido.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Feeds the splash a denial directly with request code 1, as the system would after the
        // user refused.
        splash.onRequestPermissionsResult(1, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Todas as permissões devem ser aceitas", shadowOf(aviso).getMessage().toString());
        // The neutral button on the warning is the one that leads to a new request.
        aviso.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // A request object different from the first proves the permission was asked for again, not
        // just left recorded.
        assertNotSame(pedido, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void homeCriaOBancoEMostraOPrimeiroNomeDoRepresentante() {
        // A home opened without an update already has the database file, but the label still asks
        // for an update.
        PrincipalActivity home = iniciar();
        assertTrue(home.getDatabasePath("HEFORCADEVENDAS.db").exists());
        assertNotNull(new ConfigSistemaDao().getConfigSistema());
        assertTrue(new File(home.getExternalFilesDir(null), "HE_IMAGENS").isDirectory());
        assertEquals("He Força de Vendas\n\nAtualize", ((TextView) home.findViewById(R.id.tvRepresentante)).getText().toString());

        home = iniciarAtualizado();
        // The label is read again after retomar, once the updated data has a representative.
        retomar(home);
        assertEquals("He Força de Vendas\n\nCarlos", ((TextView) home.findViewById(R.id.tvRepresentante)).getText().toString());
    }
}
