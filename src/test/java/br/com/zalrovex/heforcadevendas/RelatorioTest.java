/*
 * Covers the Fiscal reports under Utilitarios. The first entry shows each product's starting
 * stock, quantity sold and current stock. The second lists issued invoices that belong to an
 * order. Each report's print menu writes to the impressora file, which is then read back as UTF-8.
 * Orders and invoices are prepared through pedidoGravado, PedidoDao, Service and NfeDao before the
 * report opens.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.view.RelatorioNota;
import br.com.zalrovex.heforcadevendas.view.RelatorioVenda;
import br.com.zalrovex.heforcadevendas.view.RelatoriosList;

import org.junit.Test;

import java.nio.file.Files;

/** Jobs 31 and 32: Utilitarios > Fiscal > the sales report and the issued invoices, printed. */
public class RelatorioTest extends AppTest {

    /**
     * Builds the row through the adapter's getView with no recycled view, so a row can be read
     * without scrolling the list. The two info fields are joined by a newline.
     */
    private static String linha(ListView lista, int posicao) {
        View linha = lista.getAdapter().getView(posicao, null, lista);
        return ((TextView) linha.findViewById(R.id.tvInfo1)).getText() + "\n"
                + ((TextView) linha.findViewById(R.id.tvInfo2)).getText();
    }

    @Test
    public void relatorioDeVendasNaTelaEImpresso() throws Exception {
        PrincipalActivity home = iniciarAtualizado();
        // Selling 12 of product 1001 gives the report one product that has moved.
        pedidoGravado("1", -1, "1001", 12);
        RelatoriosList relatorios = utilitario(home, "Fiscal", RelatoriosList.class);
        tocarLinha(relatorios.getListView(), 0);
        RelatorioVenda venda = seguir(relatorios, RelatorioVenda.class);
        ListView lista = venda.findViewById(R.id.listView);
        assertEquals(5, lista.getAdapter().getCount());
        assertEquals("1001-REFRIGERANTE COLA 2L\nEstoque Inicial = 240.0 Qtde Vendida = 12.0 Estoque Atual = 228.0",
                linha(lista, 4));

        menu(venda, R.id.action_imprimir);
        String impresso = new String(Files.readAllBytes(impressora.toPath()), "UTF-8");
        assertTrue(impresso.contains("1001-REFRIGERANTE COLA 2L\nIni: 240.0 Vend: 12.0 Atual: 228.0\n"));
        assertTrue(impresso.contains("1002-AGUA MINERAL 500ML\nIni: 600.0 Vend: 0.0 Atual: 600.0\n"));
    }

    @Test
    public void notasEmitidasNaTelaEImpressas() throws Exception {
        PrincipalActivity home = iniciarAtualizado();
        Pedido pedido = pedidoGravado("1", 1, "1001", 12);
        // The order takes the server's next note number, and the invoice stored for it is fetched
        // by series 1 and that number.
        pedido.setNota(Service.getProximaNota());
        new PedidoDao().Alterar(pedido);
        Nfe nfe = Service.ChecarNota(1, pedido.getNota());
        NfeDao.Replace(nfe);
        // A second invoice is stored with no order behind it. The report's single row shows only
        // invoices tied to an order are listed.
        Nfe semPedido = Service.ChecarNota(1, Service.getProximaNota());
        NfeDao.Replace(semPedido);

        RelatoriosList relatorios = utilitario(home, "Fiscal", RelatoriosList.class);
        // Position 1 of the Fiscal list opens the invoice report.
        tocarLinha(relatorios.getListView(), 1);
        RelatorioNota notas = seguir(relatorios, RelatorioNota.class);
        ListView lista = notas.findViewById(R.id.listView);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Série = 1 Nota = " + pedido.getNota() + " Protocolo = " + nfe.getProtocolo()
                + "\nChave = " + nfe.getChave(), linha(lista, 0));

        menu(notas, R.id.action_imprimir);
        String impresso = new String(Files.readAllBytes(impressora.toPath()), "UTF-8");
        assertTrue(impresso.contains("Série :1 Nota :" + pedido.getNota() + " Protocolo :" + nfe.getProtocolo() + "\n"));
        assertTrue(impresso.contains("Chave :\n   " + nfe.getChave() + "\n")); // the whole key, on its own line
    }
}
