/*
 * Wraps each remote operation as a blocking static call. Most calls get a WebService from
 * getWebService, which builds the URL from the configured server address and turns on thread mode.
 * They fill a DefaultMetodo with the operation name and parameters, then call Solicitar. A true
 * result returns the reply text or the object decoded by XmlUtil.fromXML. A false result becomes a
 * WebServiceException with the connection message. VerificarUsuario instead asks a fixed discovery
 * host and stores the returned address.
 */
package br.com.zalrovex.heforcadevendas.connection;

import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoStatus;
import br.com.zalrovex.heforcadevendas.modelo.ProdutoEstoque;
import br.com.zalrovex.heforcadevendas.util.ConnectionHelper;
import br.com.zalrovex.heforcadevendas.util.Dispositivo;

import java.util.List;

public class Service {
    /**
     * Envia clientes para o servidor.
     *
     * @param cliente cliente a ser enviado.
     * @return retorno de erro/sucesso.
     * @throws WebServiceException erro de conexao.
     */
    public static String EnviarCliente(Cliente cliente) throws WebServiceException {
        // Serialization happens before the address check in getWebService, so it runs even when no
        // server is configured.
        String xml = XmlUtil.toXML(cliente);

        WebService ws = getWebService();

        // DefaultMetodo already carries idTablet and key, so xml becomes the third parameter.
        Metodo metodo = new DefaultMetodo();
        metodo.setNome("EnviaCliente");
        metodo.addAtributo("xml", xml);
        ws.setMetodo(metodo);

        // Solicitar returns false for transport errors and SOAP faults alike.
        if (ws.Solicitar()){
            return ws.getResposta();
        }

        //Caso entre aqui, significa que a conexão deu erro.
        throw new WebServiceException();


    }

    /**
     * Prepara o servidor para uma atualizacao.
     *
     * @return retorno de erro/sucesso.
     * @throws WebServiceException erro de conexao.
     */

    public static String Atualizacao() throws WebServiceException {
        WebService ws = getWebService();
        Metodo metodo = new DefaultMetodo();
        metodo.setNome("Atualizacao");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            return ws.getResposta();
        }

        //Erro de conexão.
        throw new WebServiceException();
    }

    /**
     * Envia pedido ao servidor.
     *
     * @param pedidos os pedidos.
     * @return retorno de erro/sucesso.
     */
    public static String EnviarPedido(List<Pedido> pedidos) throws WebServiceException {
        // The whole list goes out as one XML document in a single call.
        String xml = XmlUtil.toXML(pedidos);

        WebService ws = getWebService();

        Metodo metodo = new DefaultMetodo();
        metodo.setNome("EnviaPedido");
        metodo.addAtributo("xml", xml);
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            return ws.getResposta();
        }

        throw new WebServiceException();
    }

    /**
     * A reply starting with "#" carries an error message. For example, "#Falha" throws with
     * message "Falha", while "1234" returns 1234.
     */
    public static int getProximaNota() throws WebServiceException {
        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("getProximaNota");

        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            String resposta = ws.getResposta();
            if (resposta.startsWith("#")) {
                throw new WebServiceException(resposta.substring(1));
            }

            // Any other non-numeric reply makes Integer.parseInt throw NumberFormatException,
            // which is unchecked and not caught here.
            return Integer.parseInt(resposta);
        }

        throw new WebServiceException();
    }

    /**
     * Carrega o estoque atual.
     *
     * @return lista de estoques obj.
     * @throws WebServiceException erro de conexao.
     */
    @SuppressWarnings("unchecked")
    public static List<ProdutoEstoque> getEstoque() throws WebServiceException {
        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("getEstoque");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            // The cast is unchecked. A reply that is not a list fails here, while a wrong element
            // type only shows up when the elements are read.
            return (List<ProdutoEstoque>) XmlUtil.fromXML(ws.getResposta());
        }
        throw new WebServiceException();
    }

    /**
     * Unlike the overload without arguments, this calls EstoqueAtual for one product and returns
     * the raw reply text unparsed.
     */
    public static String getEstoque(String produto) throws WebServiceException {
        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("EstoqueAtual");
        metodo.addAtributo("produto", produto);
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {

            return ws.getResposta();
        }

        throw new WebServiceException();
    }

    /**
     * Pega o status atual dos pedidos.
     *
     * @return os pedidos atualizados.
     */
    @SuppressWarnings("unchecked")
    public static List<PedidoStatus> StatusPedido() throws WebServiceException {
        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("StatusPedido");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {

            return (List<PedidoStatus>) XmlUtil.fromXML(ws.getResposta());
        }

        throw new WebServiceException();
    }

    /**
     * serie and nota are sent as boxed Integer values. The reply must decode to a single Nfe.
     */
    public static Nfe ChecarNota(int serie, int nota) throws WebServiceException {
        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("ChecarNota");
        metodo.addAtributo("serie", serie);
        metodo.addAtributo("nota", nota);
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {

            return (Nfe) XmlUtil.fromXML(ws.getResposta());
        }

        throw new WebServiceException();
    }

    /**
     * Only success matters here. The reply text is discarded.
     */
    public static void Limpar() throws WebServiceException {

        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("Limpar");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            return;
        }

        throw new WebServiceException();
    }

    /**
     * Follows the same pattern as Limpar, with a different remote operation.
     */
    public static void LimparStatusPedido() throws WebServiceException {

        WebService ws = getWebService();
        DefaultMetodo metodo = new DefaultMetodo();
        metodo.setNome("LimparStatusPedido");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            return;
        }

        throw new WebServiceException();
    }

    /**
     * Consulta o endereco do servidor a partir do id do dispositivo e o grava nas permissoes.
     *
     * @return resposta do servidor, ou "1" caso o host nao esteja acessivel.
     * @throws WebServiceException erro de conexao.
     */
    public static String VerificarUsuario() throws WebServiceException {
        // Returns before any request is built when the discovery host can't be reached.
        if(!ConnectionHelper.HostisOn("host.example")){
            return "1";
        }

        // Uses a plain Metodo and leaves thread mode off. So only id is sent, without idTablet or
        // key, and the call runs on the caller's thread.
        WebService origem = new WebService();
        origem.setUrl("http://host.example:8080/HeGerenciadorAndroidWs/MetodosWSService?wsdl");
        // Replaces the default namespace, which also changes the SOAPAction built from it.
        origem.setNameSpace("http://ws/");
        Metodo metodo = new Metodo();
        metodo.setNome("getConexao");
        metodo.addAtributo("id", Dispositivo.getId());
        origem.setMetodo(metodo);

        if (origem.Solicitar()) {
            String retorno = origem.getResposta();
            // A reply containing "{" is returned without being saved. Anything else is taken as
            // the server address and written through PermissaoDao.UpdateIP.
            if(retorno.contains("{")){
                return retorno;
            }

            PermissaoDao dao = new PermissaoDao();
            dao.UpdateIP(retorno);

            return retorno;
        } else {
           throw new WebServiceException();
        }


    }

    /**
     * A null or blank address throws before any network work. Otherwise it is put into the URL
     * with port 8080, and thread mode is set so the call runs on a worker thread.
     */
    private static WebService getWebService() throws WebServiceException {
        WebService ws = new WebService();

        String ip = ConnectionHelper.serverAddress();

        if (ip == null || ip.trim().isEmpty()) {
            throw new WebServiceException();
        }

        ws.setUrl("http://" + ip + ":8080/HeWebServiceAtacado/HeService?wsdl");
        ws.setThread(true);
        return ws;
    }

    /**
     * Pega qual e a versao mais recente do sistema.
     *
     * @return a versao. Caso a resposta nao seja um numero, retorna 0.
     * @throws WebServiceException erro de conexao.
     */
    public static int getVersao() throws WebServiceException {
        WebService ws = getWebService();
        // A plain Metodo, so the version query sends neither idTablet nor key.
        Metodo metodo = new Metodo();
        metodo.setNome("getVersao");
        ws.setMetodo(metodo);

        if (ws.Solicitar()) {
            try {
                return Integer.parseInt(ws.getResposta());
            } catch (Exception ignored) {

            }

            return 0;
        }

        throw new WebServiceException();

    }


}
