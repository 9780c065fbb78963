/*
 * Covers printing from Utilitarios > Nota Fiscal. An order without a note prints as a provisional
 * slip with its promissory note. A numbered order whose invoice is stored locally prints the
 * invoice on the Bluetooth printer. With the network printer chosen, it instead writes an HTML
 * page and starts a printing app on it. Printed text is read back from the impressora file, and
 * the recorded order actions are read through PedidoAcaoDao.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.view.NotaFiscalActivity;
import br.com.zalrovex.heforcadevendas.view.SubConfigSistema;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job 34: Utilitarios > Nota Fiscal prints a sent order's slip or its invoice. */
public class NotaFiscalTest extends AppTest {

    /**
     * Reads the whole printer output file as UTF-8 on each call, so each check sees everything
     * printed so far.
     */
    private String impresso() throws Exception {
        return new String(Files.readAllBytes(impressora.toPath()), "UTF-8");
    }

    /**
     * Takes the most recent action by list order. It throws if the order has no actions.
     */
    private static String ultimaAcao(Pedido pedido) {
        List<PedidoAcao> acoes = PedidoAcaoDao.Buscar(pedido.getCodigo());
        return acoes.get(acoes.size() - 1).getDescricao();
    }

    @Test
    public void semNotaImprimeOPedido() throws Exception {
        PrincipalActivity home = iniciarAtualizado();
        Pedido pedido = pedidoGravado("1", -1, "1001", 1200);
        pedido.setCondpagto(4); // promissória, 30 dias
        pedido.setPromissoria(1234567);
        // The payment condition and promissory number are saved before the screen opens, so the
        // slip includes the promissory note.
        new PedidoDao().Alterar(pedido);
        pedidoGravado("0", -1, "1002", 1);
        NotaFiscalActivity tela = utilitario(home, "Nota Fiscal", NotaFiscalActivity.class);
        ListView lista = tela.findViewById(R.id.listView);
        // Only the first of the two saved orders appears in the list.
        assertEquals(1, lista.getAdapter().getCount());

        tocarLinha(lista, 0);
        assertEquals("Impressão enviada.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(impresso().contains("Pedido Provisorio " + pedido.getCodigo()));
        assertTrue(impresso().contains("101-MERCADO BOA VISTA LTDA"));
        assertTrue(impresso().contains("REFRIGERANTE COLA 2L"));
        assertTrue(impresso().contains("Nota Promissoria"));
        // The amount is written out in words. The slip breaks it at 20 columns, marked by the "|"
        // before the next line.
        assertTrue(impresso().contains("quantia de dez mil e duzentos r|")); // 20 columns, then the next line
        // the note's number and amount print whole
        assertTrue(impresso().contains("Rom:1234567|"));
        assertTrue(impresso().contains("Valor:R$ 10.200,00 "));
        assertEquals("Imprimiu Pedido", ultimaAcao(pedido));
        // Printing the slip does not number the order, so its note stays 0.
        assertEquals(0, new PedidoCon().Buscar(pedido.getCodigo()).getNota());

        // a printer that cannot be written: the dialog tells why
        System.setProperty("nfeprinter.out", impressora.getParent());
        tocarLinha(lista, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(impressora.getParent()));
    }

    /** NATIVE: the page's barcode goes to the gallery through ImageDecoder, which LEGACY cannot decode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notaNumeradaImprimeNaBluetoothOuGeraAPaginaDaRede() throws Exception {
        PrincipalActivity home = iniciarAtualizado();
        Pedido pedido = pedidoGravado("1", 0, "1001", 12);
        NotaFiscalActivity tela = utilitario(home, "Nota Fiscal", NotaFiscalActivity.class);
        ListView lista = tela.findViewById(R.id.listView);
        // The first tap on an order that has no invoice yet gives it series 1 and a note number.
        tocarLinha(lista, 0);
        pedido = new PedidoCon().Buscar(pedido.getCodigo());
        assertEquals(1, pedido.getSerie());
        assertTrue(pedido.getNota() > 0);

        Nfe nfe = Service.ChecarNota(pedido.getSerie(), pedido.getNota());
        // Storing the server's invoice locally makes the next tap print the invoice instead of
        // numbering again.
        NfeDao.Replace(nfe);
        tocarLinha(lista, 0);
        // The regex adds a space after every group of four characters, and trim drops the last
        // one. A 44-digit key prints as eleven groups.
        assertTrue(impresso().contains("Chave de Acesso\n" + nfe.getChave().replaceAll("(.{4})", "$1 ").trim()));
        assertTrue(impresso().contains("Venda de Mercadoria"));
        assertEquals("Imprimiu Nota", ultimaAcao(pedido));

        // Choosing rbRede in the system config switches printing to the network page.
        clicar(Robolectric.buildActivity(SubConfigSistema.class).setup().get(), R.id.rbRede);
        tocarLinha(lista, 0);
        File pagina = new File(tela.getExternalFilesDir(null), "notafiscalnova.html");
        // The page is written in ISO-8859-1, so it is read back with that charset.
        String html = new String(Files.readAllBytes(pagina.toPath()), "ISO-8859-1");
        assertTrue(html.contains("SAO PAULO - SP<br>"));
        assertTrue(html.contains(nfe.getChave()));
        assertTrue(html.contains("REFRIGERANTE COLA 2L"));
        // No issuer placeholder of the template is left unfilled.
        assertFalse(html.contains("{emissor_"));
        Intent impressao = shadowOf(tela).getNextStartedActivity();
        assertEquals("com.dynamixsoftware.printershare", impressao.getPackage());
        // The intent targets the printing app's package and carries the page file's path as its
        // data.
        assertEquals(pagina.getAbsolutePath(), impressao.getData().getPath());
    }
}
