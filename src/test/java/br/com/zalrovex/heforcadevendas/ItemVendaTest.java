/*
 * Covers an order item as typed on the item screens, reached through the order header and the
 * product search. Keys are sent with teclar, where "←" erases one character of the focused field.
 * Gravar is then used, and the stored order is read back through PedidoCon to check what was
 * saved. PedidoItemVenda1 applies discount, multiple, stock and floor-price rules and shows
 * refusals in a dialog. PedidoItemVenda2, opened on the second price table with alterapreco "0",
 * takes quantities only and saves at the table price.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 8 and 9: an order's item with price rules (PedidoItemVenda1) or by quantities only (PedidoItemVenda2). */
public class ItemVendaTest extends AppTest {

    @Test
    public void itemComDescontoDoTecladoGravadoMudaOTotal() {
        // Price table position 0 makes the item open in PedidoItemVenda1.
        ConsultarProduto produtos = produtosDoPedido(iniciarAtualizado(), 0);
        PedidoItemVenda1 item = item(produtos, "REFRIGERANTE", PedidoItemVenda1.class);
        teclar(item, "6");
        item.findViewById(R.id.ETDesconto).requestFocus();
        // Four erases clear the discount field before typing 5. The sold price then drops to 8,07.
        teclar(item, "←←←←5");
        assertEquals("8,07", ((EditText) item.findViewById(R.id.ETPrecoVendido)).getText().toString());
        menu(item, R.id.Gravar);
        assertTrue(item.isFinishing());
        assertEquals(List.of("1001 x 6.0 a 8.07"), itensGravados());
        // The order total is 6 × 8.07 = 48.42, compared with a tolerance of 0.001.
        assertEquals(48.42, new PedidoCon().Buscar(Principal.pedido.getCodigo()).getTotal(), 0.001);
    }

    @Test
    public void itemRecusaMultiploEstoqueEPrecoAbaixoDoPiso() {
        PedidoItemVenda1 item = item(produtosDoPedido(iniciarAtualizado(), 0), "REFRIGERANTE", PedidoItemVenda1.class);
        teclar(item, "5");
        // Product 1001 is sold in multiples of 6.0, so a quantity of 5 is refused.
        assertEquals("A quantidade deve ser mútiplo de 6.0", gravarRecusado(item));
        // One erase plus 246 makes the quantity 246. That is a multiple of 6 but above the 240
        // units in stock.
        teclar(item, "←246");
        assertEquals("Quantidade Insuficiente", gravarRecusado(item));
        // Three erases clear 246, and the quantity becomes 6 again. The four erases on the price
        // field then leave a price of 7, below the lowest price allowed.
        teclar(item, "←←←6");
        item.findViewById(R.id.ETPrecoVendido).requestFocus();
        teclar(item, "←←←←7");
        assertEquals("Desconto não Autorizado!", gravarRecusado(item));
        // None of the three refusals stored anything.
        assertEquals(List.of(), itensGravados());
    }

    /** The price field shows 1.000,00 when the item is opened again (Moeda.Format), and Gravar reads it back. */
    @Test
    public void itemDeMilReaisEditadoEGravado() {
        ConsultarProduto produtos = produtosDoPedido(iniciarAtualizado(), 0);
        PedidoItemVenda1 item = item(produtos, "REFRIGERANTE", PedidoItemVenda1.class);
        teclar(item, "6");
        item.findViewById(R.id.ETPrecoVendido).requestFocus();
        // The price field is cleared and set to 1000 before saving 6 units.
        teclar(item, "←←←←1000");
        menu(item, R.id.Gravar);
        item = item(produtos, "REFRIGERANTE", PedidoItemVenda1.class);
        assertEquals("1.000,00", ((EditText) item.findViewById(R.id.ETPrecoVendido)).getText().toString());
        // One erase removes the 6, so the quantity becomes 12 while the reopened price of 1.000,00
        // is kept.
        teclar(item, "←12");
        menu(item, R.id.Gravar);
        assertTrue(item.isFinishing());
        assertEquals(List.of("1001 x 12.0 a 1000.0"), itensGravados());

        // a refused edit, then Voltar > Não: the order keeps the item as stored
        item = item(produtos, "REFRIGERANTE", PedidoItemVenda1.class);
        // Two erases clear 12 and 300 exceeds stock. The edit is refused, so the stored 12 must
        // survive leaving the screen.
        teclar(item, "←←300");
        assertEquals("Quantidade Insuficiente", gravarRecusado(item));
        menu(item, R.id.Voltar);
        manter();
        assertEquals(12.0, Principal.pedido.getItens().get(0).getQtdvendida(), 0);
    }

    @Test
    public void itemPorQuantidadeGravadoNoPrecoDaTabela() {
        PrincipalActivity home = iniciarAtualizado();
        PermissaoDao permissoes = new PermissaoDao();
        Permissao permissao = permissoes.Buscar();
        // Saving the permission with alterapreco "0" before opening the order makes the item open
        // in PedidoItemVenda2.
        permissao.setAlterapreco("0");
        permissoes.Inserir(permissao);
        ConsultarProduto produtos = produtosDoPedido(home, 1);
        PedidoItemVenda2 item = item(produtos, "AGUA", PedidoItemVenda2.class);
        teclar(item, "12");
        menu(item, R.id.Gravar);
        assertTrue(item.isFinishing());
        // The saved price 2.1 is the price of product 1002 on the table at position 1.
        assertEquals(List.of("1002 x 12.0 a 2.1"), itensGravados());

        // no quantity is refused; the back key > Não keeps the item as stored
        item = item(produtos, "AGUA", PedidoItemVenda2.class);
        // Both erases leave the quantity empty. Gravar does not refuse this, so leaving with the
        // back key still asks about removal.
        teclar(item, "←←");
        menu(item, R.id.Gravar);
        item.onBackPressed();
        manter();
        assertEquals(12.0, Principal.pedido.getItens().get(0).getQtdvendida(), 0);
    }

    /** "Não" on the dialog that asks whether to remove the item. */
    private void manter() {
        // On this dialog "Não" is the positive button, so clicking it keeps the item.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A new order of client 101 on the price table at this position: its product search. */
    private ConsultarProduto produtosDoPedido(PrincipalActivity home, int tabela) {
        PedidoInformacao info = abrirPedido(home, "BOA VISTA");
        selecionar(info, R.id.STabPreco, tabela);
        menu(info, R.id.Avancar);
        return seguir(info, ConsultarProduto.class);
    }

    /** Searches the product and taps its row: the item screen it opens. */
    private <T extends Activity> T item(ConsultarProduto produtos, String texto, Class<T> tela) {
        pesquisar(produtos.findViewById(R.id.ETPesquisa), texto);
        tocarLinha(produtos.findViewById(R.id.LVProdutos), 0);
        return seguir(produtos, tela);
    }

    /**
     * Formats each stored item as product, quantity and price. The doubles print in Java's default
     * form, so 6 becomes "6.0" and 1000 becomes "1000.0".
     */
    private List<String> itensGravados() {
        List<String> itens = new ArrayList<>();
        for (PedidoItem i : new PedidoCon().Buscar(Principal.pedido.getCodigo()).getItens())
            itens.add(i.getProduto() + " x " + i.getQtdvendida() + " a " + i.getPrecovendido());
        return itens;
    }

    /**
     * A refused Gravar leaves the screen open. The message returned is from the latest dialog
     * shown.
     */
    private String gravarRecusado(Activity item) {
        menu(item, R.id.Gravar);
        assertFalse(item.isFinishing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
