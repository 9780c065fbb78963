/*
 * Reads and writes the local product table produto and its stock table produto_estoque. A
 * Permissao record is loaded once when the DAO is built. Through innerJoin and FillObject, that
 * record decides whether queries join produto_estoque and read stock from its estoque column, or
 * read stock from produto's estoque_exibicao column. Search methods build SELECTs that keep only
 * status '1' rows, bind their filters as parameters and map each row with FillObject.
 * Single-product lookups return an empty product rather than null when nothing matches. InserirAt
 * writes products as batched REPLACE ... SELECT ... UNION SELECT statements. Stock changes go to
 * produto_estoque, either as an increment or as an overwrite.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.ProdutoEstoque;

import java.util.ArrayList;
import java.util.List;

public class ProdutoDao {
    /**
     * Loaded once per DAO instance, and PermissaoDao.Buscar may insert a default Permissao row
     * when none exists. A later change to the stock flag is not seen by an existing ProdutoDao.
     */
    private final Permissao permissao = new PermissaoDao().Buscar();

    /**
     * Builds the values for a produto row. No stock column is included; InserirAt and
     * AtualizarEstoque are the methods that write stock.
     */
    public ContentValues getContentValues(Produto produto) {
        ContentValues values = new ContentValues();
        values.put("aliquota", produto.getAliquotaIcms());
        values.put("cfop", produto.getCfop());
        values.put("codigo", produto.getCodigo());
        values.put("comissao_perc", produto.getComissaoperc());
        values.put("cst", produto.getCst());
        values.put("cst_fora", produto.getCstFora());
        values.put("desconto", produto.getDesconto());
        values.put("descricao", produto.getDescricao());
        values.put("familia", produto.getFamilia());
        values.put("multiplo", produto.getMultiplo());
        values.put("ncm", produto.getNcm());
        values.put("pesogramas", produto.getPesogramas());
        values.put("precounitario", produto.getPrecounitario());
        values.put("qtdeemb", produto.getQtdemb());
        values.put("status", produto.getStatus());
        values.put("unidade", produto.getUnidade());
        values.put("preco_protegido", produto.getPrecoProtegido());
        values.put("hibernar", produto.getHibernar());
        values.put("custo", produto.getCusto());
        return values;
    }

    /**
     * Returns a PedidoItem typed as Produto. When the join is present both tables supply codigo,
     * but the join condition makes the two equal, so either column index yields the same code.
     */
    public Produto FillObject(Cursor cursor) {
        Produto produto = new PedidoItem();
        produto.setAliquotaIcms(cursor.getDouble(cursor.getColumnIndex("aliquota")));
        produto.setCfop(cursor.getString(cursor.getColumnIndex("cfop")));
        produto.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
        produto.setComissaoperc(cursor.getDouble(cursor.getColumnIndex("comissao_perc")));
        produto.setCst(cursor.getDouble(cursor.getColumnIndex("cst")));
        produto.setCstFora(cursor.getDouble(cursor.getColumnIndex("cst_fora")));
        produto.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
        produto.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
        produto.setPrecoProtegido(cursor.getDouble(cursor.getColumnIndex("preco_protegido")));
        ProdutoEstoque pe = new ProdutoEstoque();
        pe.setCodigo(produto.getCodigo());
        // Must agree with innerJoin. The estoque column comes from produto_estoque, which is only
        // in the result when this flag adds the join; otherwise the stock comes from
        // produto.estoque_exibicao.
        if (permissao.isMovimentaEstoque()) {
            pe.setEstoque(cursor.getDouble(cursor.getColumnIndex("estoque")));
        }else {
            pe.setEstoque(cursor.getDouble(cursor.getColumnIndex("estoque_exibicao")));
        }
        produto.setProdutoEstoque(pe);
        produto.setFamilia(cursor.getInt(cursor.getColumnIndex("familia")));
        produto.setMultiplo(cursor.getDouble(cursor.getColumnIndex("multiplo")));
        produto.setNcm(cursor.getString(cursor.getColumnIndex("ncm")));
        produto.setPesogramas(cursor.getDouble(cursor.getColumnIndex("pesogramas")));
        produto.setPrecounitario(cursor.getDouble(cursor.getColumnIndex("precounitario")));
        produto.setQtdemb(cursor.getInt(cursor.getColumnIndex("qtdeemb")));
        produto.setStatus((cursor.getString(cursor.getColumnIndex("status"))));
        produto.setUnidade(cursor.getString(cursor.getColumnIndex("unidade")));
        produto.setHibernar(cursor.getInt(cursor.getColumnIndex("hibernar")));
        produto.setCusto(cursor.getDouble(cursor.getColumnIndex("custo")));
        return produto;
    }

    /**
     * With stock movement on, the INNER JOIN also drops products that have no produto_estoque row
     * from every query that uses it. The leading and trailing spaces keep the clause separate from
     * the table name and from the WHERE that follows.
     */
    private String innerJoin() {
        StringBuilder comando = new StringBuilder();
        if (permissao.isMovimentaEstoque()) {
            comando.append(" INNER JOIN produto_estoque ON produto.codigo = produto_estoque.codigo ");
        }
        return comando.toString();
    }

    // Dobra as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escaparAspas(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Each product becomes one SELECT of quoted literals, and these are chained with UNION SELECT
     * after the "REPLACE INTO produto(...) select" prefix. A row that clashes with a stored one on
     * a unique constraint replaces it. Each product's stock value goes into estoque_exibicao.
     * UNION also merges identical rows within a batch into one.
     */
    public void InserirAt(List<Produto> Produtos) {
        Log.i("PRODUTOS", "QUANTIDADADE A ATUALIZAR = " + Produtos.size());
        Connection con = new Connection();
        StringBuilder inserir = new StringBuilder("REPLACE INTO produto( codigo, familia, descricao, qtdeemb,  pesogramas,  precounitario,  comissao_perc,  status,  desconto,  estoque_exibicao,  multiplo,  ncm,  cfop,  aliquota,  cst,  cst_fora,  preco_protegido,  hibernar,  unidade,  custo ) select");
        StringBuilder valores = new StringBuilder();
        int contarLinhas = 0;
        int totalInserido = 0;
        for (Produto p : Produtos) {
            contarLinhas++;
            // Text fields pass through escaparAspas. A null one still becomes the literal text
            // null, because string concatenation prints null. Numbers are written as quoted
            // literals too.
            valores.append(" \'" + escaparAspas(p.getCodigo()) + "\', '" + p.getFamilia() + "', '" + escaparAspas(p.getDescricao()) + "', '" + p.getQtdemb() + "', '" + p.getPesogramas() + "', '" + p.getPrecounitario() + "', '" + p.getComissaoperc() + "', '" + escaparAspas(p.getStatus()) + "', '" + p.getDesconto() + "', '" + p.getProdutoEstoque().getEstoque() + "', '" + p.getMultiplo() + "', '" + escaparAspas(p.getNcm()) + "', '" + escaparAspas(p.getCfop()) + "', '" + p.getAliquotaIcms() + "', '" + p.getCst() + "', '" + p.getCstFora() + "', '" + p.getPrecoProtegido() + "', '" + p.getHibernar() + "', '" + escaparAspas(p.getUnidade()) + "', '" + p.getCusto() + "'  UNION SELECT");
            // Flushes every 490 rows, which keeps each compound SELECT below SQLite's default
            // limit of 500 terms. For example, 1000 products produce statements of 490, 490 and 20
            // rows.
            if (contarLinhas == 490) {
                totalInserido += contarLinhas;
                Log.i("QTD TOTAL :", totalInserido + "");
                // Cutting the last 12 characters removes the trailing "UNION SELECT", so the
                // statement ends after the last value.
                String query = inserir.toString() + valores.toString().substring(0, valores.toString().length() - 12);
                con.Executar(query);
                valores = new StringBuilder();
                contarLinhas = 0;
            }
        }
        // Runs the remainder. When the count is an exact multiple of 490 the builder was just
        // reset and nothing more executes; an empty list runs no statement at all.
        if (!valores.toString().equals("")) {
            Log.i("QTD TOTAL :", (totalInserido + contarLinhas) + "");
            con.Executar(inserir.toString() + valores.toString().substring(0, valores.toString().length() - 12));
        }
        con.Fechar();
    }

    /**
     * descricaoBusca only chooses the branch and is never bound. A family of 0 with empty text
     * returns all active products. Any other pair filters by codFamilia, so codFamilia 0 with the
     * text "CAFE" queries family 0.
     */
    public List<Produto> Buscar(int codFamilia, String descricaoBusca) {
        String comando = "SELECT * FROM " + this.getTable() + innerJoin();
        Connection conexao = new Connection();
        List<Produto> produtoList = new ArrayList<>();
        Cursor cursor;
        if ((codFamilia == 0 && descricaoBusca.equals(""))) {
            String[] args = {"1"};
            cursor = conexao.getInstance().rawQuery(comando + " WHERE produto.status = ? ORDER BY produto.descricao", args);
        }else {
            String[] args = {"1", String.valueOf(codFamilia)};
            cursor = conexao.getInstance().rawQuery(comando + " WHERE produto.status = ? and produto.familia = ? ORDER BY produto.descricao ", args);
        }

        while (cursor.moveToNext()) {
            produtoList.add(this.FillObject(cursor));
        }
        cursor.close();
        conexao.Fechar();
        return produtoList;
    }

    public List<Produto> Buscar(String campo, String descricaoFamilia) {
        Connection con = new Connection();
        ConfigSistema configSistema = new ConfigSistemaDao().getConfigSistema();
        List<Produto> produtos = new ArrayList<>();
        List<Object> parametros = new ArrayList<>();
        int codigoFamilia = 0;

        if (!descricaoFamilia.equals("TODOS")) {
            FamiliaDao familiaDao = new FamiliaDao();
            codigoFamilia = familiaDao.Buscar(descricaoFamilia).get(0).getCodigo();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * from ");
        builder.append(getTable());
        builder.append(innerJoin());
        if (!campo.equals("")) {
            //PESQUISANDO PELO CAMPO TEXTO
            builder.append("WHERE (produto.descricao like ? or produto.codigo = ?) ");
            // When ProdConsta is "1" the description search becomes a prefix match: campo "ARR"
            // becomes "ARR%", while the other setting gives "%ARR%", which matches anywhere.
            if (configSistema.getProdConsta().equals("1")) {
                parametros.add(campo + "%");
            } else {
                parametros.add("%" + campo + "%");
            }
            parametros.add(campo);
            if (!descricaoFamilia.equals("TODOS")) {
                builder.append("  and produto.familia = ? ");
                parametros.add(codigoFamilia);
            }
        } else {
            if (!descricaoFamilia.equals("TODOS")) {
                builder.append("  WHERE produto.familia = ? ");
                parametros.add(codigoFamilia);
            }
        }
        if (builder.toString().contains("WHERE")) {
            builder.append(" and ");
        } else {
            builder.append(" WHERE ");
        }

        builder.append(" status = '1'");
        // Parameters follow the placeholder order: the pattern, then the exact code, then the
        // family code if present.
        Cursor cursor = con.ExecutarQuery(builder.append(" order by produto.descricao ").toString(), parametros);

        while (cursor.moveToNext()) {
            produtos.add(this.FillObject(cursor));
        }
        cursor.close();
        con.Fechar();
        return produtos;
    }

    /**
     * Matches the description exactly. When none matches it returns a plain, empty Produto, never
     * null.
     */
    public Produto Buscar(String descricao) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        Produto produto = new Produto();

        String comando = "SELECT*   FROM  " + this.getTable() + innerJoin();
        comando += " WHERE produto.descricao = ? and produto.status = '1'";
        objets.add(descricao);

        Cursor cursor = conexao.ExecutarQuery(comando, objets);

        if (!cursor.moveToNext()) {
            cursor.close();
            conexao.Fechar();
            return produto;
        }
        produto = this.FillObject(cursor);
        cursor.close();
        conexao.Fechar();
        return produto;
    }

    /**
     * Looks up an active product by code; desc is not used. An unmatched code returns an empty
     * PedidoItem.
     */
    public Produto BuscarProd(String cod, String desc) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        Produto produto = new PedidoItem();

        String comando = "SELECT*   FROM " + this.getTable() + innerJoin();
        comando += " WHERE produto.codigo = ? and produto.status = '1'";
        objets.add(cod);

        Cursor cursor = conexao.ExecutarQuery(comando, objets);

        if (cursor.moveToNext()) {
            produto = this.FillObject(cursor);
        }
        cursor.close();
        conexao.Fechar();
        return produto;
    }

    /**
     * Runs the same query and gives the same result as BuscarProd, taking only the code.
     */
    public Produto getProduto(String cod) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        Produto produto = new PedidoItem();

        String comando = "SELECT*   FROM " + this.getTable() + innerJoin();
        comando += " WHERE produto.codigo = ? and produto.status = '1'";
        objets.add(cod);

        Cursor cursor = conexao.ExecutarQuery(comando, objets);

        if (cursor.moveToNext()) {
            produto = this.FillObject(cursor);
        }
        cursor.close();
        conexao.Fechar();
        return produto;
    }

    /**
     * Looks up an active product by code. No match returns an empty plain Produto rather than a
     * PedidoItem.
     */
    public Produto BuscarDesc(String codigo) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        Produto produto = new Produto();

        String comando = "SELECT *  FROM " + this.getTable() + innerJoin();
        comando += " WHERE produto.codigo = ? and produto.status = '1' ";
        objets.add(codigo);

        Cursor cursor = conexao.ExecutarQuery(comando, objets);

        if (cursor.moveToNext()) {
            produto = this.FillObject(cursor);
        }
        cursor.close();
        conexao.Fechar();
        return produto;
    }

    /**
     * Returns all active products in the order SQLite yields them; there is no ORDER BY.
     */
    public List<Produto> Buscar() {
        Connection conexao = new Connection();
        List<Produto> produtos = new ArrayList<>();
        String comando = "SELECT * FROM " + this.getTable() + innerJoin();
        comando += " WHERE produto.status = '1'";
        Cursor cursor = conexao.ExecutarQuery(comando);
        while (cursor.moveToNext()) {
            produtos.add(this.FillObject(cursor));
        }
        cursor.close();
        conexao.Fechar();
        return produtos;
    }

    public List<Produto> BuscarComEstoque() {
        Connection conexao = new Connection();
        List<Produto> produtos = new ArrayList<>();
        String comando = "SELECT * FROM " + this.getTable() + innerJoin();
        // Stock above 0, in the column FillObject reads, leaves out products with zero or negative stock.
        comando += " WHERE produto.status = '1' and " + (permissao.isMovimentaEstoque() ? "estoque" : "estoque_exibicao") + " > 0 ";
        Cursor cursor = conexao.ExecutarQuery(comando);
        while (cursor.moveToNext()) {
            produtos.add(this.FillObject(cursor));
        }
        cursor.close();
        conexao.Fechar();
        return produtos;
    }

    /**
     * Removes only an active product with that code.
     */
    private void Excluir(String cod) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        String comando = "delete ";
        comando += " FROM produto WHERE  codigo = ? and status = '1'";
        objets.add(cod);
        conexao.Executar(comando, objets);
        conexao.Fechar();
    }

    /**
     * Removes the product with that code whatever its status. Its produto_estoque row is left in
     * place.
     */
    public void ExcluirProd(String cod) {
        Connection conexao = new Connection();
        List<Object> objets = new ArrayList<>();
        String comando = "delete ";
        comando += " FROM produto WHERE  codigo = ? ";
        objets.add(cod);
        conexao.Executar(comando, objets);
        conexao.Fechar();
    }

    /**
     * Empties produto; produto_estoque is not touched.
     */
    public void ExcluirTudo() {
        Connection conexao = new Connection();
        String comando = "delete ";
        comando += " FROM produto ";
        conexao.Executar(comando);
        conexao.Fechar();
    }

    /**
     * The spaces around the name let callers concatenate it with SELECT, the join and WHERE
     * without adding separators.
     */
    private String getTable() {
        return " produto ";
    }

    /**
     * For each item, checks produto_estoque by code on one shared connection. A missing code
     * inserts the given value, and an existing code adds the value as a delta: a stored 10 with 3
     * gives 13, and with -2 gives 8. A code listed twice is inserted first and then incremented.
     */
    public void AtualizarEstoque(List<ProdutoEstoque> pe) {
        Connection con = new Connection();
        for (ProdutoEstoque p : pe) {
            List<Object> objetos = new ArrayList<>();
            objetos.add(p.getCodigo());
            Cursor cursor = con.ExecutarQuery("SELECT codigo,estoque  FROM produto_estoque WHERE codigo = ? ", objetos);
            ProdutoEstoque produtoEstoque = null;
            if (cursor.moveToNext()) {
                produtoEstoque = new ProdutoEstoque();
                produtoEstoque.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                produtoEstoque.setEstoque(cursor.getDouble(cursor.getColumnIndex("estoque")));
            }
            cursor.close();
            List<Object> objetos1 = new ArrayList<>();
            String comando = null;
            if (produtoEstoque == null) {
                objetos1.add(p.getCodigo());
                objetos1.add(p.getEstoque());
                comando = "INSERT INTO produto_estoque (codigo,estoque) VALUES(?,?)";
            } else {
                // The parameter order matches the placeholders: the delta first, then the code.
                objetos1.add(p.getEstoque());
                objetos1.add(p.getCodigo());
                comando = "UPDATE produto_estoque SET estoque = estoque+? WHERE codigo= ?";
            }
            con.Executar(comando, objetos1);
        }
        con.Fechar();
    }

    /**
     * Overwrites the stock rather than adding to it. A code with no produto_estoque row changes
     * nothing, since the UPDATE matches no rows.
     */
    public void AtualizarEstoque(String codigo, double estoque) {
        Connection conexao = new Connection();
        List<Object> objectList = new ArrayList<>();
        objectList.add(estoque);
        objectList.add(codigo);
        conexao.Executar("update produto_estoque set estoque = ? WHERE codigo = ?", objectList);
        conexao.Fechar();
    }
}
