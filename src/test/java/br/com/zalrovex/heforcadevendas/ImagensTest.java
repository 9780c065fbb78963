/*
 * Checks that Configurar > Empresa > bImagens starts DownloadService and that the service fills
 * the HE_IMAGENS folder in external files. A picture already on disk is planted first, so the test
 * also shows that downloads skip files that exist. The AsyncTask executor is swapped twice so the
 * service's work can be held back, run after the service is gone, and then run inline.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.zalrovex.heforcadevendas.view.SubConfigEmpresa;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 26: Configurar > Empresa > bImagens downloads the product pictures. */
public class ImagensTest extends AppTest {

    @Test
    public void baixaAsImagensQueFaltam() throws Exception {
        // The downloads need an updated app, so the test starts from iniciarAtualizado rather than
        // iniciar.
        iniciarAtualizado();
        SubConfigEmpresa empresa = Robolectric.buildActivity(SubConfigEmpresa.class).setup().get();
        File pasta = new File(empresa.getExternalFilesDir(null), "HE_IMAGENS");
        File existente = new File(pasta, "1002.jpg");
        Files.write(existente.toPath(), new byte[] {1, 2, 3});

        clicar(empresa, R.id.bImagens);
        Intent intent = shadowOf(empresa).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // a service destroyed before its task runs downloads nothing; started again, it does
        List<Runnable> tarefas = new ArrayList<>();
        // The executor now only collects tasks, so the service below is created, started and
        // destroyed before its download work runs.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).destroy();
        // The held task runs after destroy. The missing 1001.jpg shows that it wrote nothing.
        tarefas.get(0).run();
        idle();
        assertFalse(new File(pasta, "1001.jpg").exists());
        // From here each task runs as soon as it is submitted, so the second service finishes
        // within idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        idle();

        for (String produto : new String[] {"1001", "2001", "2002", "3001"}) {
            byte[] jpeg = Files.readAllBytes(new File(pasta, produto + ".jpg").toPath());
            // Each file must be longer than 100 bytes and begin with the JPEG start-of-image bytes
            // FF D8.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        }
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(existente.toPath()));
    }
}
