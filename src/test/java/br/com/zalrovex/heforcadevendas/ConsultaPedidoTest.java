/*
 * Tests of Utilitarios > Consulta Pedidos: each builds orders through the inherited pedido helper,
 * may set a status directly with PedidoDao.AlteraStatusPedido, then opens the query screen. A
 * row's menu option is chosen with opcao, and results are read from the list adapter, the latest
 * alert dialog or the database. The checks cover the status filter with its totals, the ban on
 * opening or deleting transmitted orders, and the items, deletion and audit screens. Order codes
 * start at 1 in each test, so the first order built is order 1.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.adapters.PedidosAdapter;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.view.ConsultaPedido;
import br.com.zalrovex.heforcadevendas.view.ConsultaPedidoItens;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 13 to 17: Utilitarios > Consulta Pedidos and what a tapped order offers. */
public class ConsultaPedidoTest extends PedidoAppTest {

    private ConsultaPedido consulta(PrincipalActivity home) {
        // Home is resumed before the grid opens, because the order flow that built the data left
        // other screens in front of it.
        retomar(home);
        return utilitario(home, "Consulta Pedidos", ConsultaPedido.class);
    }

    private static String mensagem() {
        // Reads the newest dialog only, so it must be called right after the action that shows the
        // message being checked.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void listaPorStatusComTotalEGordura() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        pedido(home, "SAO JORGE", 0, "1002", "3", "2,50"); // 0,50 above the table, 3 times
        // Order 2 (SAO JORGE) gets status 2 while order 1 keeps its initial status.
        new PedidoDao().AlteraStatusPedido(2, 2);
        ConsultaPedido consulta = consulta(home);
        ListView lista = consulta.findViewById(R.id.ConsPedLV1);
        Spinner status = consulta.findViewById(R.id.ConsPedS1);
        assertEquals(2, lista.getAdapter().getCount());
        // The 7,50 shown equals 3 × 2,50 of the second order alone. The gordura 1,50 is 3 × 0,50
        // above the table price.
        assertEquals("Total Vendido : R$ 7,50", ((TextView) consulta.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("R$ 1,50", ((TextView) consulta.findViewById(R.id.tvGordura)).getText().toString());
        // idle runs the spinner's selection listener, which reloads the list before it is read.
        // Position 1 lists only order 2, with status 2.
        status.setSelection(1);
        idle();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(2, ((PedidosAdapter) lista.getAdapter()).getPedidoCod(0));
        // Position 2 lists only order 1, whose status was never changed.
        status.setSelection(2);
        idle();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(1, ((PedidosAdapter) lista.getAdapter()).getPedidoCod(0));
    }

    @Test
    public void abrirPedidoMantemOTipo() {
        PrincipalActivity home = iniciarAtualizado();
        // Type position 2 is stored as tipopedido "2", checked below after advancing.
        pedido(home, "BOA VISTA", 2, "2001", "2", null); // Bonificação
        ConsultaPedido consulta = consulta(home);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Abrir");
        PedidoInformacao informacao = seguir(consulta, PedidoInformacao.class);
        assertEquals("Bonificação", ((Spinner) informacao.findViewById(R.id.STipoPedidoo)).getSelectedItem().toString());
        menu(informacao, R.id.Avancar);
        seguir(informacao, ConsultarProduto.class);
        assertEquals("2", new PedidoDao().Buscar(1).getTipopedido());
    }

    @Test
    public void pedidoEnviadoNaoAbreNemExclui() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        // Status 1 marks order 1 as transmitted. Opening is refused with a dialog and starts no
        // activity.
        new PedidoDao().AlteraStatusPedido(1, 1);
        ConsultaPedido consulta = consulta(home);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Abrir");
        assertEquals("Pedido ja Transmitido!", mensagem());
        assertNull(shadowOf(consulta).getNextStartedActivity());
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Excluir");
        // Deleting is refused with one message for status 1 and another for status 2. The order
        // survives both, as the count of 1 shows.
        assertEquals("Pedido não pode ser Excluído.\nAguardando Alteração no Status do Pedido.", mensagem());
        new PedidoDao().AlteraStatusPedido(1, 2);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Excluir");
        assertEquals("Pedido não pode ser Excluído.\nPedido já Transmitido e Aceito.", mensagem());
        assertEquals(1, new PedidoDao().BuscarIgnora().size());
    }

    @Test
    public void itensMostraOsItensDoPedido() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        ConsultaPedido consulta = consulta(home);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Itens");
        ListView lista = seguir(consulta, ConsultaPedidoItens.class).findViewById(R.id.LV1);
        assertEquals(1, lista.getAdapter().getCount());
        // The row is built with no view to reuse: item1 holds the quantity, item2 the product name
        // and item3 the unit price.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("ARROZ TIPO 1 5KG", texto(linha, R.id.item2));
        assertEquals("2.0", texto(linha, R.id.item1));
        assertEquals("27,90", texto(linha, R.id.item3));
    }

    @Test
    public void excluirApagaOPedido() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        ConsultaPedido consulta = consulta(home);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Excluir");
        // The positive button confirms deletion; idle lets the list reload, so both the table and
        // the adapter end empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new PedidoDao().BuscarIgnora().isEmpty());
        assertEquals(0, ((ListView) consulta.findViewById(R.id.ConsPedLV1)).getAdapter().getCount());
    }

    @Test
    public void auditoriaMostraOLogDoPedido() {
        PrincipalActivity home = iniciarAtualizado();
        pedido(home, "BOA VISTA", 0, "2001", "2", null);
        ConsultaPedido consulta = consulta(home);
        opcao(consulta.findViewById(R.id.ConsPedLV1), 0, "Auditoria");
        ListAdapter log = seguir(consulta, PedidoLog.class).getListAdapter();
        String[] acoes = {"Criou o pedido", "Tabela de Preço escolhida = 1", "Produto 2001 Inserido R$ = 27,90"};
        assertEquals(acoes.length, log.getCount());
        // Only the text after the " - " separator is checked. The three entries follow the order's
        // creation, price table choice and item insertion in that order.
        for (int i = 0; i < acoes.length; i++) assertTrue(log.getItem(i).toString().endsWith(" - " + acoes[i]));
    }
}
