/*
 * Tests of the end of an order: the items list, the closing screen that sends or holds the order,
 * and closing an order with no items. The itens helper builds an order of 2 × 2001 and advances to
 * Itensdopedido, and fechamento advances once more to PedidoFechamento. Results are checked on the
 * screens, in the stored order read through PedidoDao and in the inherited test server's counts,
 * taken before each send.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.view.Atualizar;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.Itensdopedido;
import br.com.zalrovex.heforcadevendas.view.PedidoFechamento;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;
import br.com.zalrovex.heforcadevendas.view.PedidoSemItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 to 12: the order's items, closing and sending it, closing it without a sale. */
public class FechamentoTest extends PedidoAppTest {

    /** An order of 2 × product 2001 (27,90) for the client, and its items screen. */
    private Itensdopedido itens(PrincipalActivity home, String cliente) {
        // Type position 0, quantity "2" and no typed price, so the item sells at the table's 27,90
        // for a total of 55,80.
        ConsultarProduto produtos = pedido(home, cliente, 0, "2001", "2", null);
        menu(produtos, R.id.Avancar);
        return seguir(produtos, Itensdopedido.class);
    }

    private PedidoFechamento fechamento(PrincipalActivity home, String cliente) {
        Itensdopedido itens = itens(home, cliente);
        menu(itens, R.id.Avancar);
        return seguir(itens, PedidoFechamento.class);
    }

    @Test
    public void itensdopedidoEditaOItemEAvanca() {
        Itensdopedido itens = itens(iniciarAtualizado(), "BOA VISTA");
        TextView total = itens.findViewById(R.id.tvTotal);
        assertEquals("Total do Pedido: R$ 55,80", total.getText().toString());
        tocarLinha(itens.findViewById(R.id.listView), 0);
        PedidoItemVenda1 item = seguir(itens, PedidoItemVenda1.class);
        // The keystrokes leave 5 as the quantity, so after saving the total is 5 × 27,90 = 139,50.
        teclar(item, "←←←←←←5");
        menu(item, R.id.Gravar);
        // Resuming the items screen makes it reload the list and total after the item screen
        // saved.
        retomar(itens);
        assertEquals("Total do Pedido: R$ 139,50", total.getText().toString());
        assertEquals(5.0, new PedidoDao().Buscar(1).getItens().get(0).getQtdvendida(), 0);
        menu(itens, R.id.Avancar);
        seguir(itens, PedidoFechamento.class);
    }

    @Test
    public void fechamentoEnviaOPedidoComAgendaELocal() {
        PrincipalActivity home = iniciarAtualizado();
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-22.9);
        local.setLongitude(-47.06);
        // The simulated fix is set before the closing screen opens, and the sent order carries
        // these coordinates.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
        PedidoFechamento fechamento = fechamento(home, "BOA VISTA");
        clicar(fechamento, R.id.BDataa);
        DatePickerDialog data = (DatePickerDialog) ultimoDialogo();
        // The picker's month is zero based, so month 2 is March, stored as "5 /3 /2027".
        data.updateDate(2027, 2, 5);
        data.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) fechamento.findViewById(R.id.SPAgendar)).setSelection(2);
        int enviados = servidor.getPedidosRecebidos().size();
        menu(fechamento, R.id.Avancar);

        assertEquals(enviados + 1, servidor.getPedidosRecebidos().size());
        Pedido recebido = servidor.getPedidosRecebidos().get(enviados);
        assertEquals(-22.9, recebido.getLatitude(), 1e-9);
        assertEquals(-47.06, recebido.getLongitude(), 1e-9);
        Pedido guardado = new PedidoDao().Buscar(1);
        assertEquals("1", guardado.getExportado());
        assertEquals("5 /3 /2027", guardado.getAgddata());
        assertEquals(2, guardado.getAgdfunc());
        assertTrue(fechamento.isFinishing());
        // Running Atualizar afterwards moves the sent order's exportado from "1" to "2".
        clicar(utilitario(home, "Atualizar", Atualizar.class), R.id.BAtualizar);
        assertEquals("2", new PedidoDao().Buscar(1).getExportado());
    }

    @Test
    public void hibernarGuardaEClienteNovoVaiAntes() {
        PrincipalActivity home = iniciarAtualizado();
        int enviados = servidor.getPedidosRecebidos().size();
        int clientes = servidor.getClientesRecebidos().size();
        PedidoFechamento fechamento = fechamento(home, "BOA VISTA");
        ((CheckBox) fechamento.findViewById(R.id.CHBHibernar)).setChecked(true);
        menu(fechamento, R.id.Avancar);
        assertEquals("0", new PedidoDao().Buscar(1).getExportado());
        assertEquals(enviados, servidor.getPedidosRecebidos().size());

        // Client 103 is marked new before the second order is closed. Closing it sends the client
        // first, then order 2, and clears the mark.
        Cliente novo = new ClienteCon().Buscar(103);
        novo.setNovo("1");
        new ClienteDao().Inserir(novo);
        menu(fechamento(home, "JOSE CARLOS"), R.id.Avancar);
        assertEquals(103, servidor.getClientesRecebidos().get(clientes).getCodigo());
        assertEquals(enviados + 1, servidor.getPedidosRecebidos().size());
        assertEquals(103, servidor.getPedidosRecebidos().get(enviados).getCliente());
        assertFalse(new ClienteCon().Buscar(103).isNovo());
        assertEquals("1", new PedidoDao().Buscar(2).getExportado());
    }

    @Test
    public void semItemFechaComJustificativa() {
        Itensdopedido itens = itens(iniciarAtualizado(), "BOA VISTA");
        tocarLinha(itens.findViewById(R.id.listView), 0);
        PedidoItemVenda1 item = seguir(itens, PedidoItemVenda1.class);
        menu(item, R.id.Voltar);
        // Leaving the item screen without saving asks whether to remove the item; confirming
        // empties the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Sim
        idle();
        retomar(itens);
        assertEquals(0, ((ListView) itens.findViewById(R.id.listView)).getAdapter().getCount());
        // With no items left, advancing opens PedidoSemItem instead of the closing screen.
        menu(itens, R.id.Avancar);
        PedidoSemItem semItem = seguir(itens, PedidoSemItem.class);
        ((Spinner) semItem.findViewById(R.id.SPJustificativa)).setSelection(1);
        ((EditText) semItem.findViewById(R.id.ETObs2)).setText("VOLTAR NA SEXTA");
        menu(semItem, R.id.Avancar);
        Pedido guardado = new PedidoDao().Buscar(1);
        // The observation joins the justification at position 1 and the typed text with one space,
        // and the order is stored without items.
        assertEquals("CLIENTE COM ESTOQUE VOLTAR NA SEXTA", guardado.getObservacao());
        assertTrue(guardado.getItens().isEmpty());
        assertTrue(semItem.isFinishing());
    }
}
