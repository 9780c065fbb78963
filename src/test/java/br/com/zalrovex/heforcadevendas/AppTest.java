/*
 * Shared harness for the screen tests. It sets up and tears down around every test and gives
 * helpers that click, type, and pick list rows and dialog entries, then run idle() so posted work
 * has landed before any assertion. Navigation follows the Intent a screen started last and builds
 * that Activity from it, so the helpers must be called in the order a user moves through the app.
 * Subclasses chain them, for example iniciarAtualizado then utilitario, and assert on dialogs,
 * toasts and the app's data classes.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.view.Atualizar;
import br.com.zalrovex.heforcadevendas.view.ConsultaCliente;
import br.com.zalrovex.heforcadevendas.view.ConsultaTitulos;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.SplashActivity;
import br.com.zalrovex.heforcadevendas.view.SubConfigEmpresa;
import br.com.zalrovex.heforcadevendas.view.UltimosPedidos;
import br.com.zalrovex.heforcadevendas.view.Utilitarios;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import servidor.HeServidor;

/**
 * Runs the app as a user does: the launcher, then the screens each one starts. The server
 * stand-in runs in-process on 127.0.0.1:8080, afresh for every test, and every test is a new
 * tablet (its own ANDROID_ID), so its first update is a full one. AsyncTasks run at once, and their results on idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Created for each test by novoTablet and stopped after it by pararServidor.
     */
    protected HeServidor servidor;
    /**
     * Temporary file whose path is put in the nfeprinter.out system property; tests can read
     * printed output from it.
     */
    protected File impressora;

    @Before
    public void novoTablet() throws IOException {
        // pararServidor stops this server after every test, so the next test can bind the same
        // port.
        servidor = HeServidor.iniciar(8080);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The random UUID's 32 hex digits lose their dashes and are cut to the first 16, giving a
        // 16-character ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        impressora = File.createTempFile("impressora", ".txt");
        System.setProperty("nfeprinter.out", impressora.getAbsolutePath());
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /** SplashActivity, then the home screen it opens. */
    protected PrincipalActivity iniciar() {
        // setup() runs create, start and resume, so the splash has already fired its Intent when
        // seguir reads it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return seguir(splash, PrincipalActivity.class);
    }

    /** Home, the address of the stand-in saved on Configurar > Empresa, and Atualizar. */
    protected PrincipalActivity iniciarAtualizado() {
        PrincipalActivity home = iniciar();
        SubConfigEmpresa empresa = Robolectric.buildActivity(SubConfigEmpresa.class).setup().get();
        ((EditText) empresa.findViewById(R.id.etIp)).setText("127.0.0.1");
        // The address must be saved before Atualizar, which needs it to reach the server. Without
        // it the update ends in the connection error that AtualizarTest checks.
        clicar(empresa, R.id.bSalvar);
        Atualizar atualizar = Robolectric.buildActivity(Atualizar.class).setup().get();
        clicar(atualizar, R.id.BAtualizar);
        return home;
    }

    /** The screen comes back to the front, as when the one it opened closes. */
    protected static void retomar(Activity tela) {
        // onResume is protected on Activity, so it is called by reflection. No pause or other
        // lifecycle step runs.
        ReflectionHelpers.callInstanceMethod(tela, "onResume");
        idle();
    }

    /** The activity that de started last, created and resumed. */
    protected <T extends Activity> T seguir(Activity de, Class<T> tipo) {
        // idle() first lets any posted work start its Activity before the Intent is read.
        idle();
        // getNextStartedActivity takes the Intent off the queue, so following the same screen
        // twice needs it to be started twice.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertNotNull("nenhuma tela aberta por " + de.getClass().getSimpleName(), intent);
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        // Building with the Intent passes its extras to the new screen.
        return Robolectric.buildActivity(tipo, intent).setup().get();
    }

    /** Taps the Utilitarios grid entry with this text and follows the screen it opens. */
    protected <T extends Activity> T utilitario(PrincipalActivity home, String entrada, Class<T> tipo) {
        clicar(home, R.id.ibUtilitarios);
        Utilitarios utilitarios = seguir(home, Utilitarios.class);
        GridView grid = utilitarios.findViewById(R.id.gridView);
        // Each cell is made afresh by the grid's adapter and tapped through its imageView; the
        // first cell whose label matches wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View celula = grid.getAdapter().getView(i, null, grid);
            if (((android.widget.TextView) celula.findViewById(R.id.textView)).getText().toString().equals(entrada)) {
                celula.findViewById(R.id.imageView).performClick();
                return seguir(utilitarios, tipo);
            }
        }
        throw new AssertionError("entrada ausente: " + entrada);
    }

    /**
     * An order of client 101 for qtd of produto at its unit price, stored with the app's PedidoCon
     * (stock moves as for an item saved on screen); exportado 1 is sent, 2 accepted by the server.
     */
    protected Pedido pedidoGravado(String exportado, int serie, String produto, double qtd) {
        Pedido pedido = new Pedido();
        // The code is one past the last stored order, so calls in a row give codes in a row.
        pedido.setCodigo(new PedidoCon().UltimoPedido() + 1);
        pedido.setCliente(101);
        pedido.setTabpreco(1);
        pedido.setCondpagto(1);
        pedido.setData(Data.Atual());
        pedido.setTipopedido("0");
        pedido.setExportado(exportado);
        pedido.setSerie(serie);
        // BuscarProd with "ITEM" gives back an object usable as a PedidoItem. Its unit price fills
        // both precovenda and precovendido.
        PedidoItem item = (PedidoItem) new ProdutoDao().BuscarProd(produto, "ITEM");
        item.setPedido(pedido.getCodigo());
        item.setProduto(produto);
        item.setQtdvendida(qtd);
        item.setPrecovenda(item.getPrecounitario());
        item.setPrecovendido(item.getPrecounitario());
        pedido.setItens(Collections.singletonList(item));
        new PedidoCon().Inserir(pedido);
        return pedido;
    }

    /** Presses the keypad's keys (Buttons with these texts), one a character. */
    protected static void teclar(Activity tela, String teclas) {
        // Every character needs a matching Button in the window. Otherwise tecla returns null and
        // performClick throws a NullPointerException.
        for (char c : teclas.toCharArray()) tecla(tela.getWindow().getDecorView(), String.valueOf(c)).performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals rotulo. It
     * returns null when none matches.
     */
    private static Button tecla(View v, String rotulo) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(rotulo)) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = tecla(((ViewGroup) v).getChildAt(i), rotulo);
            if (b != null) return b;
        }
        return null;
    }

    /** Taps the row and picks the entry with this text in the dialog it opens. */
    protected void opcao(ListView lista, int linha, String opcao) {
        tocarLinha(lista, linha);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // indexOf gives -1 when no entry has that text.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(opcao));
        idle();
    }

    protected void clicar(Activity tela, int id) {
        tela.findViewById(id).performClick();
        idle();
    }

    protected void menu(Activity tela, int id) {
        tela.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    protected void tocarLinha(ListView lista, int posicao) {
        // populateItems makes the list lay out its rows before the click.
        shadowOf(lista).populateItems();
        // A row view is built from the adapter only to be handed to performItemClick, along with
        // the position and item id.
        View linha = lista.getAdapter().getView(posicao, null, lista);
        lista.performItemClick(linha, posicao, lista.getAdapter().getItemId(posicao));
        idle();
    }

    /** Home > ibPedido, the client found by this razão and its details' Avançar: its titles. */
    protected ConsultaTitulos titulosDe(PrincipalActivity home, String razao) {
        clicar(home, R.id.ibPedido);
        ConsultaCliente clientes = seguir(home, ConsultaCliente.class);
        pesquisar(clientes.findViewById(R.id.etPesquisa), razao);
        tocarLinha(clientes.findViewById(R.id.listView), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return seguir(clientes, ConsultaTitulos.class);
    }

    /** The client's titles, then Avancar on them and on its last orders: the new order's header. */
    protected PedidoInformacao abrirPedido(PrincipalActivity home, String razao) {
        ConsultaTitulos titulos = titulosDe(home, razao);
        menu(titulos, R.id.Avancar);
        UltimosPedidos ultimos = seguir(titulos, UltimosPedidos.class);
        menu(ultimos, R.id.Avancar);
        return seguir(ultimos, PedidoInformacao.class);
    }

    /** Types the text and presses the keyboard's search key. */
    protected void pesquisar(EditText campo, String texto) {
        campo.setText(texto);
        // onEditorAction calls the field's editor-action listener with IME_ACTION_SEARCH; no key
        // event is sent.
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    protected void selecionar(Activity tela, int spinner, int posicao) {
        ((Spinner) tela.findViewById(spinner)).setSelection(posicao);
        idle();
    }

    /** The texts of each row of the list, joined by spaces. */
    protected List<String> linhas(ListView lista) {
        List<String> linhas = new ArrayList<>();
        // Rows are built from the adapter, not read from the screen, so rows scrolled out of view
        // count too.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) linhas.add(texto(lista.getAdapter().getView(i, null, lista)));
        return linhas;
    }

    /**
     * A TextView gives its text. A group joins its children's non-empty texts, depth-first, with
     * single spaces: for example "2" and "REFRI" give "2 REFRI". Anything else, or an empty group,
     * gives "".
     */
    private static String texto(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> partes = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String parte = texto(((ViewGroup) v).getChildAt(i));
            if (!parte.isEmpty()) partes.add(parte);
        }
        return String.join(" ", partes);
    }

    protected Dialog ultimoDialogo() {
        // The latest dialog of any kind, not only an AlertDialog.
        return ShadowDialog.getLatestDialog();
    }

    protected static void idle() {
        // Runs every task due now on the main looper; tasks delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
