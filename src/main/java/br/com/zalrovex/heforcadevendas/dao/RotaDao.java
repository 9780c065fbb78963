/*
 * Stores and reads Rota rows (codigo, descricao) through the single Connection held in con.
 * InserirAt loads a list in bulk with literal INSERT ... SELECT ... UNION SELECT statements sent
 * in batches, while Inserir and the Buscar overloads pass their values as ? parameters. Each
 * public method ends with con.Fechar().
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Rota;

import java.util.ArrayList;
import java.util.List;

public class RotaDao {
    private Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        // String.valueOf turns a null value into the text null, so a null descricao is stored as
        // that word rather than as SQL NULL.
        return String.valueOf(valor).replace("'", "''");
    }

    public void InserirAt(List<Rota> list) {
        StringBuilder query1 = new StringBuilder("INSERT INTO Rota (  codigo, descricao ) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (Rota rota : list) {
            //adicionar a linha na query
            contarLinhas++;
            // Each row adds a quoted tuple plus a trailing UNION SELECT, so rows (1, A) and (2, B)
            // give " '1', 'A' UNION SELECT '2', 'B' UNION SELECT". UNION drops duplicate rows, so
            // identical rows within one batch are inserted once.
            query2.append(" '" + rota.getCodigo() + "', " + "'" + escapar(rota.getDescricao()) + "' UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Cutting the last 12 characters removes the final "UNION SELECT" and leaves only
                // a trailing space after the last tuple.
                insert.append(query2.toString(), 0, query2.toString().length() - 12);
                con.Executar(insert.toString());
                //resetar o contador e o query2 e continuar no laço
                contarLinhas = 0;
                // With 1000 rows this runs twice (499 + 499) and the last 2 rows go to the
                // remainder block; with exactly 998 rows nothing is left over.
                query2 = new StringBuilder();
            }
        }
        //verificar se tem resto nao inserido
        if (!query2.toString().equals("")) {
            //unir as duas querys
            query1.append(query2.toString(), 0, query2.toString().length() - 12);
            con.Executar(query1.toString());
        }
        con.Fechar();
    }

    public void Inserir(Rota rota) {
        List<Object> params = new ArrayList<Object>();
        params.add(rota.getCodigo());
        params.add(rota.getDescricao());
        con.Executar("INSERT INTO Rota (codigo,descricao) VALUES(?,?)", params);
        con.Fechar();
    }

    public Rota Buscar(int codigo) {
        List<Object> params = new ArrayList<Object>();
        Rota rota = new Rota();
        params.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Rota where codigo = ?", params);
        // Only the first matching row is read, by column position; with no match the default Rota
        // built above is returned.
        if (cursor.moveToNext()) {
            rota.setCodigo(cursor.getInt(0));
            rota.setDescricao(cursor.getString(1));
        }
        cursor.close();
        con.Fechar();
        return rota;
    }

    public Rota Buscar(String descricao) {
        List<Object> params = new ArrayList<Object>();
        Rota rota = new Rota();
        params.add(descricao);
        Cursor cursor = con.ExecutarQuery("Select * from Rota where descricao = ?", params);
        if (cursor.moveToNext()) {
            rota.setCodigo(cursor.getInt(0));
            rota.setDescricao(cursor.getString(1));
        }
        cursor.close();
        con.Fechar();
        return rota;
    }

    public List<Rota> Buscar() {
        List<Rota> list = new ArrayList<Rota>();
        Rota rota = new Rota();
        Cursor cursor = con.ExecutarQuery("Select * from Rota ");
        while (cursor.moveToNext()) {
            rota = new Rota();
            rota.setCodigo(cursor.getInt(0));
            rota.setDescricao(cursor.getString(1));

            list.add(rota);
        }
        cursor.close();
        con.Fechar();
        return list;
    }
}
