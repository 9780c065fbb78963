/*
 * Tests the picture screen opened by a long press on the first product of an order's product list.
 * It shows the product name as the title, its price, and a placeholder drawable when no picture is
 * stored. After DownloadService.saveImage stores the picture of product 1002, a second long press
 * shows the stored bitmap.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.ImagemProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;

import org.junit.Test;

/** Job 22: a product's picture and price, from a long press on the order's product list. */
public class ImagemProdutoTest extends AppTest {

    private static void pressionar(ListView lista) {
        // populateItems creates the child views so getChildAt(0) is not null. The listener is then
        // called directly for position 0, and idle lets the started activity be recorded.
        shadowOf(lista).populateItems();
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void mostraAFotoEOPrecoOuOMarcadorSemFoto() {
        PedidoInformacao informacao = abrirPedido(iniciarAtualizado(), "BOA VISTA");
        menu(informacao, R.id.Avancar);
        ConsultarProduto produtos = seguir(informacao, ConsultarProduto.class);
        ListView lista = produtos.findViewById(R.id.LVProdutos);
        pressionar(lista);
        ImagemProduto imagem = seguir(produtos, ImagemProduto.class);
        assertEquals("AGUA MINERAL 500ML", imagem.getTitle().toString());
        assertEquals("2,00", ((TextView) imagem.findViewById(R.id.textView)).getText().toString());
        ImageView foto = imagem.findViewById(R.id.imageView);
        // With no stored picture, the view holds the semfoto drawable, identified by its resource
        // id.
        assertEquals(R.drawable.semfoto, shadowOf(foto.getDrawable()).getCreatedFromResId());

        // The picture of 1002 is fetched from the test server and stored. The new long press must
        // then show a bitmap 160 pixels wide instead of the placeholder.
        DownloadService.saveImage("http://127.0.0.1:8080/", "1002", imagem);
        pressionar(lista);
        foto = seguir(produtos, ImagemProduto.class).findViewById(R.id.imageView);
        assertEquals(160, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
    }
}
