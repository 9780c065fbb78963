/*
 * Covers the invoice and boleto options in Enviar Pedidos and the boleto listing under
 * Utilitarios. Orders are saved with pedidoGravado and sent with Transmitir. The tests then check
 * what the fake server (servidor) recorded and what was stored locally through NfeDao and
 * PedidoDao. The boleto test creates a boleto through the Retrofit service. It then follows the
 * screen to the generated HTML page, the barcode image and the print button in WebActivity.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Boleto;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoBoleto;
import br.com.zalrovex.heforcadevendas.service.RetrofitConfig;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.util.Dispositivo;
import br.com.zalrovex.heforcadevendas.view.BoletoActivity;
import br.com.zalrovex.heforcadevendas.view.ConsultaPedido;
import br.com.zalrovex.heforcadevendas.view.NotaFiscalActivity;
import br.com.zalrovex.heforcadevendas.view.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 19-21: an order's invoice and boleto from Enviar Pedidos; Utilitarios > Boleto. */
public class NotaBoletoTest extends AppTest {

    @Test
    public void checarNotaGuardaANotaDoServidor() {
        PrincipalActivity home = iniciarAtualizado();
        // The order is sent before any check, since Checar Nota acts on orders already sent.
        int codigo = pedidoEnviado(home);
        // before it has an invoice the server has none to give, and none is stored
        opcao(home, "Checar Nota");
        // Nothing is stored under note 0, series 0.
        assertNull(NfeDao.get(0, 0));

        NotaFiscalActivity notaFiscal = utilitario(home, "Nota Fiscal", NotaFiscalActivity.class);
        // Tapping the order in the Nota Fiscal list is what gives it a note number, as the next
        // lines read from the database.
        tocarLinha(notaFiscal.findViewById(R.id.listView), 0);
        Pedido pedido = new PedidoDao().Buscar(codigo);
        assertTrue(pedido.getNota() > 0);

        opcao(home, "Checar Nota");
        // Once the order has a number, Checar Nota stores the server's invoice under that number
        // and series. Its access key is 44 digits.
        assertTrue(NfeDao.get(pedido.getNota(), pedido.getSerie()).getChave().matches("\\d{44}"));
    }

    @Test
    public void gerarBoletoPedeOBoletoAoServidor() {
        PrincipalActivity home = iniciarAtualizado();
        // The server's boleto list may already hold entries, so the new one is found by the count
        // taken before.
        int antes = servidor.getBoletos().size();
        int codigo = pedidoEnviado(home);
        opcao(home, "Gerar Boleto");
        List<Boleto> boletos = servidor.getBoletos();
        assertEquals(antes + 1, boletos.size());
        assertEquals(101, boletos.get(antes).getCliente());
        // The boleto's document number is the order code as text.
        assertEquals(String.valueOf(codigo), boletos.get(antes).getNumeroDocumento());
        assertEquals("Requisição feita com sucesso.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.Images.Media.insertImage decodes the barcode image
    public void boletoDoClienteAbreAPaginaComOCodigoDeBarrasEImprime() throws Exception {
        PrincipalActivity home = iniciarAtualizado();
        PedidoBoleto pedidoBoleto = new PedidoBoleto();
        pedidoBoleto.setPedido(77);
        pedidoBoleto.setValorTotal(150.0);
        pedidoBoleto.setCliente("61357924000134");
        pedidoBoleto.setEmpresa(1);
        pedidoBoleto.setCondicaoPagamento(2);
        pedidoBoleto.setData(Data.Atual());
        // Creates a boleto straight through the service with this device's id, so the listing has
        // one for the client. The last entry on the server is that boleto.
        RetrofitConfig.instance().getBoletoService().CreateBoleto(Dispositivo.getId(), pedidoBoleto).execute();
        List<Boleto> boletos = servidor.getBoletos();
        Boleto boleto = boletos.get(boletos.size() - 1);

        BoletoActivity tela = utilitario(home, "Boleto", BoletoActivity.class);
        // The RecyclerView's first child is the container that holds the rows.
        ViewGroup linhas = (ViewGroup) ((RecyclerView) tela.findViewById(R.id.recyclerView)).getChildAt(0);
        int linha = 0;
        while (!((TextView) linhas.getChildAt(linha).findViewById(R.id.textView)).getText().toString().equals("PADARIA SAO JORGE")) linha++;
        linhas.getChildAt(linha).performClick();
        idle();
        // The last row of the opened client is clicked to generate the page.
        linhas.getChildAt(linhas.getChildCount() - 1).performClick();
        idle();
        // peekNextStartedActivity leaves the intent queued, so seguir can still open WebActivity
        // from it below.
        Intent intent = shadowOf(tela).peekNextStartedActivity();
        String pagina = new String(Files.readAllBytes(new File(intent.getStringExtra("filePath")).toPath()));
        assertTrue(pagina.contains(boleto.getLinhaDigitavel()));
        assertTrue(pagina.contains("Nao receber apos 30 dias do vencimento. <br/>Apos o vencimento cobrar multa de 2%.")); // its instructions
        // The barcode image is written beside the page under external files.
        assertTrue(new File(tela.getExternalFilesDir(null), "boletobarcode.jpg").length() > 0);

        WebActivity web = seguir(tela, WebActivity.class);
        ((ViewGroup) web.findViewById(R.id.webView).getParent()).getChildAt(0).performClick(); // Imprimir
        // Robolectric has no print service: PrintManager.print says so in the log
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }

    /** Enviar Pedidos, a tap on the first order, and the option with this text. */
    private void opcao(PrincipalActivity home, String opcao) {
        // Uses the first order in the Enviar Pedidos list.
        opcao(utilitario(home, "Enviar Pedidos", ConsultaPedido.class).findViewById(R.id.ConsPedLV1), 0, opcao);
    }

    /** An order of client 101 saved with the app's PedidoCon, sent with Enviar Pedidos > Transmitir > Sim. */
    private int pedidoEnviado(PrincipalActivity home) {
        // Saves an order of 6 units of product 1001, which Transmitir then sends.
        Pedido pedido = pedidoGravado("0", 0, "1001", 6.0);
        opcao(home, "Transmitir");
        // The positive button confirms the send with "Sim".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return pedido.getCodigo();
    }
}
