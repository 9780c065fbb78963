/*
 * Stores and reads Segmento rows (codigo, descricao) through one shared Connection. InserirAt
 * writes a list as batched INSERT ... SELECT statements whose values are built into the SQL text,
 * and Inserir and the three Buscar overloads bind values as ? parameters. Every public method
 * closes the connection with con.Fechar() before returning.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Segmento;

import java.util.ArrayList;
import java.util.List;

public class SegmentoDao {
    private Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        // Single quotes are doubled, so a descricao such as O'Brien becomes O''Brien and stays
        // inside its literal.
        return String.valueOf(valor).replace("'", "''");
    }

    public void InserirAt(List<Segmento> list) {
        StringBuilder query1 = new StringBuilder("INSERT INTO Segmento (  codigo, descricao) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (Segmento segmento : list) {
            //adicionar a linha na query
            contarLinhas++;
            // Each element appends " 'codigo', 'descricao' UNION SELECT"; the dangling UNION
            // SELECT on the last tuple is removed before execution.
            query2.append(" '" + segmento.getCodigo() + "', " + "'"
                    + escapar(segmento.getDescricao()) + "' UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Dropping 12 characters removes "UNION SELECT" and leaves a trailing space, so
                // the batch ends on its last tuple.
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
            // This runs only when a partial batch is left; an empty list executes no statement and
            // only closes the connection.
            con.Executar(query1.toString());
        }
        con.Fechar();
    }

    public void Inserir(Segmento segmento) {
        List<Object> params = new ArrayList<Object>();
        params.add(segmento.getCodigo());
        params.add(segmento.getDescricao());
        con.Executar("INSERT INTO Segmento (codigo,descricao) VALUES(?,?)", params);
        con.Fechar();
    }

    public Segmento Buscar(int codigo) {
        List<Object> params = new ArrayList<Object>();
        Segmento segmento = new Segmento();
        params.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Segmento where codigo = ?", params);
        // Columns are read by position (0 codigo, 1 descricao), so the table's column order must
        // match; with no match an empty Segmento is returned.
        if (cursor.moveToNext()) {
            segmento.setCodigo(cursor.getInt(0));
            segmento.setDescricao(cursor.getString(1));
        }
        cursor.close();
        con.Fechar();
        return segmento;
    }

    public List<Segmento> Buscar() {
        List<Segmento> list = new ArrayList<Segmento>();
        Segmento segmento = new Segmento();
        Cursor cursor = con.ExecutarQuery("Select * from Segmento ");
        while (cursor.moveToNext()) {
            // A fresh Segmento per row keeps the list entries from sharing one object; the
            // instance created before the loop is never added.
            segmento = new Segmento();
            segmento.setCodigo(cursor.getInt(0));
            segmento.setDescricao(cursor.getString(1));

            list.add(segmento);
        }
        cursor.close();
        con.Fechar();
        return list;
    }

    /**
     * An empty descricao searches by codigo, and any other descricao searches for that text. A
     * null descricao throws NullPointerException at equals.
     */
    public Segmento Buscar(int codigo, String descricao) {
        List<Object> params = new ArrayList<Object>();
        Segmento segmento = new Segmento();

        String query = "";
        if (descricao.equals("")) {
            params.add(codigo);
            query = "Select * from Segmento where codigo = ?";
        } else {
            params.add(descricao);
            query = "Select * from Segmento where descricao = ?";
        }
        // Either branch binds exactly one parameter, and only the first matching row is copied
        // into the result.
        Cursor cursor = con.ExecutarQuery(query, params);
        if (cursor.moveToNext()) {
            segmento.setCodigo(cursor.getInt(0));
            segmento.setDescricao(cursor.getString(1));
        }
        cursor.close();
        con.Fechar();
        return segmento;
    }

}
