/*
 * Converts the app's model objects to and from XML through one lazily built XStream instance, and
 * separately hands out a lazily built XmlParser with its own alias table. fromXML and toXML both
 * go through getXStream, which builds the stream on first use and then reuses the static field, so
 * every caller shares one configuration. Both tables register the same entity element names, but
 * only the parser registers plural container names such as "clientes" or "pedidos" against List.
 */
package br.com.zalrovex.heforcadevendas.connection;

import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.CondpagtoCliente;
import br.com.zalrovex.heforcadevendas.modelo.Cota;
import br.com.zalrovex.heforcadevendas.modelo.Data;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.modelo.Familia;
import br.com.zalrovex.heforcadevendas.modelo.Naovende;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.PedidoStatus;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.ProdutoEstoque;
import br.com.zalrovex.heforcadevendas.modelo.Representante;
import br.com.zalrovex.heforcadevendas.modelo.Rota;
import br.com.zalrovex.heforcadevendas.modelo.Segmento;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.modelo.TabPrecoItem;
import br.com.zalrovex.heforcadevendas.modelo.Tecnico;
import br.com.zalrovex.heforcadevendas.modelo.Titulo;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;
import br.com.zalrovex.heforcadevendas.util.XmlParser;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

public class XmlUtil {

    /**
     * Created by createStream on the first call to getXStream and reused for every later
     * conversion.
     */
    private static XStream xs;
    /**
     * Built by CreateParser the first time getXmlParser finds it null.
     */
    private static XmlParser xmlParser;

    private static XStream createStream() {
        xs = new XStream(new DomDriver());
        // Restricts deserialization to classes in the modelo package; XStream's type permissions
        // refuse any element that resolves to a class outside it instead of instantiating it.
        xs.allowTypesByWildcard(new String[] {"br.com.zalrovex.heforcadevendas.modelo.*"});
        // Each alias makes XStream read and write this element name in place of the fully
        // qualified class name, so names must match the exchanged XML exactly, including case as
        // in "permissao" and "condPagtoCliente".
        xs.alias("Cliente", Cliente.class);
        xs.alias("Pedido", Pedido.class);
        xs.alias("PedidoItem", PedidoItem.class);
        xs.alias("Nfe", Nfe.class);
        xs.alias("Produto", Produto.class);
        xs.alias("permissao", Permissao.class);
        xs.alias("TabPrecoItem", TabPrecoItem.class);
        xs.alias("UltimoPedido", UltimoPedido.class);
        xs.alias("Titulo", Titulo.class);
        xs.alias("Tecnico", Tecnico.class);
        xs.alias("TabPreco", TabPreco.class);
        xs.alias("TabPrecoItem", TabPrecoItem.class);
        xs.alias("Segmento", Segmento.class);
        xs.alias("Representante", Representante.class);
        xs.alias("Rota", Rota.class);
        xs.alias("NaoVende", Naovende.class);
        xs.alias("Cidade", Cidade.class);
        xs.alias("Cliente", Cliente.class);
        xs.alias("CondPagto", Condpagto.class);
        xs.alias("condPagtoCliente", CondpagtoCliente.class);
        xs.alias("Cota", Cota.class);
        xs.alias("Empresa", Empresa.class);
        xs.alias("Familia", Familia.class);
        xs.alias("UltimoPedidoItem", UltimoPedidoItem.class);
        xs.alias("ProdutoEstoque", ProdutoEstoque.class);
        // The element name "Atualizacao" maps to the Data class; the parser registers the same
        // pair.
        xs.alias("Atualizacao", Data.class);
        xs.alias("PedidoStatus", PedidoStatus.class);
        return xs;
    }

    /**
     * Assigns the static xmlParser field itself and also returns it, so the assignment in
     * getXmlParser stores the same object.
     */
    private static XmlParser CreateParser() {
        xmlParser = new XmlParser();
        // Container names such as "list", "clientes" and "produtos" are all registered against
        // List, while the singular names are registered against the entity classes.
        xmlParser.alias("list", List.class);
        xmlParser.alias("clientes", List.class);
        xmlParser.alias("Cliente", Cliente.class);
        xmlParser.alias("pedidos", List.class);
        xmlParser.alias("Pedido", Pedido.class);
        xmlParser.alias("pedidoItens",List.class);
        xmlParser.alias("PedidoItem", PedidoItem.class);
        xmlParser.alias("Nfe", Nfe.class);
        xmlParser.alias("Produto", Produto.class);
        xmlParser.alias("produtos", List.class);
        xmlParser.alias("Permissoes", List.class);
        xmlParser.alias("permissao", Permissao.class);
        xmlParser.alias("tabPrecoItens", List.class);
        xmlParser.alias("TabPrecoItem", TabPrecoItem.class);
        xmlParser.alias("ultimopedidos", List.class);
        xmlParser.alias("UltimoPedido", UltimoPedido.class);
        xmlParser.alias("titulos", List.class);
        xmlParser.alias("Titulo", Titulo.class);
        xmlParser.alias("tecnicos", List.class);
        xmlParser.alias("Tecnico", Tecnico.class);
        xmlParser.alias("tabPrecos",List.class);
        xmlParser.alias("TabPreco",TabPreco.class);
        xmlParser.alias("TabPrecoItem",TabPrecoItem.class);
        xmlParser.alias("tabPrecoItens",List.class);
        xmlParser.alias("segmentos", List.class);
        xmlParser.alias("Segmento", Segmento.class);
        xmlParser.alias("representantes", List.class);
        xmlParser.alias("Representante", Representante.class);
        xmlParser.alias("rotas", List.class);
        xmlParser.alias("Rota", Rota.class);
        xmlParser.alias("naoVendes", List.class);
        xmlParser.alias("NaoVende", Naovende.class);
        xmlParser.alias("cidades", List.class);
        xmlParser.alias("Cidade", Cidade.class);
        xmlParser.alias("clientes", List.class);
        xmlParser.alias("Cliente", Cliente.class);
        xmlParser.alias("condPagtos", List.class);
        xmlParser.alias("CondPagto", Condpagto.class);
        xmlParser.alias("condPagtoClientes",List.class);
        xmlParser.alias("condPagtoCliente",CondpagtoCliente.class);
        xmlParser.alias("cotas", List.class);
        xmlParser.alias("Cota", Cota.class);
        xmlParser.alias("empresas",List.class);
        xmlParser.alias("Empresa",Empresa.class);
        xmlParser.alias("familias", List.class);
        xmlParser.alias("Familia", Familia.class);
        xmlParser.alias("ultimoPedidoItens",List.class);
        xmlParser.alias("UltimoPedidoItem", UltimoPedidoItem.class);
        // Here the name is "produtoEstoque" with a lowercase p, while the XStream table uses
        // "ProdutoEstoque", so the two tables use different spellings for this class.
        xmlParser.alias("produtoEstoque", ProdutoEstoque.class);
        xmlParser.alias("ProdutosEstoque", List.class);
        xmlParser.alias("Atualizacao", Data.class);
        xmlParser.alias("PedidoStatus", PedidoStatus.class);
        return xmlParser;
    }

    /**
     * Returns the built object graph as a plain Object, so callers cast it to the expected model
     * type; XStream throws when an element has no known alias or names a type outside the allowed
     * package.
     */
    public static Object fromXML(String xml) {
        return getXStream().fromXML(xml);
    }

    /**
     * Serializes through the same configured stream, so registered classes are written under their
     * alias names.
     */
    public static String toXML(Object objeto) {
        return getXStream().toXML(objeto);
    }

    /**
     * createStream sets the field itself, so its return value is not needed here.
     */
    private static XStream getXStream() {
        if (xs == null) createStream();
        return xs;
    }

    /**
     * Creates the parser on the first call and returns that same instance afterwards.
     */
    public static XmlParser getXmlParser() {
        if (xmlParser == null)
            xmlParser = CreateParser();
        return xmlParser;
    }
}
