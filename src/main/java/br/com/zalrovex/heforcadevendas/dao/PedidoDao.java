/*
 * Stores and reads sales orders in the pedido table and computes money totals over their order
 * items. Every public method opens its own Connection, runs one statement or query, closes any
 * Cursor and then calls Fechar, so no database state is kept between calls. Rows become Pedido
 * objects through fillObject, which by default also loads each order's items through
 * PedidoItemDao, one extra query per order. The exportado column separates open orders (0) from
 * transmitted ones (any other value), and getTotalGordura counts only orders whose exportado is 2.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Pedido;

import java.util.ArrayList;
import java.util.List;

public class PedidoDao {

    /**
     * Writes every field from getContentValues, codigo included, so the new row takes whatever key
     * the Pedido already carries; the caller must set codigo before inserting.
     */
    public void Inserir(Pedido pedido) {

        Connection connection = new Connection();
        connection.getInstance().insert(getTable(), null, getContentValues(pedido));
        connection.Fechar();

    }

    /**
     * Loads all orders, each with its item list, so the work grows with orders times items;
     * BuscarIgnora gives the same rows without items.
     */
    public List<Pedido> Buscar() {

        Connection connection = new Connection();
        List<Pedido> pedidos = new ArrayList<>();
        Cursor cursor = connection.getInstance().query(getTable(), null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            pedidos.add(fillObject(cursor));
        }
        cursor.close();
        connection.Fechar();

        return pedidos;
    }
    /**
     * Same full scan as Buscar but passes true to fillObject, so setItens is never called and no
     * item queries run.
     */
    public List<Pedido> BuscarIgnora() {

        Connection connection = new Connection();
        List<Pedido> pedidos = new ArrayList<>();
        Cursor cursor = connection.getInstance().query(getTable(), null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            pedidos.add(fillObject(cursor,true));
        }
        cursor.close();
        connection.Fechar();

        return pedidos;
    }
    /**
     * Looks up one order by codigo; when no row matches it returns a fresh empty Pedido rather
     * than null, so a miss cannot be detected with a null check.
     */
    public Pedido Buscar(int cod_pedido) {

        Connection connection = new Connection();
        Pedido pedido = new Pedido();
        String args[] = {String.valueOf(cod_pedido)};
        Cursor cursor = connection.getInstance().query(getTable(), null, "codigo = ?", args, null, null, null);
        if (cursor.moveToNext()) {
            pedido = fillObject(cursor);
        }
        cursor.close();
        connection.Fechar();

        return pedido;
    }

    /**
     * Returns the first order whose tabpreco equals cod_tabela, in whatever order the query yields
     * rows; with several matches only one comes back, and with none an empty Pedido.
     */
    public Pedido BuscarTabPreco(int cod_tabela) {

        Connection connection = new Connection();
        Pedido pedido = new Pedido();
        String args[] = {String.valueOf(cod_tabela)};
        Cursor cursor = connection.getInstance().query(getTable(), null, "tabpreco = ?", args, null, null, null);
        if (cursor.moveToNext()) {
            pedido = fillObject(cursor);
        }
        cursor.close();
        connection.Fechar();

        return pedido;
    }

    /**
     * Reads max(codigo) from the first result row; the 0 default is kept only if the query returns
     * no row at all.
     */
    public int UltimoPedido() {

        Connection connection = new Connection();
        int ultimo = 0;
        Cursor cursor = connection.ExecutarQuery("Select max(codigo) From Pedido");
        if (cursor.moveToNext()) {
            ultimo = cursor.getInt(0);

        }

        cursor.close();
        connection.Fechar();

        return ultimo;
    }

    /**
     * Parameters are bound in placeholder order, so tipo must be added before codigo.
     */
    public void AlteraTipoPedido(String tipo, int codigo) {
        Connection connection = new Connection();
        List<Object> vector = new ArrayList<>();
        vector.add(tipo);
        vector.add(codigo);
        connection.Executar(" UPDATE Pedido SET tipo_pedido = ? where codigo = ? ", vector);
        connection.Fechar();
    }

    /**
     * Setting status back to 0 makes the order show up again in ExistePedidoEmAberto and
     * BuscarPedidoEmAberto.
     */
    public void AlteraStatusPedido(int codigo, int status) {
        Connection connection = new Connection();
        List<Object> vector = new ArrayList<>();
        vector.add(status);
        vector.add(codigo);
        connection.Executar(" UPDATE Pedido SET exportado = ? where codigo = ? ", vector);
        connection.Fechar();
    }

    /**
     * Stores gordura on the order row itself, separate from the per-item gordura column kept in
     * Pedido_Itens.
     */
    public void AlteraGordura(int codigo, double gordura) {
        Connection connection = new Connection();
        List<Object> vector = new ArrayList<>();
        vector.add(gordura);
        vector.add(codigo);
        connection.Executar(" UPDATE Pedido SET gordura = ? where codigo = ? ", vector);
        connection.Fechar();
    }

    /**
     * Deletes only the Pedido row; its Pedido_Itens rows are removed by
     * PedidoItemDao.Excluir(int), which also returns quantities to stock when stock movement is
     * enabled.
     */
    public void Excluir(int codigo) {
        Connection connection = new Connection();
        List<Object> vector = new ArrayList<>();
        vector.add(codigo);
        connection.Executar("DELETE FROM Pedido WHERE codigo = ? ", vector);
        connection.Fechar();
    }

    /**
     * Overwrites every mapped column of the row whose codigo matches the object's, so whatever the
     * Pedido's getters return replaces the stored values.
     */
    public void Alterar(Pedido pedido) {

        Connection connection = new Connection();
        String args[] = {String.valueOf(pedido.getCodigo())};
        connection.getInstance().update(getTable(), getContentValues(pedido),"codigo  = ? ", args);
        connection.Fechar();
    }


    /**
     * Becomes true as soon as one row with exportado 0 exists; only the first row is read.
     */
    public boolean ExistePedidoEmAberto() {
        Connection connection = new Connection();
        boolean existe = false;
        Cursor cursor = connection.ExecutarQuery("Select * From Pedido where exportado = 0 ");
        if (cursor.moveToNext()) {
            existe = true;

        }
        cursor.close();
        connection.Fechar();
        return existe;

    }

    public List<Pedido> BuscarPedidoEmAberto() {
        Connection connection = new Connection();
        List<Pedido> pedidos = new ArrayList<>();
        Cursor cursor = connection.ExecutarQuery("Select * From Pedido where exportado = 0 ");
        while (cursor.moveToNext()) {
            pedidos.add(fillObject(cursor));
        }
        cursor.close();
        connection.Fechar();
        return pedidos;
    }

    /**
     * Any exportado other than 0 counts as transmitted, so rows with status 2 appear here too.
     */
    public List<Pedido> BuscarPedidosTransmitidos() {
        Connection connection = new Connection();
        List<Pedido> pedidos = new ArrayList<>();
        Cursor cursor = connection.ExecutarQuery("Select * From Pedido where exportado != 0 ");
        while (cursor.moveToNext()) {
            pedidos.add(fillObject(cursor));
        }
        cursor.close();
        connection.Fechar();
        return pedidos;
    }


    /**
     * Maps Pedido getters to column names; the agt_func column is filled from getAgdfunc, and
     * every name here must match the one fillObject reads.
     */
    private ContentValues getContentValues(Pedido pedido) {
        ContentValues values = new ContentValues();

        values.put("cliente", pedido.getCliente());
        values.put("tabpreco", pedido.getTabpreco());
        values.put("condpagto", pedido.getCondpagto());
        values.put("data", pedido.getData());
        values.put("hora", pedido.getHora());
        values.put("exportado", pedido.getExportado());
        values.put("observacao", pedido.getObservacao());
        values.put("hora_fechamento", pedido.getHorafechamento());
        values.put("hora_envio", pedido.getHoraenvio());
        values.put("urgente", pedido.getUrgente());
        values.put("agd_data", pedido.getAgddata());
        values.put("tipo_pedido", pedido.getTipopedido());
        values.put("agt_func", pedido.getAgdfunc());
        values.put("latitude", pedido.getLatitude());
        values.put("longitude", pedido.getLongitude());
        values.put("cnpj", pedido.getCnpj());
        values.put("serie", pedido.getSerie());
        values.put("nota", pedido.getNota());
        values.put("codigo", pedido.getCodigo());
        values.put("promissoria", pedido.getPromissoria());
        values.put("gordura", pedido.getGordura());

        return values;
    }
    /**
     * Reads each column by name, so column order in the table does not matter, but every name must
     * match both the schema and getContentValues.
     */
    private Pedido fillObject(Cursor cursor,boolean ignoraItens) {

        Pedido pedido = new Pedido();
        pedido.setCodigo(cursor.getInt(cursor.getColumnIndex("codigo")));
        pedido.setCliente(cursor.getInt(cursor.getColumnIndex("cliente")));
        pedido.setTabpreco(cursor.getInt(cursor.getColumnIndex("tabpreco")));
        pedido.setCondpagto(cursor.getInt(cursor.getColumnIndex("condpagto")));
        pedido.setData(cursor.getString(cursor.getColumnIndex("data")));
        pedido.setHora(cursor.getString(cursor.getColumnIndex("hora")));
        pedido.setExportado(cursor.getString(cursor.getColumnIndex("exportado")));
        pedido.setObservacao(cursor.getString(cursor.getColumnIndex("observacao")));
        pedido.setHorafechamento(cursor.getString(cursor.getColumnIndex("hora_fechamento")));
        pedido.setHoraenvio(cursor.getString(cursor.getColumnIndex("hora_envio")));
        pedido.setUrgente(cursor.getString(cursor.getColumnIndex("urgente")));
        pedido.setAgddata(cursor.getString(cursor.getColumnIndex("agd_data")));
        pedido.setTipopedido(cursor.getString(cursor.getColumnIndex("tipo_pedido")));
        pedido.setAgdfunc(cursor.getInt(cursor.getColumnIndex("agt_func")));
        pedido.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        pedido.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        pedido.setCnpj(cursor.getString(cursor.getColumnIndex("cnpj")));
        pedido.setNota(cursor.getInt(cursor.getColumnIndex("nota")));
        pedido.setSerie(cursor.getInt(cursor.getColumnIndex("serie")));
        pedido.setPromissoria(cursor.getInt(cursor.getColumnIndex("promissoria")));
        pedido.setGordura(cursor.getDouble(cursor.getColumnIndex("gordura")));

        // Loading items runs PedidoItemDao.getPedidoItens on its own connection while this cursor
        // is still open, and each item triggers a product lookup as well.
        if(!ignoraItens) {
            pedido.setItens(PedidoItemDao.getPedidoItens(pedido.getCodigo()));
        }
        return pedido;
    }

    /**
     * Used by every reader except BuscarIgnora, so those readers always load items.
     */
    private Pedido fillObject(Cursor cursor) {
        return fillObject(cursor,false);
    }

    /**
     * Sums preco_vendido times qtdvendida over the order's items. For example, items 2 x 5.00 and
     * 1 x 3.50 give 13.50.
     */
    public double getTotalPedido(int cod_pedido) {
        Connection connection = new Connection();
        double total = 0;
        Cursor cursor = connection.ExecutarQuery("SELECT SUM(preco_vendido*qtdvendida) FROM Pedido_Itens WHERE pedido =  " + cod_pedido);
        if (cursor.moveToNext()) {
            total = cursor.getDouble(0);

        }
        cursor.close();
        connection.Fechar();
        return total;

    }

    /**
     * Over all orders regardless of exportado, takes items sold below preco_venda by at least the
     * Permissao.desconto percentage and adds how far preco_vendido sits below the discounted list
     * price. Example: preco_venda 10, desconto 5, preco_vendido 9, qtdvendida 2 gives a cut of 100
     * - 90 = 10 >= 5, so the row counts and adds (10 * 0.95 - 9) * 2 = 1.0. The join to Permissao
     * has no ON clause, so each item is paired with every Permissao row.
     */
    public double getTotalAcumulado() {
        Connection connection = new Connection();
        double total = 0;
        Cursor cursor = connection.ExecutarQuery("SELECT " +
                "  SUM((preco_venda * ((100.00- Permissao.desconto) / 100.00) - preco_vendido)*qtdvendida) " +
                "FROM " +
                "  Pedido_Itens " +
                "  INNER JOIN Pedido " +
                "    ON Pedido_Itens.pedido = Pedido.codigo " +
                "  INNER JOIN Permissao " +
                "WHERE " +
                "  Pedido_Itens.preco_vendido < Pedido_Itens.preco_venda " +
                "  AND (  " +
                "  100 - (preco_vendido * 100 / preco_venda)" +
                " ) >= Permissao.desconto");
        if (cursor.moveToNext()) {
            total = cursor.getDouble(0);

        }
        cursor.close();
        connection.Fechar();
        return total;

    }

    /**
     * Over orders with exportado 2, adds how much items were sold above preco_venda. Example:
     * preco_vendido 12, preco_venda 10, qtdvendida 3 gives 36 - 30 = 6. Items sold below list
     * price are excluded, so they never lower the total.
     */
    public double getTotalGordura() {
        Connection connection = new Connection();
        double total = 0;
        Cursor cursor = connection.ExecutarQuery("SELECT " +
                "  SUM(preco_vendido * qtdvendida) - SUM(preco_venda * qtdvendida) " +
                "FROM " +
                "  Pedido_Itens " +
                "  INNER JOIN Pedido " +
                "    ON Pedido_Itens.pedido = Pedido.codigo " +
                "WHERE Pedido.exportado = 2" +
                "  AND Pedido_Itens.preco_vendido >= Pedido_Itens.preco_venda ");
        if (cursor.moveToNext()) {
            total = cursor.getDouble(0);

        }
        cursor.close();
        connection.Fechar();
        return total;

    }


    /**
     * Single source of the table name for the insert, query and update calls; the raw SQL strings
     * spell the name out themselves.
     */
    private String getTable() {
        return "pedido";
    }
}
