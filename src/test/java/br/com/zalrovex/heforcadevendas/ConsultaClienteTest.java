/*
 * Robolectric tests that drive the client side of a new order, each starting from an updated home
 * screen. The first test taps the order button, filters clients in ConsultaCliente by spinner
 * position and text, then confirms a client to reach ConsultaTitulos. The other tests open a
 * client's titles through titulosDe and check their rows, icons and totals. From there they
 * advance to UltimosPedidos, where an earlier order is copied into a new one. The static
 * Principal.cliente and Principal.pedido are set by the screens while navigating and are read back
 * afterwards, with the stored order reloaded through PedidoCon.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.view.ConsultaCliente;
import br.com.zalrovex.heforcadevendas.view.ConsultaTitulos;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.UltimosPedidos;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 3 to 5: the client of a new order, its titles and its last orders. */
public class ConsultaClienteTest extends AppTest {

    @Test
    public void pesquisaClientesEAvancaParaOsTitulos() {
        PrincipalActivity home = iniciarAtualizado();
        clicar(home, R.id.ibPedido);
        ConsultaCliente tela = seguir(home, ConsultaCliente.class);
        // Each call re-selects the filter and re-runs the search, so the results do not depend on
        // the previous call's text; position 0 with "MERCADO" yields clients 101 and 104.
        assertEquals(List.of("101", "104"), buscar(tela, 0, "MERCADO"));
        assertEquals(List.of("103"), buscar(tela, 1, "EMPORIO"));
        assertEquals(List.of("104"), buscar(tela, 2, "7850"));
        // The city spinner stays on position 1 for the search below, so an empty text with filter
        // 3 lists only the clients of that city, 103 and 104.
        selecionar(tela, R.id.sCidade, 1);
        assertEquals(List.of("103", "104"), buscar(tela, 3, ""));

        // Row 0 is now client 103. Tapping it opens a details dialog whose positive button
        // confirms that client. ConsultaTitulos then opens and Principal.cliente holds 103.
        tocarLinha(tela.findViewById(R.id.listView), 0);
        AlertDialog detalhes = ShadowAlertDialog.getLatestAlertDialog();
        String mensagem = shadowOf(detalhes).getMessage().toString();
        assertTrue(mensagem, mensagem.contains("JOSE CARLOS PEREIRA") && mensagem.contains("SOROCABA-SP"));
        detalhes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        seguir(tela, ConsultaTitulos.class);
        assertEquals(103, Principal.cliente.getCodigo());
    }

    /** The codes of the clients listed with this filter (spinner position) and text. */
    private List<String> buscar(ConsultaCliente tela, int filtro, String texto) {
        selecionar(tela, R.id.sFiltro, filtro);
        pesquisar(tela.findViewById(R.id.etPesquisa), texto);
        ListView lista = tela.findViewById(R.id.listView);
        List<String> codigos = new ArrayList<>();
        // Adapter items are maps whose "cod" entry holds the client code; toString lets it compare
        // with the expected strings whatever its stored type.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) codigos.add(((Map<?, ?>) lista.getAdapter().getItem(i)).get("cod").toString());
        return codigos;
    }

    @Test
    public void titulosVencidosTotalESaldoDoLimite() {
        ConsultaTitulos titulos = titulosDe(iniciarAtualizado(), "BOA VISTA");
        ListView lista = titulos.findViewById(R.id.listView);
        assertEquals(List.of("BOLETO Venc: 20/11/2099    R$: 320,50", "DUPLICATA Venc: 20/10/2026    R$: 450,00"), linhas(lista));
        // The "img" entry holds the drawable id as a string: the 2099 boleto is marked not overdue
        // and the 2026 duplicata overdue.
        assertEquals(String.valueOf(R.drawable.navencido), ((Map<?, ?>) lista.getAdapter().getItem(0)).get("img"));
        assertEquals(String.valueOf(R.drawable.vencido), ((Map<?, ?>) lista.getAdapter().getItem(1)).get("img"));
        assertEquals("2", ((TextView) titulos.findViewById(R.id.TVTitulos)).getText().toString());
        assertEquals("R$770,50", ((TextView) titulos.findViewById(R.id.TVTotal)).getText().toString());
        // The balance is the credit limit minus the open total, so 4.229,50 + 770,50 = 5.000,00 is
        // the limit this client has.
        assertEquals("R$4.229,50", ((TextView) titulos.findViewById(R.id.tvSaldo)).getText().toString());
    }

    @Test
    public void ultimosPedidosCopiaOsItensAteOEstoque() {
        PrincipalActivity home = iniciarAtualizado();
        // Stock of 2001 is lowered to 3 before any screen opens, so the copy below is capped by
        // it.
        new ProdutoDao().AtualizarEstoque("2001", 3.0);
        ConsultaTitulos titulos = titulosDe(home, "BOA VISTA");
        menu(titulos, R.id.Avancar);
        UltimosPedidos ultimos = seguir(titulos, UltimosPedidos.class);
        ListView lista = ultimos.findViewById(R.id.LVPedidos);
        assertEquals(2, lista.getAdapter().getCount());
        assertTrue(linhas(lista).get(0).startsWith("Pedido N°: 5001  Data: 03/11/2026"));

        tocarLinha(lista, 0);
        // The negative button of the order's dialog copies that order into a new one and opens
        // PedidoInformacao.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PedidoInformacao info = seguir(ultimos, PedidoInformacao.class);
        List<String> itens = new ArrayList<>();
        // Items are read from the stored order, not the screen: 1001 keeps its 12.0 while 2001 is
        // cut to the 3.0 in stock.
        for (PedidoItem i : new PedidoCon().Buscar(Principal.pedido.getCodigo()).getItens()) itens.add(i.getProduto() + " x " + i.getQtdvendida());
        assertEquals(List.of("1001 x 12.0", "2001 x 3.0"), itens);

        // on the a prazo table the copied items sell at its price; their standard price stays the unit price
        selecionar(info, R.id.STabPreco, 1);
        // Advancing with table position 1 reprices the copied items; item 0 (1001) then sells at
        // 8.93 and keeps 8.5 as its standard price.
        menu(info, R.id.Avancar);
        PedidoItem refrigerante = new PedidoCon().Buscar(Principal.pedido.getCodigo()).getItens().get(0);
        assertEquals(8.93, refrigerante.getPrecovenda(), 0.001);
        assertEquals(8.5, refrigerante.getPrecopadrao(), 0.001);
    }
}
