// Stand-in for the company's server (HeWebServiceAtacado), not the real one: the data it serves,
// read with Gson from servidor/dados.json. The field names are the app's model field names, and
// the lists are named as the fields of modelo.Data that carry them.
package servidor;

import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.CondpagtoCliente;
import br.com.zalrovex.heforcadevendas.modelo.Cota;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.modelo.Familia;
import br.com.zalrovex.heforcadevendas.modelo.Naovende;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.Representante;
import br.com.zalrovex.heforcadevendas.modelo.Rota;
import br.com.zalrovex.heforcadevendas.modelo.Segmento;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.modelo.TabPrecoItem;
import br.com.zalrovex.heforcadevendas.modelo.Tecnico;
import br.com.zalrovex.heforcadevendas.modelo.Titulo;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

class Dados {

    Empresa empresa;
    /**
     * naomovimentaEstoque goes on the wire as written here, and the app's setter inverts it:
     * 1 turns stock movement ON on the tablet.
     */
    Permissao permissao;
    List<Representante> representantes;
    List<Cidade> cidades;
    List<Rota> rotas;
    List<Segmento> segmentos;
    List<Tecnico> tecnicos;
    List<Familia> familias;
    List<Cliente> clientes;
    /** Each product's produtoEstoque is the server's stock, lowered as orders arrive. */
    List<Produto> produtos;
    List<TabPreco> tabPrecos;
    List<TabPrecoItem> tabPrecoItems;
    List<Condpagto> condpagtos;
    List<CondpagtoCliente> condpagtoClientes;
    List<Titulo> titulos;
    List<Cota> cotas;
    List<Naovende> naovendes;
    List<UltimoPedido> ultimoPedidos;
    List<UltimoPedidoItem> ultimoPedidoItems;
    Cobranca cobranca;
    /** First invoice number of every series. */
    int notaInicial;
    boolean excluirPedidos;
    int versao;

    /** The company's banking data printed on its boletos. */
    static class Cobranca {
        String banco;
        String agencia;
        String conta;
        String carteira;
        String codigoCedente;
        String especie;
        String aceite;
        String localPagamento;
        String texto;
        long nossoNumeroInicial;
    }

    static Dados carregar() throws IOException {
        InputStream in = Dados.class.getResourceAsStream("/servidor/dados.json");
        if (in == null) {
            throw new IOException("servidor/dados.json nao esta no classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Dados.class);
        }
    }

    Cliente cliente(int codigo) {
        for (Cliente c : clientes) {
            if (c.getCodigo() == codigo) return c;
        }
        return null;
    }

    /** The client whose CPF/CNPJ has these digits, whatever mask either side uses. */
    Cliente clientePorCnpj(String cnpj) {
        String digitos = digitos(cnpj);
        for (Cliente c : clientes) {
            if (!digitos.isEmpty() && digitos.equals(digitos(c.getCnpj()))) return c;
        }
        return null;
    }

    Produto produto(String codigo) {
        for (Produto p : produtos) {
            if (p.getCodigo().equals(codigo)) return p;
        }
        return null;
    }

    Condpagto condpagto(int codigo) {
        for (Condpagto c : condpagtos) {
            if (c.getCodigo() == codigo) return c;
        }
        return null;
    }

    Cidade cidade(int codigo) {
        for (Cidade c : cidades) {
            if (c.getCodigo() == codigo) return c;
        }
        return null;
    }

    static String digitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }
}
