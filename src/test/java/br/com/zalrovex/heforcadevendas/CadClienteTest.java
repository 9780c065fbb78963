/*
 * Drives Cadastrar Clientes after a full update. A complete form with a valid CPF is saved under
 * the next client code, upper-cased and marked new, and the form is cleared. An invalid document
 * is wiped when focus leaves the field, and saving with fields missing is refused without adding a
 * client.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.RotaCon;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.view.CadCliente;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 23: Utilitarios > Cadastrar Clientes. */
public class CadClienteTest extends AppTest {

    /**
     * Text of the latest AlertDialog, where the screen reports both success and validation errors.
     */
    private String mensagem() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void preencher(CadCliente tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    @Test
    public void gravaUmClienteNovo() {
        CadCliente tela = utilitario(iniciarAtualizado(), "Cadastrar Clientes", CadCliente.class);
        // The route spinner holds one entry per stored route.
        assertEquals(new RotaCon().Buscar().size(), ((Spinner) tela.findViewById(R.id.SRota)).getCount());
        preencher(tela, R.id.ETCnpjcpf, "52998224725");
        preencher(tela, R.id.ETRazao, "Ana Lima");
        preencher(tela, R.id.ETFantasia, "Mercearia da Ana");
        preencher(tela, R.id.ETEndereco, "Rua Um 10");
        preencher(tela, R.id.ETBairro, "Centro");
        preencher(tela, R.id.ETCep, "13010000");
        preencher(tela, R.id.ETFone, "19999990000");
        menu(tela, R.id.Gravar);

        assertEquals("Salvo com Sucesso!", mensagem());
        // The four updated clients end at 104, so the new client takes 105.
        Cliente novo = new ClienteCon().Buscar(105);
        // Stored upper-cased, so the typed "Mercearia da Ana" reads back in capitals.
        assertEquals("MERCEARIA DA ANA", novo.getFantasia());
        assertEquals("52998224725", novo.getCnpj());
        assertTrue(novo.isNovo());
        assertEquals("", ((EditText) tela.findViewById(R.id.ETCnpjcpf)).getText().toString());
    }

    @Test
    public void documentoInvalidoOuCamposFaltandoSaoRecusados() {
        CadCliente tela = utilitario(iniciarAtualizado(), "Cadastrar Clientes", CadCliente.class);
        EditText documento = tela.findViewById(R.id.ETCnpjcpf);
        // The document is checked when focus moves away. Focus is placed on it and then on ETRazao
        // to run the check.
        documento.requestFocus();
        documento.setText("52998224700");
        tela.findViewById(R.id.ETRazao).requestFocus();
        assertEquals("CNPJ/CPF Inválido!", mensagem());
        assertEquals("", documento.getText().toString());

        documento.requestFocus();
        // A 14-digit CNPJ that passes the check stays in the field.
        documento.setText("45231890000180");
        tela.findViewById(R.id.ETRazao).requestFocus();
        assertEquals("45231890000180", documento.getText().toString());
        // Only fantasia is filled besides the document, so Gravar must refuse.
        preencher(tela, R.id.ETFantasia, "Loja");
        menu(tela, R.id.Gravar);
        assertEquals("Preencha Todos os Campos Corretamente!", mensagem());
        // Still the four updated clients: nothing was saved.
        assertEquals(4, new ClienteCon().Buscar().size());
    }
}
