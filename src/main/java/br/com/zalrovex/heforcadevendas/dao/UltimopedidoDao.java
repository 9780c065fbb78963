/*
 * Stores and reads UltimoPedido rows with the columns cliente, condpagto, pedido, romaneio and
 * datapedido. InserirAt writes a list in batches of 499 rows as literal INSERT ... SELECT ...
 * UNION SELECT statements, and Inserir writes one row with bound parameters. The reads return all
 * rows, the rows of one client, or one row found by pedido and romaneio, each built by reading
 * columns by position. Every public method closes the shared Connection with con.Fechar().
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;

import java.util.ArrayList;
import java.util.List;

public class UltimopedidoDao {
    private Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        // A null argument becomes the text null through String.valueOf, so it is stored as that
        // word and not as SQL NULL.
        return String.valueOf(valor).replace("'", "''");
    }

    public void InserirAt(List<UltimoPedido> list) {
        StringBuilder query1 = new StringBuilder("INSERT INTO UltimoPedido" +
                "( " +
                " cliente," +
                " condpagto," +
                " pedido," +
                " romaneio," +
                " datapedido ) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (UltimoPedido pedido : list) {
            //adicionar a linha na query
            contarLinhas++;
            // cliente and datapedido pass through escapar, while the numeric fields are written as
            // quoted text; one row gives " 'C1', '3', '100', '7', '2020-01-01' UNION SELECT".
            query2.append(
                    " '" + escapar(pedido.getCliente()) + "'," +
                            " '" + pedido.getCondpagto() + "'," +
                            " '" + pedido.getPedido() + "'," +
                            " '" + pedido.getRomaneio() + "'," +
                            " '" + escapar(pedido.getDatapedido()) + "'" +
                            " UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Trimming 12 characters drops the last "UNION SELECT" and keeps a trailing space.
                insert.append(query2.toString(), 0, query2.toString().length() - 12);

                con.Executar(insert.toString());
                //resetar o contador e o query2 e continuar no laço
                contarLinhas = 0;
                query2 = new StringBuilder();
            }
        }
        //verificar se tem resto nao inserido
        if (!query2.toString().equals("")) {
            //unir as duas querys
            query1.append(query2.toString(), 0, query2.toString().length() - 12);
            // Only a partial final batch reaches this point; an empty list skips it and just
            // closes the connection.
            con.Executar(query1.toString());
        }
        con.Fechar();
    }

    public void Inserir(UltimoPedido pedido) {
        List<Object> params = new ArrayList<Object>();
        params.add(pedido.getCliente());
        params.add(pedido.getCondpagto());
        params.add(pedido.getPedido());
        params.add(pedido.getRomaneio());
        params.add(pedido.getDatapedido());
        // The five parameters follow the column list order, so swapping two additions writes
        // values into the wrong columns.
        con.Executar("INSERT INTO UltimoPedido (cliente,condpagto,pedido,romaneio,datapedido) VALUES(?,?,?,?,?)", params);
        con.Fechar();
    }

    public List<UltimoPedido> Buscar(String codigoCliente) {
        List<UltimoPedido> list = new ArrayList<UltimoPedido>();
        List<Object> params = new ArrayList<Object>();
        UltimoPedido pedido = new UltimoPedido();
        params.add(codigoCliente);
        // cliente is compared as a string, matching the String that getCliente returns.
        Cursor cursor = con.ExecutarQuery("Select * from UltimoPedido where cliente = ?", params);
        while (cursor.moveToNext()) {
            pedido = new UltimoPedido();
            // Positions 0 to 4 assume the table's column order is cliente, condpagto, pedido,
            // romaneio, datapedido.
            pedido.setCliente(cursor.getString(0));
            pedido.setCondpagto(cursor.getInt(1));
            pedido.setPedido(cursor.getInt(2));
            pedido.setRomaneio(cursor.getInt(3));
            pedido.setDatapedido(cursor.getString(4));
            list.add(pedido);
        }
        cursor.close();
        con.Fechar();
        return list;
    }

    public UltimoPedido Buscar1(String codigoPedido, int romaneio) {
        UltimoPedido pedido = new UltimoPedido();
        List<Object> params = new ArrayList<Object>();
        params.add(codigoPedido);
        params.add(romaneio);
        Cursor cursor = con.ExecutarQuery("Select * from UltimoPedido where pedido = ? and romaneio = ? ", params);
        // Each row overwrites pedido, so with several matches the last row read is returned, and
        // with none the empty UltimoPedido created above is returned.
        while (cursor.moveToNext()) {
            pedido = new UltimoPedido();
            pedido.setCliente(cursor.getString(0));
            pedido.setCondpagto(cursor.getInt(1));
            pedido.setPedido(cursor.getInt(2));
            pedido.setRomaneio(cursor.getInt(3));
            pedido.setDatapedido(cursor.getString(4));
        }
        cursor.close();
        con.Fechar();
        return pedido;
    }

    /**
     * Lists every row with the same positional mapping, as a new object per row; an empty table
     * gives an empty list.
     */
    public List<UltimoPedido> Buscar() {
        List<UltimoPedido> list = new ArrayList<UltimoPedido>();
        UltimoPedido pedido = new UltimoPedido();
        Cursor cursor = con.ExecutarQuery("Select * from UltimoPedido ");
        while (cursor.moveToNext()) {
            pedido = new UltimoPedido();
            pedido.setCliente(cursor.getString(0));
            pedido.setCondpagto(cursor.getInt(1));
            pedido.setPedido(cursor.getInt(2));
            pedido.setRomaneio(cursor.getInt(3));
            pedido.setDatapedido(cursor.getString(4));
            list.add(pedido);
        }
        cursor.close();
        con.Fechar();
        return list;
    }
}
