/*
 * Keeps the item lines of orders in Pedido_Itens and keeps product stock in step with them.
 * Inserting, changing and deleting first consult PermissaoDao. When stock movement is on, these
 * methods adjust the product's stock through ProdutoDao by the quantity added, changed or removed,
 * and then write the item row on a connection of their own. Reading an item starts from the
 * product record returned by ProdutoDao and overlays the item columns on it. The private
 * constructor and all-static members mean the class is used without an instance; getRelatorio
 * derives a per-product sales report from the same table.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemDao {
    private PedidoItemDao(){}
    /**
     * Column mapping shared by Inserir and Alterar; the names must match the ones FillObject
     * reads.
     */
    private static ContentValues getContentValues(PedidoItem item){
        ContentValues values = new ContentValues();

        values.put("pedido", item.getPedido());
        values.put("produto", item.getProduto());
        values.put("qtdvendida", item.getQtdvendida());
        values.put("qtdtroca", item.getQtdtroca());
        values.put("desc_valor", item.getDescvalor());
        values.put("preco_venda", item.getPrecovenda());
        values.put("preco_vendido", item.getPrecovendido());
        values.put("preco_aplicado_old", item.getPrecoAplicadoOld());
        values.put("com_perc", item.getComperc());
        values.put("preco_padrao", item.getPrecopadrao());
        values.put("desc_perc", item.getDescperc());
        values.put("gordura", item.getGordura());

        return values;
    }
    /**
     * Builds the item from ProdutoDao.BuscarProd with "ITEM" and casts the result to PedidoItem,
     * so that call must return a PedidoItem. Product fields come from there and the order-line
     * columns are then set over them, which costs one product query per item.
     */
    private static PedidoItem FillObject(Cursor cursor){

        PedidoItem item = (PedidoItem) new ProdutoDao().BuscarProd(cursor.getString(cursor.getColumnIndex("produto")),"ITEM");
        item.setPedido(cursor.getInt(cursor.getColumnIndex("pedido")));
        item.setProduto(cursor.getString(cursor.getColumnIndex("produto")));
        item.setQtdvendida(cursor.getDouble(cursor.getColumnIndex("qtdvendida")));
        item.setQtdtroca(cursor.getDouble(cursor.getColumnIndex("qtdtroca")));
        item.setDescvalor(cursor.getDouble(cursor.getColumnIndex("desc_valor")));
        item.setPrecovenda(cursor.getDouble(cursor.getColumnIndex("preco_venda")));
        item.setPrecovendido(cursor.getDouble(cursor.getColumnIndex("preco_vendido")));
        item.setPrecoAplicadoOld(cursor.getDouble(cursor.getColumnIndex("preco_aplicado_old")));
        item.setComperc(cursor.getDouble(cursor.getColumnIndex("com_perc")));
        item.setPrecopadrao(cursor.getDouble(cursor.getColumnIndex("preco_padrao")));
        item.setDescperc(cursor.getDouble(cursor.getColumnIndex("desc_perc")));
        item.setGordura(cursor.getDouble(cursor.getColumnIndex("gordura")));
        return item;
    }

    /**
     * Stock is lowered before the row is written: stock 10 and qtdvendida 3 leave 7.
     */
    public static void Inserir(PedidoItem item) {

        if(new PermissaoDao().Buscar().isMovimentaEstoque()) {
            ProdutoDao produtoDao = new ProdutoDao();
            Produto produto = produtoDao.getProduto(item.getProduto());
            produtoDao.AtualizarEstoque(produto.getCodigo(), produto.getProdutoEstoque().getEstoque() - item.getQtdvendida());
        }

        Connection connection = new Connection();
        connection.getInstance().insert(getTableName(),null,getContentValues(item));
        connection.Fechar();
    }

    /**
     * Updates the row keyed by pedido and produto taken from item itself, so this cannot move a
     * line to another order or product.
     */
    public static void Alterar(PedidoItem item) {

        ProdutoDao produtoDao = new ProdutoDao();
        Produto produto = produtoDao.getProduto(item.getProduto());
        double estoque = 0;
        // Must run before the update below; afterwards it would return the new quantity and the
        // difference would be 0.
        PedidoItem pedidoItem = PedidoItemDao.getPedidoItem(item.getPedido(), item.getProduto());
        // returns the previously sold quantity to stock and takes out the new one
        estoque = produto.getProdutoEstoque().getEstoque() + (pedidoItem.getQtdvendida() - item.getQtdvendida());

        // The new stock is computed either way but written only when stock movement is allowed.
        // Example: stock 7, old quantity 3 and new 5 give 7 + (3 - 5) = 5.
        if(new PermissaoDao().Buscar().isMovimentaEstoque()) {
            produtoDao.AtualizarEstoque(produto.getCodigo(), estoque);
        }

        Connection connection = new Connection();
        String args[] = {String.valueOf(item.getPedido()),String.valueOf(item.getProduto())};
        connection.getInstance().update(getTableName(),getContentValues(item)," pedido = ? and produto = ?",args);
        connection.Fechar();

    }

    /**
     * Same lookup as getPedidoItem with the arguments in the order produto, pedido; returns an
     * empty PedidoItem when no row matches.
     */
    public static PedidoItem Buscar(String produto, int pedido) {

        Connection connection = new Connection();
        Cursor cursor;
        PedidoItem item = new PedidoItem();
        String args[] = {String.valueOf(pedido),String.valueOf(produto)};
        cursor = connection.getInstance().query(getTableName(),null,"pedido = ? and produto = ?",args,null,null,null);
        if (cursor.moveToNext()) {
            item = FillObject(cursor);

        }

        cursor.close();
        connection.Fechar();
        return item;
    }
    /**
     * Adds up qtdvendida for the product over orders whose exportado is 2. Each quantity is read
     * with getInt, so the total is a whole number.
     */
    public static int TotalVendido(String produto) {

        Connection connection = new Connection();
        Cursor cursor;
        List<Object> vector = new ArrayList<>();
        vector.add(produto);
        cursor = connection.ExecutarQuery("SELECT pi.qtdvendida FROM Pedido_Itens pi INNER JOIN Pedido p ON (p.codigo = pi.pedido)" +
                "WHERE produto = ? AND p.exportado = 2 ",vector);
        int totalvendido = 0;
        while (cursor.moveToNext()) {
            totalvendido = totalvendido + cursor.getInt(0);
        }

        cursor.close();
        connection.Fechar();
        return totalvendido;
    }

    /**
     * Returns items in query order; an order without items gives an empty list rather than null.
     */
    public static List<PedidoItem> getPedidoItens(int cod_pedido){
        Connection connection = new Connection();
        List<PedidoItem> itens = new ArrayList<>();

        String args[] = {String.valueOf(cod_pedido)};
        Cursor cursor = connection.getInstance().query(getTableName(),null,"pedido = ?",args,null,null,null);
        while (cursor.moveToNext()){
            itens.add(PedidoItemDao.FillObject(cursor));
        }


        cursor.close();
        connection.Fechar();
        return itens;
    }
    /**
     * Returns an empty PedidoItem, not null, when the line does not exist, so callers can read its
     * fields without a null check.
     */
    public static PedidoItem getPedidoItem(int cod_pedido,String produto){
        Connection connection = new Connection();
        PedidoItem item = new PedidoItem();

        String args[] = {String.valueOf(cod_pedido),produto};
        Cursor cursor = connection.getInstance().query(getTableName(),null,"pedido = ? AND produto = ? ",args,null,null,null);
        if(cursor.moveToNext()){
            item = FillObject(cursor);
        }




        cursor.close();
        connection.Fechar();
        return item;
    }

    /**
     * The line's quantity is read and returned to stock before the row is deleted, since
     * getPedidoItem would find nothing afterwards. Example: stock 5 and qtdvendida 3 give 8.
     */
    public static void Excluir(int pedido, String produto) {

        ProdutoDao produtoDao = new ProdutoDao();
        Produto produto1 = produtoDao.getProduto(produto);
        if(new PermissaoDao().Buscar().isMovimentaEstoque()) {
            double estoque = produto1.getProdutoEstoque().getEstoque() + PedidoItemDao.getPedidoItem(pedido, produto).getQtdvendida();
            produtoDao.AtualizarEstoque(produto1.getCodigo(), estoque);
        }

        Connection connection = new Connection();
        String args[] = {String.valueOf(pedido),produto};
        connection.getInstance().delete(getTableName()," pedido = ? and produto = ?",args);
        connection.Fechar();


    }

    /**
     * Deletes line by line through Excluir(int, String) so each line returns its stock. The list
     * is fetched once up front, so deletions inside the loop do not disturb it, and the Pedido row
     * itself stays.
     */
    public static void Excluir(int pedido) {

        for (PedidoItem item: PedidoItemDao.getPedidoItens(pedido)) {

            Excluir(item.getPedido(),item.getProduto());

        }
    }

    /**
     * Builds one row per product whose descricao does not start with "**"; products without a
     * produto_estoque row drop out through the inner join. The left join counts items of every
     * order, whatever its exportado. A product with no items has a NULL sum, so ifnull takes
     * estoque alone. Initial stock is current stock plus everything sold: estoque 7 and 3 sold
     * give 10.
     */
    public static List<RelatorioVenda> getRelatorio() {
        Connection connection = new Connection();
        String sql = "SELECT\t" +
                "descricao,\t" +
                "ifnull(sum(qtdvendida) + estoque,estoque),\t" +
                "sum(qtdvendida),\t" +
                "estoque,\t" +
                "p.codigo " +
                "FROM \t" +
                "produto AS p INNER JOIN produto_estoque AS pe ON pe.codigo = p.codigo " +
                "LEFT JOIN Pedido_Itens AS pi ON pi.produto = p.codigo " +
                "WHERE descricao NOT LIKE '**%' GROUP BY p.codigo order by descricao";
        Cursor cursor = connection.ExecutarQuery(sql);
        List<RelatorioVenda> relatorio = new ArrayList<>();

        while (cursor.moveToNext()) {
            RelatorioVenda linha = new RelatorioVenda();
            // Column 4 is p.codigo, so each description reads as the code, a dash, then the
            // product description.
            linha.setDescricao(cursor.getString(4) + "-" + cursor.getString(0));
            linha.setEstoqueInical(cursor.getDouble(1));
            linha.setQtdeVendida(cursor.getDouble(2));
            linha.setEstoqueAtual(cursor.getDouble(3));
            relatorio.add(linha);
        }

        cursor.close();
        connection.Fechar();
        return relatorio;
    }


    private static String getTableName(){
        return "Pedido_Itens";
    }
    /**
     * Plain holder for one line filled by getRelatorio; the fields have package access, so classes
     * in this package can also set them directly.
     */
    public static class RelatorioVenda {

        String descricao;
        double estoqueInical;
        double qtdeVendida;
        double estoqueAtual;

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public double getEstoqueInical() {
            return estoqueInical;
        }

        public void setEstoqueInical(double estoqueInical) {
            this.estoqueInical = estoqueInical;
        }

        public double getQtdeVendida() {
            return qtdeVendida;
        }

        public void setQtdeVendida(double qtdeVendida) {
            this.qtdeVendida = qtdeVendida;
        }

        public double getEstoqueAtual() {
            return estoqueAtual;
        }

        public void setEstoqueAtual(double estoqueAtual) {
            this.estoqueAtual = estoqueAtual;
        }
    }
}
