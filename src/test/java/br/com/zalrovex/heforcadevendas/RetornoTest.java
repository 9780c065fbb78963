/*
 * Covers Utilitarios > Nota de Retorno. Gerar puts every product's remaining stock on one order,
 * and confirming sends it to the fake server (servidor). The stock read through ProdutoCon before
 * the order is compared with the item quantities the server received. A second Gerar then has
 * nothing to return. Stock movement is then turned on in the permission, which makes the products
 * count again.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.view.PedidoRetorno;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 33: Utilitarios > Nota de Retorno puts all the stock on one order and sends it. */
public class RetornoTest extends AppTest {

    @Test
    public void gerarFazOPedidoDeRetornoESimOEnvia() {
        PrincipalActivity home = iniciarAtualizado();
        Map<String, Double> estoque = new HashMap<>();
        // Takes each product's stock before the return order, to compare with what is sent.
        for (Produto produto : new ProdutoCon().BuscarComEstoque()) {
            estoque.put(produto.getCodigo(), produto.getProdutoEstoque().getEstoque());
        }
        PedidoRetorno retorno = utilitario(home, "Nota de Retorno", PedidoRetorno.class);
        clicar(retorno, R.id.gerar);
        AlertDialog gerado = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pedido de Retorno gerado com sucesso!", shadowOf(gerado).getMessage().toString());
        // The neutral button closes the success message. The next dialog's positive button is the
        // "Sim" that sends the order.
        gerado.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<Pedido> recebidos = servidor.getPedidosRecebidos();
        // The return order is the last one the server received.
        Pedido enviado = recebidos.get(recebidos.size() - 1);
        assertEquals("13", enviado.getTipopedido());
        // Once sent, the stored order is marked exported with "1".
        assertEquals("1", new PedidoCon().Buscar(enviado.getCodigo()).getExportado());
        Map<String, Double> devolvido = new HashMap<>();
        for (PedidoItem item : enviado.getItens()) devolvido.put(item.getProduto(), item.getQtdvendida());
        assertEquals(5, devolvido.size());
        // Each returned quantity equals that product's stock before the order, for all five
        // products.
        assertEquals(estoque, devolvido);

        // the whole stock left the tablet on that order: a second one has nothing to take
        clicar(utilitario(home, "Nota de Retorno", PedidoRetorno.class), R.id.gerar);
        AlertDialog erro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Não há produtos disponiveis", shadowOf(erro).getMessage().toString());
        // and OK offers nothing to send
        erro.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // OK on the error opens no new dialog.
        assertEquals(erro, ShadowAlertDialog.getLatestAlertDialog());

        // without stock movement the products' own stock counts
        Permissao permissao = new PermissaoDao().Buscar();
        permissao.setMovimentaEstoque(1);
        // The changed permission is saved through Inserir, the same call used to store it in the
        // item tests.
        new PermissaoDao().Inserir(permissao);
        assertEquals(5, new ProdutoCon().BuscarComEstoque().size());
    }
}
