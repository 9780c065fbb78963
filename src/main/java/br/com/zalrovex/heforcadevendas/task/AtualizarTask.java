/*
 * Background synchronisation that pulls a full update from the server into the local database.
 * doInBackground first verifies the user, then downloads an XML package. If that package does not
 * start with "#", LerXML decodes each Base64-encoded section and hands it to its DAO. Stock is
 * refreshed next when the stored permission allows it, and finally the server is told to clear the
 * update. Every outcome comes back as one string, with errors starting with "#". In normal mode,
 * progress is shown in a modal dialog and the final message in an alert. In silent mode, nothing
 * is shown and the result is dropped.
 */
package br.com.zalrovex.heforcadevendas.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.connection.Service;
import br.com.zalrovex.heforcadevendas.connection.WebServiceException;
import br.com.zalrovex.heforcadevendas.connection.XmlUtil;
import br.com.zalrovex.heforcadevendas.dao.Banco;
import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.CondpagtoClienteDao;
import br.com.zalrovex.heforcadevendas.dao.CondpagtoDao;
import br.com.zalrovex.heforcadevendas.dao.CotaDao;
import br.com.zalrovex.heforcadevendas.dao.EmpresaDao;
import br.com.zalrovex.heforcadevendas.dao.FamiliaDao;
import br.com.zalrovex.heforcadevendas.dao.NaovendeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoStatusDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.dao.RepresentanteDao;
import br.com.zalrovex.heforcadevendas.dao.RotaDao;
import br.com.zalrovex.heforcadevendas.dao.SegmentoDao;
import br.com.zalrovex.heforcadevendas.dao.TabPrecoDao;
import br.com.zalrovex.heforcadevendas.dao.TabPrecoItemDao;
import br.com.zalrovex.heforcadevendas.dao.TecnicoDao;
import br.com.zalrovex.heforcadevendas.dao.TitulosDao;
import br.com.zalrovex.heforcadevendas.dao.UltimopedidoDao;
import br.com.zalrovex.heforcadevendas.dao.UltimopedidoItemDao;
import br.com.zalrovex.heforcadevendas.modelo.Data;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.ProdutoEstoque;
import br.com.zalrovex.heforcadevendas.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AtualizarTask extends AsyncTask<Void, String, String> {

    public static final int identificador = 3;
    /**
     * When true, onPreExecute, onProgressUpdate and onPostExecute skip all UI, so callers get no
     * feedback about success or failure.
     */
    private boolean AtualizacaoSilenciosa;

    private final ProgressDialog dialog;
    private final Context context;

    /**
     * Creates the dialog up front, even though onPreExecute shows it only when not silent; the
     * silent constructor creates it too and never uses it.
     */
    public AtualizarTask(Context c) {
        dialog = new ProgressDialog(c);
        dialog.setTitle("AGUARDE..");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setCancelable(false);
        context = c;
        AtualizacaoSilenciosa = false;
    }

    public AtualizarTask(Context c, boolean SemConfirmacao) {
        dialog = new ProgressDialog(c);
        dialog.setTitle("AGUARDE..");
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setCancelable(false);
        context = c;
        AtualizacaoSilenciosa = SemConfirmacao;
    }

    @Override
    protected void onPreExecute() {
        if (!AtualizacaoSilenciosa)
            dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Results are plain strings: "#" followed by text marks a failure, and anything else is
        // the success text.
        String xml;
        try {
            publishProgress("VERIFICANDO USUÁRIO");
            // An empty reply from the user check stops the run before anything is downloaded or
            // changed locally.
            if (Service.VerificarUsuario().isEmpty())
                return "#USÚARIO NÃO IDENTIFICADO NO SERVIDOR DA ACME";
            else {
                publishProgress("BAIXANDO A ATUALIZAÇÃO");
                xml = Service.Atualizacao();
                // The server signals an error by returning text that starts with "#", and that
                // text is passed back unchanged as the result.
                if (xml.startsWith("#"))
                    return xml;
                else {
                    try {
                        LerXML(xml);
                        // This permission is read after LerXML has stored the newly downloaded
                        // one, so the stock decision follows the fresh data.
                        if (new PermissaoDao().Buscar().isMovimentaEstoque()) {
                            publishProgress("BAIXANDO ATUALIZAÇÃO DE ESTOQUE");
                            List<ProdutoEstoque> produtos = Service.getEstoque();
                            publishProgress("ATUALIZANDO ESTOQUE");
                            new ProdutoDao().AtualizarEstoque(produtos);
                        }
                        publishProgress("LIMPANDO ATUALIZAÇÃO");
                        // The server-side update is cleared only after every local write has
                        // succeeded; any exception before this point skips it.
                        Service.Limpar();
                        return "ATUALIZAÇÃO CONCLUIDA";
                    } catch (Exception ex) {
                        // Exceptions from LerXML arrive wrapped, so this message is the cause's
                        // class name followed by its message.
                        return "#" + ex.getMessage();
                    }
                }
            }
        } catch (WebServiceException ex) {
            // WebServiceException messages are returned without the "#" prefix, unlike the other
            // failure paths.
            return ex.getMessage();
        }


    }

    @Override
    protected void onProgressUpdate(String... mensagem) {
        // Only the first published string is used; each publishProgress call passes exactly one.
        if (!AtualizacaoSilenciosa)
            dialog.setMessage(mensagem[0]);
    }

    @Override
    protected void onPostExecute(String msg) {
        if (!AtualizacaoSilenciosa) {
            dialog.dismiss();
            mensagemExibir("ATUALIZAÇÃO", msg);
        }
    }

    /**
     * Applies one update package in a fixed order. A full reset is done first when requested, so
     * the later inserts land in empty tables. Local orders are then either wiped or given the
     * server's status, and the server's status list is always cleared. Permissions, clients,
     * products, receivables, price-table items and families are refreshed on every run; the
     * remaining reference tables only on initialisation. Any failure is rethrown wrapped in a new
     * Exception.
     */
    private void LerXML(String xml) throws Exception {
        publishProgress("PREPARANDO DADOS");
        Data data = (Data) XmlUtil.fromXML(xml);
        try {
            if (data.isInicializa())
                new Banco().Zerar();

            // On the non-wipe branch, the status list is fetched from the server and applied
            // locally before LimparStatusPedido runs on the line after.
            if (data.isExcluirPedidos())
                new Banco().ZerarPedidos();
            else
                new PedidoStatusDao().Alterar(Service.StatusPedido());
            Service.LimparStatusPedido();

            publishProgress("ATUALIZANDO PERMISSÕES");
            new PermissaoDao().InserirAt((Permissao) Base64toObject(data.getPermissao()));

            publishProgress("ATUALIZANDO CLIENTES");
            new ClienteDao().InserirAt((List) Base64toObject(data.getClientes()));

            publishProgress("ATUALIZANDO PRODUTOS");
            new ProdutoDao().InserirAt((List) Base64toObject(data.getProdutos()));

            publishProgress("ATUALIZANDO TITULOS");
            new TitulosDao().InserirAt((List) Base64toObject(data.getTitulos()));

            publishProgress("ATUALIZANDO ITENS DA TABELA DE PREÇO");
            // TabPrecoItemDao is called statically, unlike the other DAOs.
            TabPrecoItemDao.InserirAt((List) Base64toObject(data.getTabPrecoItems()));

            publishProgress("ATUALIZANDO FAMILIAS");
            new FamiliaDao().InserirAt((List) Base64toObject(data.getFamilias()));

            if (data.isInicializa()) {

                new NaovendeDao().InserirAt((List) Base64toObject(data.getNaovendes()));

                publishProgress("ATUALIZANDO ULTIMOS PEDIDOS");
                new UltimopedidoDao().InserirAt((List) Base64toObject(data.getUltimoPedidos()));

                publishProgress("ATUALIZANDO ITENS DOS ULTIMOS PEDIDOS");
                new UltimopedidoItemDao().InserirAt((List) Base64toObject(data.getUltimoPedidoItems()));

                publishProgress("ATUALIZANDO CIDADES");
                new CidadeDao().InserirAt((List) Base64toObject(data.getCidades()));

                publishProgress("ATUALIZANDO CONDIÇÃO DE PAGAMENTO");
                new CondpagtoDao().InserirAt((List) Base64toObject(data.getCondpagtos()));
                new CondpagtoClienteDao().InserirAt((List) Base64toObject(data.getCondpagtoClientes()));

                publishProgress("ATUALIZANDO COTAS");
                new CotaDao().InserirAt((List) Base64toObject(data.getCotas()));

                publishProgress("ATUALIZANDO EMPRESA");
                // The company section decodes to a single Empresa rather than a list, so it goes
                // through Inserir, not InserirAt.
                new EmpresaDao().Inserir((Empresa) Base64toObject(data.getEmpresa()));

                publishProgress("ATUALIZANDO ROTAS");
                new RotaDao().InserirAt((List) Base64toObject(data.getRotas()));

                publishProgress("ATUALIZANDO REPRESENTANTES");
                new RepresentanteDao().InserirAt((List) Base64toObject(data.getRepresentantes()));

                publishProgress("ATUALIZANDO SEGMENTOS");
                new SegmentoDao().InserirAt((List) Base64toObject(data.getSegmentos()));

                publishProgress("ATUALIZANDO TABELAS DE PREÇO");
                new TabPrecoDao().InserirAt((List) Base64toObject(data.getTabPrecos()));

                publishProgress("ATUALIZANDO TECNICOS");
                new TecnicoDao().InserirAt((List) Base64toObject(data.getTecnicos()));
            }
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }


    /**
     * Decodes one Base64 section and parses the XML inside it. A null or empty input returns null.
     * Text that is "<list/>" after trimming, in any letter case, returns a new empty ArrayList
     * instead of going through the parser. Checked parser failures are rethrown as
     * IllegalArgumentException, which LerXML's catch then wraps.
     */
    public Object Base64toObject(String xml) {
        try {
            if (xml != null && !xml.isEmpty()) {
                // 2 = NO_WRAP
                xml = new String(Base64.decode(xml, 2));
                if (xml.trim().equalsIgnoreCase("<list/>"))
                    return new ArrayList();
                else
                    return XmlUtil.getXmlParser().ParseObject(xml);
            }
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex);
        } catch (InstantiationException ex) {
            throw new IllegalArgumentException(ex);
        } catch (IllegalAccessException ex) {
            throw new IllegalArgumentException(ex);
        }
        return null;
    }

    /**
     * The OK button has no listener, so pressing it just closes the alert.
     */
    public void mensagemExibir(String titulo, String msg) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(titulo);
        dlgAlert.setMessage(msg);
        dlgAlert.setNeutralButton("OK", null);
        dlgAlert.show();
    }
}
