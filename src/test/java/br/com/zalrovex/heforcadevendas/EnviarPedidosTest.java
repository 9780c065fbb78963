/*
 * Tests of transmitting orders from Enviar Pedidos, which reuses the ConsultaPedido screen. The
 * transmitir helper picks the first row's Transmitir option, confirms it and waits for the main
 * looper. Orders and clients received by the inherited test server are counted before each send,
 * so the checks compare counts and take the entries added after that index. The second test saves
 * an unreachable server on Configurar > Empresa to make the new client's send fail, then restores
 * the working server and sends again.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;

import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.view.ConsultaPedido;
import br.com.zalrovex.heforcadevendas.view.SubConfigEmpresa;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: Utilitarios > Enviar Pedidos > Transmitir. */
public class EnviarPedidosTest extends PedidoAppTest {

    /** Enviar Pedidos, the first order's row, Transmitir, Sim. */
    private ConsultaPedido transmitir(PrincipalActivity home) {
        // Home is resumed first because the order flow left its screens above it. idle after the
        // confirmation lets the send and its toast finish before the caller checks them.
        retomar(home);
        ConsultaPedido envio = utilitario(home, "Enviar Pedidos", ConsultaPedido.class);
        opcao(envio.findViewById(R.id.ConsPedLV1), 0, "Transmitir");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return envio;
    }

    @Test
    public void transmitirEnviaOPedido() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        // The server may already hold orders from the update, so the count taken here is the
        // baseline.
        int enviados = servidor.getPedidosRecebidos().size();
        transmitir(home);
        assertEquals(enviados + 1, servidor.getPedidosRecebidos().size());
        assertEquals(101, servidor.getPedidosRecebidos().get(enviados).getCliente());
        // A sent order is stored with exportado "1".
        assertEquals("1", new PedidoDao().Buscar(1).getExportado());
        assertEquals("Pedido Enviado com Sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clienteNovoVaiAntesEOPedidoUmaVez() {
        PrincipalActivity home = iniciarAtualizado();
        Cliente novo = new ClienteCon().Buscar(103);
        novo.setNovo("1");
        // Reinserting client 103 with novo "1" makes transmission send that client before its
        // order.
        new ClienteDao().Inserir(novo);
        pedido(home, "JOSE CARLOS", 0, "2001", "2", null);
        int enviados = servidor.getPedidosRecebidos().size();
        int clientes = servidor.getClientesRecebidos().size();

        endereco("127.0.0.2"); // nothing listens there: the client's send fails
        ConsultaPedido envio = transmitir(home);
        // When the client's send fails, the screen stays open, the order is not sent and exportado
        // stays "0". The toast joins the message with WebServiceException.CONNECTION_ERROR.
        assertFalse(envio.isFinishing());
        assertEquals("Erro ao Enviar Pedido,Novo Cliente,PF!\n" + WebServiceException.CONNECTION_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(enviados, servidor.getPedidosRecebidos().size());
        assertEquals("0", new PedidoDao().Buscar(1).getExportado());

        endereco("127.0.0.1");
        transmitir(home);
        // Once the client is sent, the order follows exactly once and the client loses its novo
        // mark.
        assertEquals(clientes + 1, servidor.getClientesRecebidos().size());
        assertEquals(103, servidor.getClientesRecebidos().get(clientes).getCodigo());
        assertEquals(enviados + 1, servidor.getPedidosRecebidos().size());
        assertEquals("1", new PedidoDao().Buscar(1).getExportado());
        assertFalse(new ClienteCon().Buscar(103).isNovo());
    }

    /** Saves the server's address on Configurar > Empresa. */
    private void endereco(String ip) {
        // A fresh SubConfigEmpresa is built and set up, and saving it stores the address that
        // later sends use.
        SubConfigEmpresa empresa = Robolectric.buildActivity(SubConfigEmpresa.class).setup().get();
        ((EditText) empresa.findViewById(R.id.etIp)).setText(ip);
        clicar(empresa, R.id.bSalvar);
    }
}
