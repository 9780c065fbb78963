/*
 * Opens each Configurar tab by building its activity right after Config. It checks that the tab's
 * choices are stored and change what the app does: the server address persists, a backup can be
 * restored over changed data, and the search mode switches between prefix and anywhere matching.
 * It also checks that the quantity, discount and printer choices reach Permissao and the item
 * screen.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.view.Config;
import br.com.zalrovex.heforcadevendas.view.ConsultarProduto;
import br.com.zalrovex.heforcadevendas.view.PedidoInformacao;
import br.com.zalrovex.heforcadevendas.view.PedidoItemVenda1;
import br.com.zalrovex.heforcadevendas.view.SubConfigEmpresa;
import br.com.zalrovex.heforcadevendas.view.SubConfigHe;
import br.com.zalrovex.heforcadevendas.view.SubConfigSistema;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Jobs 24, 25, 27 and 28: Utilitarios > Configurar and its tabs. Robolectric cannot host the
 * TabActivity's tab activities (LocalActivityManager needs a real ActivityThread), so after Config
 * opens, each tab's activity is started as the tab would start it.
 */
public class ConfigTest extends PedidoAppTest {

    /**
     * Config is opened only to follow the real navigation. The tab's activity is then built on its
     * own, not as a child of Config.
     */
    private <T extends Activity> T aba(PrincipalActivity home, Class<T> tipo) {
        utilitario(home, "Configurar", Config.class);
        return Robolectric.buildActivity(tipo).setup().get();
    }

    @Test
    public void empresaGravaOServidorEMostraOAparelho() {
        SubConfigEmpresa empresa = aba(iniciar(), SubConfigEmpresa.class);
        // ETImei shows the random ANDROID_ID set by novoTablet.
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID), ((EditText) empresa.findViewById(R.id.ETImei)).getText().toString());
        ((EditText) empresa.findViewById(R.id.etIp)).setText("192.168.0.9");
        clicar(empresa, R.id.bSalvar);
        assertEquals("IP Gravado com Sucesso", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A new instance reads the address back, proving it was stored and not only kept in the
        // field.
        empresa = Robolectric.buildActivity(SubConfigEmpresa.class).setup().get();
        assertEquals("192.168.0.9", ((EditText) empresa.findViewById(R.id.etIp)).getText().toString());
    }

    @Test
    public void backupCopiaOBancoERestauracaoODevolve() {
        SubConfigEmpresa empresa = aba(iniciarAtualizado(), SubConfigEmpresa.class);
        clicar(empresa, R.id.bBackup);
        assertEquals("Backup Completo", ShadowToast.getTextOfLatestToast());
        // Backups are files in the app's external files folder whose names start with
        // HEFORCADEVENDAS_; one backup gives exactly one.
        File[] copias = empresa.getExternalFilesDir(null).listFiles((d, nome) -> nome.startsWith("HEFORCADEVENDAS_"));
        assertEquals(1, copias.length);

        // Deleting client 101 changes the data so the restore has something to undo: four clients
        // become three.
        new ClienteDao().Excluir(101);
        assertEquals(3, new ClienteCon().Buscar().size());
        clicar(empresa, R.id.bRestore);
        ShadowAlertDialog escolha = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The restore dialog lists backups by file name; the first is the one just made.
        assertEquals(copias[0].getName(), escolha.getItems()[0].toString());
        escolha.clickOnItem(0);
        assertEquals("Restauração Completa", ShadowToast.getTextOfLatestToast());
        // Client 101 is back with its razao, so the restored copy replaced the changed data.
        assertEquals("MERCADO BOA VISTA LTDA", new ClienteCon().Buscar(101).getRazao());
    }

    @Test
    public void sistemaEscolhePesquisaPorInicioOuConteudo() {
        SubConfigSistema sistema = aba(iniciarAtualizado(), SubConfigSistema.class);
        // By default a search matches anywhere in the text: three razões contain LTDA, and one
        // product matches COLA.
        assertEquals(3, new ClienteCon().Listar("LTDA", "RAZÃO").size());
        assertEquals(1, new ProdutoCon().Buscar("COLA", "TODOS").size());

        // The radio buttons store the choice on click; no save button is pressed.
        clicar(sistema, R.id.RBCliInicial);
        clicar(sistema, R.id.RBProdInicial);
        // Prefix search: no razao starts with LTDA but one starts with MERCADO, and COLA no longer
        // matches while REFRI does.
        assertEquals(0, new ClienteCon().Listar("LTDA", "RAZÃO").size());
        assertEquals(1, new ClienteCon().Listar("MERCADO", "RAZÃO").size());
        assertEquals(0, new ProdutoCon().Buscar("COLA", "TODOS").size());
        assertEquals(1, new ProdutoCon().Buscar("REFRI", "TODOS").size());
        // A new instance shows both buttons checked, so the choice was stored.
        sistema = Robolectric.buildActivity(SubConfigSistema.class).setup().get();
        assertTrue(((RadioButton) sistema.findViewById(R.id.RBCliInicial)).isChecked());
        assertTrue(((RadioButton) sistema.findViewById(R.id.RBProdInicial)).isChecked());

        // Back to matching anywhere, so three again.
        clicar(sistema, R.id.RBCliConsta);
        assertEquals(3, new ClienteCon().Listar("LTDA", "RAZÃO").size());
    }

    @Test
    public void sistemaEscolheQuantidadeDescontoEImpressora() {
        PrincipalActivity home = iniciarAtualizado();
        SubConfigSistema sistema = aba(home, SubConfigSistema.class);
        // rbDescontoGeral and rbRede store 1 in tipo desconto and tipo impressao, as the asserts
        // below check.
        clicar(sistema, R.id.RBQtdFracionario);
        clicar(sistema, R.id.rbDescontoGeral);
        clicar(sistema, R.id.rbRede);
        assertEquals(1, new PermissaoDao().Buscar().getTipoDesconto());
        assertEquals(1, new PermissaoDao().Buscar().getTipoImpressao());

        PedidoInformacao informacao = abrirPedido(home, "MERCADO BOA VISTA");
        menu(informacao, R.id.Avancar);
        ConsultarProduto produtos = seguir(informacao, ConsultarProduto.class);
        PedidoItemVenda1 item = seguirItem(produtos);
        // With tipo desconto 1 the item screen hides ETDesconto.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.ETDesconto).getVisibility());
        // With fractional quantity the comma is kept, so "1,5" stays as typed.
        teclar(item, "1,5");
        assertEquals("1,5", ((TextView) item.findViewById(R.id.ETQuantidadee)).getText().toString());

        // The settings change while the order is open. The new item screen opened next reads them
        // when it is created.
        clicar(sistema, R.id.RBQtdInteiro);
        clicar(sistema, R.id.rbDescontoUnitario);
        clicar(sistema, R.id.rbBluetooth);
        assertEquals(0, new PermissaoDao().Buscar().getTipoDesconto());
        assertEquals(0, new PermissaoDao().Buscar().getTipoImpressao());
        item = seguirItem(produtos);
        assertEquals(View.VISIBLE, item.findViewById(R.id.ETDesconto).getVisibility());
        teclar(item, "1,5");
        // With whole quantities the comma key is ignored, so the keys 1, comma, 5 give 15.
        assertEquals("15", ((TextView) item.findViewById(R.id.ETQuantidadee)).getText().toString());
    }

    @Test
    public void heMostraAVersao() {
        SubConfigHe he = aba(iniciar(), SubConfigHe.class);
        // textView6 holds the version text, and CHTVInf the contact text, which includes a phone
        // entry.
        assertEquals("1.3.91", ((TextView) he.findViewById(R.id.textView6)).getText().toString());
        assertTrue(((TextView) he.findViewById(R.id.CHTVInf)).getText().toString().contains("Telefone"));
    }

    /**
     * Taps the first product row each time, since seguir takes the Intent off the queue; the first
     * listed product is the one that opens.
     */
    private PedidoItemVenda1 seguirItem(ConsultarProduto produtos) {
        tocarLinha(produtos.findViewById(R.id.LVProdutos), 0);
        return seguir(produtos, PedidoItemVenda1.class);
    }
}
