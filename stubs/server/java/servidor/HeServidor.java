// Stand-in for the company's server (HeWebServiceAtacado), not the real one. It answers the app on
// 127.0.0.1 with what the app calls: the SOAP service /HeWebServiceAtacado/HeService (namespace
// http://he/), the boleto REST calls under /HeWebServiceAtacado/api/boleto and the product
// pictures under /imagens/. Its data comes from servidor/dados.json and lives in memory: each
// start begins afresh. Run it with `mvn -B -q test-compile exec:java`; tests call iniciar/parar.
package servidor;

import br.com.zalrovex.heforcadevendas.connection.XmlUtil;
import br.com.zalrovex.heforcadevendas.modelo.Boleto;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.Data;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.PedidoStatus;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.ProdutoEstoque;
import br.com.zalrovex.heforcadevendas.util.Key;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves the app's SOAP calls, boleto REST calls and product pictures from in-memory data,
 * handling each request under the instance lock so the handlers share state in order. A SOAP
 * request's operation is the first element in the Body, and its parameters are that element's
 * child elements, read as text. Per-tablet queues hold stock and order status until Limpar removes
 * what the last delivery handed over. EnviaPedido moves stock and queues a status for each order,
 * and PUT boleto numbers and stores a boleto. The getters return copies of what was received, for
 * tests to inspect.
 */
public class HeServidor {

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "http://he/";
    private static final int MODELO_NFE = 55;
    private static final int EMISSAO_NORMAL = 1;
    private static final int AUTORIZADA = 100;
    private static final int PEDIDO_ACEITO = 2;
    private static final int PEDIDO_CANCELADO = 3;
    private static final Set<String> OPERACOES = Set.of("Atualizacao", "getEstoque", "Limpar", "StatusPedido",
            "LimparStatusPedido", "EnviaCliente", "EnviaPedido", "EstoqueAtual", "getProximaNota", "ChecarNota",
            "getVersao");

    private final HttpServer http;
    private final Dados dados;
    private final Gson gson = new Gson();

    private final List<Cliente> clientesRecebidos = new ArrayList<>();
    private final List<Pedido> pedidosRecebidos = new ArrayList<>();
    private final List<Boleto> boletos = new ArrayList<>();
    /** Tablets that already had their first, full update since the server started. */
    private final Set<String> atualizados = new HashSet<>();
    private final Map<String, Fila<ProdutoEstoque>> estoquePendente = new HashMap<>();
    private final Map<String, Fila<PedidoStatus>> statusPendente = new HashMap<>();
    private final Map<Integer, Integer> proximaNota = new HashMap<>();
    /** The invoices numbered, by "serie/nota". */
    private final Map<String, Nfe> notas = new HashMap<>();
    private long protocolos;
    private long nossoNumero;

    private HeServidor(Dados dados, int porta) throws IOException {
        this.dados = dados;
        this.nossoNumero = dados.cobranca.nossoNumeroInicial;
        // The app's XStream is built on first use; build it before any request can race for it.
        XmlUtil.toXML(new ArrayList<>());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
        http.createContext("/HeWebServiceAtacado/HeService", this::soap);
        http.createContext("/HeWebServiceAtacado/api/boleto", this::boleto);
        http.createContext("/imagens/", this::imagem);
        http.start();
    }

    /** Starts a server on 127.0.0.1:porta with the data of dados.json and no history. */
    public static HeServidor iniciar(int porta) throws IOException {
        return new HeServidor(Dados.carregar(), porta);
    }

    public void parar() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        iniciar(8080);
        System.out.println("HeServidor em http://127.0.0.1:8080/ (Ctrl+C para parar)");
        Thread.currentThread().join();
    }

    /** The clients sent with EnviaCliente, in arrival order. */
    public synchronized List<Cliente> getClientesRecebidos() {
        return new ArrayList<>(clientesRecebidos);
    }

    /** The orders sent with EnviaPedido, in arrival order. */
    public synchronized List<Pedido> getPedidosRecebidos() {
        return new ArrayList<>(pedidosRecebidos);
    }

    /** The boletos made from PUT api/boleto. */
    public synchronized List<Boleto> getBoletos() {
        return new ArrayList<>(boletos);
    }

    // ---- SOAP

    private void soap(HttpExchange troca) throws IOException {
        String operacao = null;
        String resposta;
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newDefaultInstance();
            fabrica.setNamespaceAware(true);
            Document documento = fabrica.newDocumentBuilder().parse(troca.getRequestBody());
            Element pedido = primeiroElemento(documento.getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
            Map<String, String> parametros = new HashMap<>();
            if (pedido != null) {
                operacao = pedido.getLocalName();
                for (Node n = pedido.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        parametros.put(n.getLocalName(), n.getTextContent());
                    }
                }
            }
            synchronized (this) {
                resposta = operacao == null ? null : executar(operacao, parametros);
            }
        } catch (Exception e) {
            resposta = "#" + e.getMessage();
        }
        if (resposta == null || operacao == null) {
            String motivo = operacao == null ? "Requisicao SOAP invalida" : "Operacao desconhecida: " + operacao;
            String falha = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + escapar(motivo)
                    + "</faultstring></soapenv:Fault>";
            responder(troca, 500, "text/xml; charset=utf-8", envelope(falha));
        } else {
            // An empty answer is a reply with no child: the app reads it as no answer.
            String retorno = "<ns:" + operacao + "Response xmlns:ns=\"" + NAMESPACE + "\">"
                    + (resposta.isEmpty() ? "" : "<return>" + escapar(resposta) + "</return>") + "</ns:" + operacao + "Response>";
            responder(troca, 200, "text/xml; charset=utf-8", envelope(retorno));
        }
    }

    /** The answer of one operation, or null for an operation this server does not have. */
    private String executar(String operacao, Map<String, String> p) throws Exception {
        if (!OPERACOES.contains(operacao)) {
            return null;
        }
        if (!operacao.equals("getVersao") && !Key.Validar(p.get("key"))) {
            return "#Chave inválida";
        }
        String tablet = String.valueOf(p.get("idTablet"));
        switch (operacao) {
            case "Atualizacao":
                return atualizacao(tablet);
            case "getEstoque":
                return XmlUtil.toXML(estoquePendente(tablet).entregar());
            case "Limpar":
                return String.valueOf(estoquePendente(tablet).limpar());
            case "StatusPedido":
                return XmlUtil.toXML(statusPendente(tablet).entregar());
            case "LimparStatusPedido":
                return String.valueOf(statusPendente(tablet).limpar());
            case "EnviaCliente":
                return enviaCliente(p.get("xml"));
            case "EnviaPedido":
                return enviaPedido(tablet, p.get("xml"));
            case "EstoqueAtual":
                Produto produto = dados.produto(p.get("produto"));
                return produto == null ? "0" : String.valueOf(produto.getProdutoEstoque().getEstoque());
            case "getProximaNota":
                return String.valueOf(reservarNota());
            case "ChecarNota":
                Nfe nfe = notas.get(p.get("serie") + "/" + p.get("nota"));
                return nfe == null ? "" : XmlUtil.toXML(nfe);
            default: // getVersao
                return String.valueOf(dados.versao);
        }
    }

    /**
     * modelo.Data with each data set as base64 of the XML that the app's XmlParser reads. The first
     * update of a tablet since the start is a full one (inicializa).
     */
    private String atualizacao(String tablet) {
        Data data = new Data();
        data.setEmpresa(base64Xml(dados.empresa));
        data.setPermissao(base64Xml(dados.permissao));
        data.setRotas(base64Xml(dados.rotas));
        data.setRepresentantes(base64Xml(dados.representantes));
        data.setSegmentos(base64Xml(dados.segmentos));
        data.setTabPrecos(base64Xml(dados.tabPrecos));
        data.setCondpagtos(base64Xml(dados.condpagtos));
        data.setTabPrecoItems(base64Xml(dados.tabPrecoItems));
        data.setProdutos(base64Xml(dados.produtos));
        data.setFamilias(base64Xml(dados.familias));
        data.setNaovendes(base64Xml(dados.naovendes));
        data.setCidades(base64Xml(dados.cidades));
        data.setTitulos(base64Xml(dados.titulos));
        data.setUltimoPedidos(base64Xml(dados.ultimoPedidos));
        data.setUltimoPedidoItems(base64Xml(dados.ultimoPedidoItems));
        data.setCondpagtoClientes(base64Xml(dados.condpagtoClientes));
        data.setCotas(base64Xml(dados.cotas));
        data.setTecnicos(base64Xml(dados.tecnicos));
        data.setClientes(base64Xml(dados.clientes));
        data.setInicializa(atualizados.add(tablet));
        data.setExcluirPedidos(dados.excluirPedidos);
        return XmlUtil.toXML(data);
    }

    private static String base64Xml(Object objeto) {
        return Base64.getEncoder().encodeToString(XmlUtil.toXML(objeto).getBytes(StandardCharsets.UTF_8));
    }

    /** A tablet that never fetched stock has each product's whole stock pending. */
    private Fila<ProdutoEstoque> estoquePendente(String tablet) {
        return estoquePendente.computeIfAbsent(tablet, t -> {
            Fila<ProdutoEstoque> fila = new Fila<>();
            for (Produto produto : dados.produtos) {
                ProdutoEstoque movimento = new ProdutoEstoque();
                movimento.setCodigo(produto.getCodigo());
                movimento.setEstoque(produto.getProdutoEstoque().getEstoque());
                fila.itens.add(movimento);
            }
            return fila;
        });
    }

    private Fila<PedidoStatus> statusPendente(String tablet) {
        return statusPendente.computeIfAbsent(tablet, t -> new Fila<>());
    }

    /** Stores the client, no longer new to the company, and answers its code; "0" when unreadable. */
    private String enviaCliente(String xml) {
        Object objeto;
        try {
            objeto = XmlUtil.fromXML(xml);
        } catch (RuntimeException e) {
            return "0";
        }
        if (!(objeto instanceof Cliente)) {
            return "0";
        }
        Cliente cliente = (Cliente) objeto;
        cliente.setNovo("0");
        dados.clientes.removeIf(c -> c.getCodigo() == cliente.getCodigo());
        dados.clientes.add(cliente);
        clientesRecebidos.add(cliente);
        return String.valueOf(cliente.getCodigo());
    }

    /**
     * Accepts an order when its client and all its products are known, and moves the stock: a sale
     * lowers it; a return order (no client, the company's own CNPJ) puts it back. Any other order is
     * cancelled. The tablet reads the decision through StatusPedido.
     */
    private String enviaPedido(String tablet, String xml) throws ReflectiveOperationException {
        Object objeto;
        try {
            objeto = XmlUtil.fromXML(xml);
        } catch (RuntimeException e) {
            return "#Pedido ilegível: " + e.getMessage();
        }
        List<?> lista = objeto instanceof Pedido ? Collections.singletonList(objeto)
                : objeto instanceof List ? (List<?>) objeto : Collections.emptyList();
        if (lista.isEmpty() || !(lista.get(0) instanceof Pedido)) {
            return "#Nenhum pedido recebido";
        }
        for (Object item : lista) {
            Pedido pedido = (Pedido) item;
            boolean retorno = pedido.getCliente() == 0
                    && Dados.digitos(pedido.getCnpj()).equals(Dados.digitos(dados.empresa.getCnpj()));
            boolean aceito = retorno || dados.cliente(pedido.getCliente()) != null;
            for (PedidoItem pedidoItem : itens(pedido)) {
                aceito &= dados.produto(pedidoItem.getProduto()) != null;
            }
            if (aceito) {
                for (PedidoItem pedidoItem : itens(pedido)) {
                    ProdutoEstoque estoque = dados.produto(pedidoItem.getProduto()).getProdutoEstoque();
                    double quantidade = pedidoItem.getQtdvendida();
                    estoque.setEstoque(estoque.getEstoque() + (retorno ? quantidade : -quantidade));
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("codigo", pedido.getCodigo());
            status.addProperty("status", aceito ? PEDIDO_ACEITO : PEDIDO_CANCELADO);
            statusPendente(tablet).itens.add(gson.fromJson(status, PedidoStatus.class));
            pedidosRecebidos.add(pedido);
        }
        return "true";
    }

    /** The items as sent; Pedido.getItens() would load missing ones from the tablet's database. */
    @SuppressWarnings("unchecked")
    private static List<PedidoItem> itens(Pedido pedido) throws ReflectiveOperationException {
        Field campo = Pedido.class.getDeclaredField("Itens");
        campo.setAccessible(true);
        List<PedidoItem> itens = (List<PedidoItem>) campo.get(pedido);
        return itens == null ? Collections.<PedidoItem>emptyList() : itens;
    }

    /** The next number of the tablets' series, authorised at once under a computed access key. */
    private int reservarNota() {
        int serie = dados.permissao.getSerie();
        int numero = proximaNota.getOrDefault(serie, dados.notaInicial);
        proximaNota.put(serie, numero + 1);

        Cidade cidade = dados.cidade(dados.empresa.getCidade());
        String uf = cidade == null ? null : cidade.getEstado();
        LocalDate emissao = LocalDate.now();
        int codigoNumerico = new Random(31L * serie + numero).nextInt(100_000_000);
        Nfe nfe = new Nfe();
        nfe.setSerie(serie);
        nfe.setNota(numero);
        nfe.setChave(Codigos.chaveNfe(uf, emissao, dados.empresa.getCnpj(), MODELO_NFE, serie, numero,
                EMISSAO_NORMAL, codigoNumerico));
        nfe.setProtocolo(String.format("1%s%02d%010d", Codigos.codigoUf(uf), emissao.getYear() % 100, ++protocolos));
        nfe.setStatus(AUTORIZADA);
        nfe.setRetorno("Autorizado o uso da NF-e");
        notas.put(serie + "/" + numero, nfe);
        return numero;
    }

    // ---- REST: boletos

    private void boleto(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = query(troca.getRequestURI().getRawQuery());
        String metodo = troca.getRequestMethod();
        String json;
        try {
            synchronized (this) {
                if (metodo.equals("GET") && caminho.endsWith("/boleto/clientes")) {
                    json = gson.toJson(clientesComBoleto());
                } else if (metodo.equals("GET") && caminho.endsWith("/boleto")) {
                    json = gson.toJson(boletosDoCliente(Integer.parseInt(query.get("cliente"))));
                } else if (metodo.equals("PUT") && caminho.endsWith("/boleto")) {
                    String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonObject resposta = new JsonObject();
                    resposta.addProperty("status", criarBoleto(JsonParser.parseString(corpo).getAsJsonObject()));
                    json = resposta.toString();
                } else {
                    json = null;
                }
            }
        } catch (RuntimeException e) {
            responder(troca, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (json == null) {
            responder(troca, 404, "text/plain", new byte[0]);
        } else {
            responder(troca, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private List<Cliente> clientesComBoleto() {
        List<Cliente> clientes = new ArrayList<>();
        for (Cliente cliente : dados.clientes) {
            if (!boletosDoCliente(cliente.getCodigo()).isEmpty()) {
                clientes.add(cliente);
            }
        }
        return clientes;
    }

    private List<Boleto> boletosDoCliente(int cliente) {
        List<Boleto> doCliente = new ArrayList<>();
        for (Boleto boleto : boletos) {
            if (boleto.getCliente() == cliente) {
                doCliente.add(boleto);
            }
        }
        return doCliente;
    }

    /**
     * A boleto for the order in the body (modelo.PedidoBoleto): due the order's date plus the
     * payment condition's days. Answers a modelo.Response.Status name.
     */
    private String criarBoleto(JsonObject pedido) {
        Cliente cliente = dados.clientePorCnpj(texto(pedido, "cliente"));
        Condpagto condpagto = pedido.has("condicaoPagamento")
                ? dados.condpagto(pedido.get("condicaoPagamento").getAsInt()) : null;
        if (cliente == null || condpagto == null || !pedido.has("valorTotal") || !pedido.has("data")) {
            return "ERRO";
        }
        LocalDate vencimento = LocalDate.parse(texto(pedido, "data"), DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                .plusDays(condpagto.getPrazo());
        double valor = pedido.get("valorTotal").getAsDouble();
        Dados.Cobranca cobranca = dados.cobranca;
        long numero = nossoNumero++;
        String codigoBarras = Codigos.codigoBarras(cobranca.banco, vencimento, valor,
                Codigos.campoLivre(cobranca.agencia, cobranca.carteira, numero, cobranca.conta));
        Date agora = new Date();

        JsonObject boleto = new JsonObject();
        boleto.addProperty("cliente", cliente.getCodigo());
        boleto.addProperty("codigoBarras", codigoBarras);
        boleto.addProperty("linhaDigitavel", Codigos.linhaDigitavel(codigoBarras));
        boleto.addProperty("agencia", cobranca.agencia);
        boleto.addProperty("numeroDocumento", texto(pedido, "pedido"));
        boleto.addProperty("codigoCedente", cobranca.codigoCedente);
        boleto.addProperty("nossoNumero", String.format("%011d", numero));
        boleto.addProperty("carteira", cobranca.carteira);
        boleto.addProperty("localPagamento", cobranca.localPagamento);
        boleto.addProperty("banco", cobranca.banco);
        boleto.addProperty("especie", cobranca.especie);
        boleto.addProperty("aceite", cobranca.aceite);
        boleto.addProperty("texto", cobranca.texto);
        boleto.addProperty("valor", valor);
        boleto.add("dataVencimento", gson.toJsonTree(
                Date.from(vencimento.atStartOfDay(ZoneId.systemDefault()).toInstant())));
        boleto.add("dataEmissao", gson.toJsonTree(agora));
        boleto.add("dataProcessamento", gson.toJsonTree(agora));
        boletos.add(gson.fromJson(boleto, Boleto.class));
        return "OK";
    }

    private static String texto(JsonObject objeto, String campo) {
        return objeto.has(campo) && !objeto.get(campo).isJsonNull() ? objeto.get(campo).getAsString() : null;
    }

    // ---- product pictures

    /** A placeholder picture for each product: a disc in a colour taken from its code. */
    private void imagem(HttpExchange troca) throws IOException {
        String nome = troca.getRequestURI().getPath().substring("/imagens/".length());
        Produto produto;
        synchronized (this) {
            produto = nome.endsWith(".jpg") ? dados.produto(nome.substring(0, nome.length() - 4)) : null;
        }
        if (produto == null) {
            responder(troca, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage imagem = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.getHSBColor((produto.getCodigo().hashCode() & 0xff) / 256f, 0.7f, 0.8f));
        g.fillOval(20, 20, 120, 120);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(imagem, "jpg", jpeg);
        responder(troca, 200, "image/jpeg", jpeg.toByteArray());
    }

    // ---- HTTP plumbing

    private static byte[] envelope(String corpo) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV
                + "\"><soapenv:Body>" + corpo + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element primeiroElemento(Node pai) {
        for (Node n = pai == null ? null : pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> valores = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    valores.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return valores;
    }

    private static void responder(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    /** What waits for one tablet; limpar() drops what the last entregar() handed over. */
    private static class Fila<T> {
        final List<T> itens = new ArrayList<>();
        private int entregues;

        ArrayList<T> entregar() {
            entregues = itens.size();
            return new ArrayList<>(itens);
        }

        int limpar() {
            int limpos = entregues;
            itens.subList(0, limpos).clear();
            entregues = 0;
            return limpos;
        }
    }
}
