package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start. */
public class InicioTest extends AppTest {

    @Test
    public void semPermissoesPedeAsPermissoes() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(java.util.Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void homeMostraOPrimeiroNomeDoRepresentante() {
        TextView tv = iniciar().findViewById(R.id.tvRepresentante);
        assertEquals("He Força de Vendas\n\nAtualize", tv.getText().toString());

        PrincipalActivity home = iniciarAtualizado();
        home = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertEquals("He Força de Vendas\n\nCarlos", ((TextView) home.findViewById(R.id.tvRepresentante)).getText().toString());
    }
}
