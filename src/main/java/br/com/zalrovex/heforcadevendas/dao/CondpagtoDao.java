/*
 * Loads payment conditions into the Condpagto table and finds them by code, description or price
 * table. Bulk loading builds compound INSERT ... SELECT statements in batches of 499, while
 * lookups bind parameters and map rows through FillObject. Single lookups return a new, empty
 * Condpagto instead of null when nothing matches, and every public method closes its connection at
 * the end.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Condpagto;

import java.util.ArrayList;
import java.util.List;

public class CondpagtoDao {
    private Connection con = new Connection();

    // Doubles single quotes so a text value cannot break out of its SQL literal
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Each condition becomes one SELECT of five quoted values joined by UNION SELECT; only
     * descricao passes through escapar. An empty list runs no statement but still closes the
     * connection.
     */
    public void InserirAt(List<Condpagto> condpagtos) {
        StringBuilder comando = new StringBuilder("INSERT INTO Condpagto (  codigo,  tab_preco,  descricao,  prazo,  forma_pagamento) select");
        StringBuilder values = new StringBuilder();
        int i = 0;
        for (Condpagto c : condpagtos) {
            i++;
            values.append(" '" + c.getCodigo() + "', '" + c.getTabPreco() + "', '" +
                    escapar(c.getDescricao()) + "', '" + c.getPrazo() + "', '" + c.getFormaPagamento() + "' UNION SELECT");
            // Flush in batches of 499 rows, dropping the trailing " UNION SELECT"
            if (i == 499) {
                // Removing 12 characters strips "UNION SELECT" and keeps one space; with 600
                // conditions one statement runs at row 499 and the other 101 rows go after the
                // loop.
                StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
                con.Executar(lote.toString());
                i = 0;
                values = new StringBuilder();
            }
        }
        if (!values.toString().equals("")) {
            StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
            con.Executar(lote.toString());
        }
        con.Fechar();
    }

    /**
     * The loop keeps the last matching row, so a duplicated code yields the last one the cursor
     * returns; no match leaves the empty Condpagto.
     */
    public Condpagto Buscar(int codigo) {
        List<Object> valores = new ArrayList<>();
        Condpagto condpagto = new Condpagto();
        valores.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where codigo = ?", valores);
        while (cursor.moveToNext()) {
            condpagto = FillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return condpagto;
    }

    /**
     * Unlike the other single lookups this takes the first matching row, and the description must
     * match exactly.
     */
    public Condpagto Buscar(String descricao) {
        List<Object> valores = new ArrayList<>();
        Condpagto condpagto = new Condpagto();
        valores.add(descricao);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where descricao = ? ", valores);
        if (cursor.moveToNext()) {
            condpagto = FillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return condpagto;
    }

    public List<Condpagto> BuscarCondpag(int tabPreco) {
        List<Condpagto> condpagtos = new ArrayList<>();
        List<Object> valores = new ArrayList<>();
        valores.add(tabPreco);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where tab_preco = ? order by descricao ", valores);
        while (cursor.moveToNext()) {
            condpagtos.add(FillObject(cursor));
        }
        cursor.close();
        con.Fechar();
        return condpagtos;
    }

    /**
     * Same as BuscarCondpag but keeps only conditions whose prazo is 0.
     */
    public List<Condpagto> BuscarCondpagAvista(int tabPreco) {
        List<Condpagto> condpagtos = new ArrayList<>();
        List<Object> valores = new ArrayList<>();
        valores.add(tabPreco);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where tab_preco = ? AND prazo = 0 order by descricao ", valores);
        while (cursor.moveToNext()) {
            condpagtos.add(FillObject(cursor));
        }
        cursor.close();
        con.Fechar();
        return condpagtos;
    }

    /**
     * Both the price table and the code must match; the last matching row wins, and no match
     * returns an empty Condpagto.
     */
    public Condpagto Buscar(int tabPreco, int codigo) {
        Condpagto condpagto = new Condpagto();
        List<Object> valores = new ArrayList<>();
        valores.add(tabPreco);
        valores.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where tab_preco = ? and codigo = ? ", valores);
        while (cursor.moveToNext()) {
            condpagto = FillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return condpagto;
    }

    /**
     * Looks up by exact description within one price table; as with the other while loops, the
     * last matching row is returned.
     */
    public Condpagto Buscar(int tabPreco, String descricao) {
        List<Object> valores = new ArrayList<>();
        Condpagto condpagto = new Condpagto();
        valores.add(tabPreco);
        valores.add(descricao);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto where tab_preco = ? and descricao = ? ", valores);
        while (cursor.moveToNext()) {
            condpagto = FillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return condpagto;
    }

    /**
     * Maps the current row by column name, so it works with SELECT * whatever the column order;
     * the caller must have moved the cursor onto a row.
     */
    private Condpagto FillObject(Cursor cursor) {
        Condpagto condpagto = new Condpagto();
        condpagto.setCodigo(cursor.getInt(cursor.getColumnIndex("codigo")));
        condpagto.setTabPreco(cursor.getInt(cursor.getColumnIndex("tab_preco")));
        condpagto.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
        condpagto.setPrazo(cursor.getInt(cursor.getColumnIndex("prazo")));
        condpagto.setFormaPagamento((cursor.getInt(cursor.getColumnIndex("forma_pagamento"))));
        return condpagto;
    }

}
