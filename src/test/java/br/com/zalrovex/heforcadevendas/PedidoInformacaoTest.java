/*
 * Covers the order header screen (PedidoInformacao) and the product search (ConsultarProduto),
 * both inside an order and on its own from Utilitarios. Spinner positions chosen in the header are
 * checked against the order stored through PedidoCon. A new client with no condition left on the
 * chosen table cannot advance. In the product list, rows are checked after text search, family
 * filter and a chosen price table.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Jobs 6 and 7: the order's header, and the product search in and out of an order. */
public class PedidoInformacaoTest extends AppTest {

    @Test
    public void tabelaCondicaoETipoFicamNoPedido() {
        PedidoInformacao info = abrirPedido(iniciarAtualizado(), "BOA VISTA");
        selecionar(info, R.id.STabPreco, 1);
        selecionar(info, R.id.SCondPagto, 1);
        selecionar(info, R.id.STipoPedidoo, 2);
        menu(info, R.id.Avancar);
        seguir(info, ConsultarProduto.class);
        // Avancar has already stored the order, so it is read back from the database, not taken
        // from the screen.
        Pedido pedido = new PedidoCon().Buscar(Principal.pedido.getCodigo());
        assertEquals(101, pedido.getCliente());
        // Spinner positions are not stored values. Table position 1 is stored as 2, condition
        // position 1 as 3, and type position 2 as "2".
        assertEquals(2, pedido.getTabpreco());
        assertEquals(3, pedido.getCondpagto());
        assertEquals("2", pedido.getTipopedido());
    }

    @Test
    public void clienteNovoSemCondicaoAVistaNaTabelaNaoAvanca() {
        PrincipalActivity home = iniciarAtualizado();
        Cliente cliente = new ClienteCon().Buscar(102);
        cliente.setNovo("1");
        // Client 102 is saved as new before its order is opened.
        new ClienteCon().Alterar(cliente);
        PedidoInformacao info = abrirPedido(home, "SAO JORGE");
        selecionar(info, R.id.STabPreco, 1);
        // For this new client, table position 1 leaves the condition spinner empty.
        assertEquals(0, ((Spinner) info.findViewById(R.id.SCondPagto)).getCount());
        menu(info, R.id.Avancar);
        assertEquals("Campo Condição de Pagamento,\nnão pode ficar em Branco.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal starts no activity, so the screen stays on the header.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void produtosDoPedidoPorTextoEFamilia() {
        PedidoInformacao info = abrirPedido(iniciarAtualizado(), "BOA VISTA");
        menu(info, R.id.Avancar);
        ConsultarProduto produtos = seguir(info, ConsultarProduto.class);
        ListView lista = produtos.findViewById(R.id.LVProdutos);
        // Without search or filter, the order lists all 5 products.
        assertEquals(5, lista.getAdapter().getCount());
        pesquisar(produtos.findViewById(R.id.ETPesquisa), "AGUA");
        assertEquals(List.of("1002 1002-AGUA MINERAL 500ML\nValor R$ 2,00    Estoque :600.00"), linhas(lista));
        ((EditText) produtos.findViewById(R.id.ETPesquisa)).setText("");
        selecionar(produtos, R.id.SFiltro, 2);
        assertEquals(List.of("3001 3001-DETERGENTE NEUTRO 500ML\nValor R$ 2,79    Estoque :300.00"), linhas(lista));
    }

    @Test
    public void consultaProdutosForaDoPedidoComPrecoDaTabela() {
        ConsultarProduto produtos = utilitario(iniciarAtualizado(), "Consulta Produtos", ConsultarProduto.class);
        selecionar(produtos, R.id.STabPreco, 1);
        pesquisar(produtos.findViewById(R.id.ETPesquisa), "ARROZ");
        // Table position 1 gives rice a price of R$ 29,30. The stock column still shows 120.
        assertEquals(List.of("2001 2001-ARROZ TIPO 1 5KG\nValor R$ 29,30    Estoque :120.00"), linhas(produtos.findViewById(R.id.LVProdutos)));
    }
}
