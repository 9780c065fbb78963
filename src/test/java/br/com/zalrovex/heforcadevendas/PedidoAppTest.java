/*
 * Gives the later order tests one helper that builds an order through the screens as a user would.
 * It goes from home through the order header to the product list and then to PedidoItemVenda1. On
 * the item screen it types the quantity, optionally sets the price, and saves. The product list is
 * returned with the order still open, so callers can add more items or go on.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import br.com.zalrovex.heforcadevendas.adapters.ComprarAdapter;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;


/** An order made the way a user makes it, for the tests of the screens that follow (jobs 10 to 18). */
public abstract class PedidoAppTest extends AppTest {

    /**
     * Back on home, ibPedido > the client found by this razão > its titles > last orders > header with the type at
     * this position > the product: the quantity typed on the keypad, the price if given, Gravar.
     * Returns the product screen, where the order stays open.
     */
    protected ConsultarProduto pedido(PrincipalActivity home, String cliente, int tipo, String produto, String qtd,
                                      String preco) {
        // Home is resumed first, so each order starts from a current home screen, even after an
        // earlier order.
        retomar(home);
        PedidoInformacao informacao = abrirPedido(home, cliente);
        selecionar(informacao, R.id.STipoPedidoo, tipo);
        menu(informacao, R.id.Avancar);
        ConsultarProduto produtos = seguir(informacao, ConsultarProduto.class);
        ListView lv = produtos.findViewById(R.id.LVProdutos);
        int i = 0;
        while (!((ComprarAdapter) lv.getAdapter()).getItemCod(i).equals(produto)) i++;
        tocarLinha(lv, i);
        PedidoItemVenda1 item = seguir(produtos, PedidoItemVenda1.class);
        teclar(item, qtd);
        // The price is set directly on the field, not typed, so it replaces the shown price in one
        // step.
        if (preco != null) ((EditText) item.findViewById(R.id.ETPrecoVendido)).setText(preco);
        menu(item, R.id.Gravar);
        // A finishing item screen means Gravar accepted the item.
        assertTrue(item.isFinishing());
        return produtos;
    }
}
