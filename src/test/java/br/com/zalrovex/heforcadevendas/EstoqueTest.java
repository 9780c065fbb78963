/*
 * Checks that the product item screen first shows the tablet's own stock, and that bEstoque then
 * replaces it with the stock the server reports. The test reads the stock brought by the update,
 * zeroes the local count, then opens an order. It searches for the product, opens the product and
 * compares the label before and after the button.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.util.Moeda;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;

import org.junit.Test;

/** Job 35: PedidoItemVenda1 > bEstoque shows the stock the server has now. */
public class EstoqueTest extends AppTest {

    @Test
    public void bEstoqueMostraOEstoqueDoServidor() {
        PrincipalActivity home = iniciarAtualizado();
        ProdutoDao produtoDao = new ProdutoDao();
        // the server's stock, as the update brought it; the tablet's own count then drops to 0
        double noServidor = produtoDao.getProduto("1002").getProdutoEstoque().getEstoque();
        produtoDao.AtualizarEstoque("1002", 0.0);

        PedidoInformacao informacao = abrirPedido(home, "BOA VISTA");
        menu(informacao, R.id.Avancar);
        ConsultarProduto produtos = seguir(informacao, ConsultarProduto.class);
        pesquisar(produtos.findViewById(R.id.ETPesquisa), "AGUA");
        tocarLinha(produtos.findViewById(R.id.LVProdutos), 0);
        PedidoItemVenda1 item = seguir(produtos, PedidoItemVenda1.class);
        TextView tvEstoque = item.findViewById(R.id.tvEstoque);
        // The local count was set to 0, so the label shows "0.00" until the server is asked.
        assertEquals("0.00", tvEstoque.getText().toString());

        clicar(item, R.id.bEstoque);
        // The expected value goes through Moeda.Format, the same formatting as the label, so only
        // the number is compared.
        assertEquals(Moeda.Format(noServidor), tvEstoque.getText().toString());
    }
}
