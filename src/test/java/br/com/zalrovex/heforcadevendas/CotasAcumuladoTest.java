/*
 * Tests of three entries of the Utilitarios grid. Cotas lists products against their quotas,
 * filtered by the reached and not-reached radio buttons and by family. Acumulado de Vendas totals
 * stored orders. The last grid cell, Sair, closes the grid. Orders are written straight to storage
 * with pedidoGravado, so no order screens are driven before these screens open.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.adapters.CotasAdapter;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.view.AcumuladoActivity;
import br.com.zalrovex.heforcadevendas.view.Cotas;
import br.com.zalrovex.heforcadevendas.view.Utilitarios;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 29 (Cotas), 30 (Acumulado de Vendas) and 36 (Sair) of the Utilitarios grid. */
public class CotasAcumuladoTest extends AppTest {

    private static List<String> produtos(ListView lista) {
        List<String> codigos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Codes come from CotasAdapter.getItemCod, so the check does not depend on the row
            // text.
            codigos.add(((CotasAdapter) lista.getAdapter()).getItemCod(i));
        }
        return codigos;
    }

    @Test
    public void cotasAtingidasENaoAtingidasPorFamilia() {
        PrincipalActivity home = iniciarAtualizado();
        // 120 units of 1001 reach its quota and 40 units of 2001 do not; 3001 has no sales and
        // counts as not reached.
        pedidoGravado("2", -1, "1001", 120);
        pedidoGravado("1", -1, "2001", 40);
        Cotas cotas = utilitario(home, "Cotas", Cotas.class);
        ListView lista = cotas.findViewById(R.id.LVCotas);
        assertEquals(Arrays.asList("1001", "2001", "3001"), produtos(lista));

        clicar(cotas, R.id.RBAtingido);
        assertEquals(Arrays.asList("1001"), produtos(lista));
        View linha = lista.getAdapter().getView(0, null, lista);
        // The row text ends with the quantity sold for that product, here the 120 written above.
        assertTrue(((TextView) linha.findViewById(R.id.titre)).getText().toString().endsWith("Qtde Vendida: 120"));

        clicar(cotas, R.id.RBNAtingido);
        assertEquals(Arrays.asList("2001", "3001"), produtos(lista));
        ((Spinner) cotas.findViewById(R.id.SPFamilia)).setSelection(3); // MERCEARIA
        idle();
        assertEquals(Arrays.asList("2001"), produtos(lista));

        // a product with no quota does not show the reused row's quota
        CotasAdapter adapter = new CotasAdapter(cotas, Arrays.asList(new ProdutoCon().BuscarProd2("2001"), new ProdutoCon().BuscarProd2("1002")));
        View reusada = adapter.getView(0, null, lista);
        // The row view built for 2001 is reused for 1002, which has no quota. The title must then
        // hold only the product name, with nothing left over from the previous bind.
        adapter.getView(1, reusada, lista);
        assertEquals("  AGUA MINERAL 500ML", ((TextView) reusada.findViewById(R.id.titre)).getText().toString());
    }

    @Test
    public void acumuladoSomaOsPedidosEnviados() {
        PrincipalActivity home = iniciarAtualizado();
        pedidoGravado("1", -1, "1001", 12);
        pedidoGravado("2", -1, "1002", 10);
        pedidoGravado("0", -1, "2001", 1);
        AcumuladoActivity acumulado = utilitario(home, "Acumulado de Vendas", AcumuladoActivity.class);
        // Only the orders with status "1" and "2" count. 12 × 8,50 of 1001 plus 10 × 2,00 of 1002
        // gives 122,00, and the status "0" order of 2001 adds nothing.
        assertEquals("Total Vendido :122,00", ((TextView) acumulado.findViewById(R.id.tvAcumulado)).getText().toString());
    }

    @Test
    public void sairFechaOGrid() {
        PrincipalActivity home = iniciar();
        clicar(home, R.id.ibUtilitarios);
        Utilitarios utilitarios = seguir(home, Utilitarios.class);
        GridView grid = utilitarios.findViewById(R.id.gridView);
        // Sair is always the last cell. The click goes to the cell's imageView, which holds the
        // handler, rather than to the grid item.
        View sair = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        assertEquals("Sair", ((TextView) sair.findViewById(R.id.textView)).getText().toString());
        sair.findViewById(R.id.imageView).performClick();
        assertTrue(utilitarios.isFinishing());
    }
}
