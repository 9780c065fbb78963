package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.zalrovex.heforcadevendas.adapters.ComprarAdapter;
import br.com.zalrovex.heforcadevendas.view.ConsultaCliente;
import br.com.zalrovex.heforcadevendas.view.ConsultaTitulos;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;
import br.com.zalrovex.heforcadevendas.view.UltimosPedidos;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/** An order made the way a user makes it, for the tests of the screens that follow (jobs 10 to 18). */
public abstract class PedidoAppTest extends AppTest {

    /**
     * Back on home, ibPedido > the client > its titles > last orders > header with the type at
     * this position > the product: the quantity typed on the keypad, the price if given, Gravar.
     * Returns the product screen, where the order stays open.
     */
    protected ConsultarProduto pedido(PrincipalActivity home, int cliente, int tipo, String produto, String qtd,
                                      String preco) {
        retomar(home);
        clicar(home, R.id.ibPedido);
        ConsultaCliente clientes = seguir(home, ConsultaCliente.class);
        ListView lista = clientes.findViewById(R.id.listView);
        int i = 0;
        while (!((Map<?, ?>) lista.getAdapter().getItem(i)).get("cod").equals(String.valueOf(cliente))) i++;
        tocarLinha(lista, i);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ConsultaTitulos titulos = seguir(clientes, ConsultaTitulos.class);
        menu(titulos, R.id.Avancar);
        UltimosPedidos ultimos = seguir(titulos, UltimosPedidos.class);
        menu(ultimos, R.id.Avancar);
        PedidoInformacao informacao = seguir(ultimos, PedidoInformacao.class);
        ((Spinner) informacao.findViewById(R.id.STipoPedidoo)).setSelection(tipo);
        idle();
        menu(informacao, R.id.Avancar);
        ConsultarProduto produtos = seguir(informacao, ConsultarProduto.class);
        ListView lv = produtos.findViewById(R.id.LVProdutos);
        i = 0;
        while (!((ComprarAdapter) lv.getAdapter()).getItemCod(i).equals(produto)) i++;
        tocarLinha(lv, i);
        PedidoItemVenda1 item = seguir(produtos, PedidoItemVenda1.class);
        teclar(item, qtd);
        if (preco != null) ((EditText) item.findViewById(R.id.ETPrecoVendido)).setText(preco);
        menu(item, R.id.Gravar);
        assertTrue(item.isFinishing());
        return produtos;
    }

    /** Taps the keys of PedidoItemVenda1's keypad, one per character. */
    protected static void teclar(Activity tela, String teclas) {
        for (char c : teclas.toCharArray()) {
            ArrayList<View> tecla = new ArrayList<>();
            tela.findViewById(R.id.keyboard).findViewsWithText(tecla, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            tecla.get(0).performClick();
        }
    }

    /** The screen comes back to the front, as when the one it opened closes. */
    protected static void retomar(Activity tela) {
        ReflectionHelpers.callInstanceMethod(tela, "onResume");
        idle();
    }
}
