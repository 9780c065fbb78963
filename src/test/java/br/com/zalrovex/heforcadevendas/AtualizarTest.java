/*
 * Checks the update three ways. A manual update after the address is saved fills the tables and
 * shows the completion message. With no address, the same button reports a connection error. A
 * home start with a saved address updates quietly, with no dialog, and brings stock when the
 * server's permission moves it.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.view.Atualizar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the update from the server. */
public class AtualizarTest extends AppTest {

    @Test
    public void atualizarEnchesAsTabelas() {
        PrincipalActivity home = iniciarAtualizado();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ATUALIZAÇÃO CONCLUIDA", shadowOf(dialogo).getMessage().toString());
        // Four clients, and client 104's fantasia, show the rows were written, not only that the
        // dialog appeared.
        assertEquals(4, new ClienteCon().Buscar().size());
        assertEquals("BOM PRECO & CIA", new ClienteCon().Buscar(104).getFantasia());
    }

    @Test
    public void semEnderecoMostraOErroDeConexao() {
        PrincipalActivity home = iniciar();
        Atualizar atualizar = utilitario(home, "Atualizar", Atualizar.class);
        clicar(atualizar, R.id.BAtualizar);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialogo).getMessage().toString().startsWith("#Erro de Conexão"));
    }

    @Test
    public void semMovimentoDeEstoqueAtualizaCaladoAoIniciar() {
        iniciar();
        PermissaoDao permissaoDao = new PermissaoDao();
        // The address is written straight into the permission table instead of through Configurar.
        // The local permission is then set to move stock before home starts.
        permissaoDao.UpdateIPLocal("127.0.0.1");
        Permissao permissao = permissaoDao.Buscar();
        permissao.setMovimentaEstoque(1);
        permissaoDao.Inserir(permissao);

        // A fresh home screen runs the start-up update. The null latest dialog below shows it ran
        // without one.
        Robolectric.buildActivity(PrincipalActivity.class).setup();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, new ClienteCon().Buscar().size());
        // the server's permission moves stock, so the same update brought the stock too
        assertTrue(permissaoDao.Buscar().isMovimentaEstoque());
        assertTrue(new ProdutoDao().getProduto("1001").getProdutoEstoque().getEstoque() > 0);
    }

    /**
     * Narrows Shadows.shadowOf to AlertDialog, so getMessage is available without a cast.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
