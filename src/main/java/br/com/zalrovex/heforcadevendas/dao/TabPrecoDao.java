/*
 * Handles Tab_precos rows (codigo, descricao, variacao): bulk loading through batched literal
 * INSERT ... SELECT statements, lookups by codigo or descricao, a full listing, and the price
 * tables linked to a client through its payment conditions. Every read path converts rows with
 * fillObject, which finds columns by name, so column order in the table or a SELECT does not
 * matter. Each public method closes the shared Connection with con.Fechar() at the end.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.TabPreco;

import java.util.ArrayList;
import java.util.List;

public class TabPrecoDao {
    private Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    public void InserirAt(List<TabPreco> list) {
        StringBuilder query1 = new StringBuilder("INSERT INTO Tab_precos (  codigo, descricao,  variacao ) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (TabPreco tabPreco : list) {
            //adicionar a linha na query
            contarLinhas++;
            // variacao is written as the quoted text of its Java value, for example '1.5', and
            // only descricao has its quotes doubled.
            query2.append(" '" + tabPreco.getCodigo() + "', " + "'" + escapar(tabPreco.getDescricao()) + "', " + "'" + tabPreco.getVariacao() + "' UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Removing the last 12 characters deletes the trailing "UNION SELECT" so the
                // statement ends after the final tuple.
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
            // Rows left after the last full batch of 499 go here; with 500 rows one batch of 499
            // runs in the loop and this sends the last one.
            con.Executar(query1.toString());
        }
        con.Fechar();
    }

    public TabPreco Buscar(int codigo) {
        List<Object> params = new ArrayList<Object>();
        TabPreco tabPreco = new TabPreco();
        params.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Tab_precos where codigo = ?", params);
        if (cursor.moveToNext()) {
            // fillObject returns a new object, replacing the default one only when a row exists;
            // otherwise an empty TabPreco is returned.
            tabPreco = fillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return tabPreco;
    }

    public TabPreco Buscar(String descricao) {
        List<Object> params = new ArrayList<Object>();
        TabPreco tabPreco = new TabPreco();
        params.add(descricao);
        Cursor cursor = con.ExecutarQuery("Select * from Tab_precos where descricao = ?", params);
        if (cursor.moveToNext()) {
            tabPreco = fillObject(cursor);
        }
        cursor.close();
        con.Fechar();
        return tabPreco;
    }

    public List<TabPreco> Buscar() {
        List<TabPreco> list = new ArrayList<TabPreco>();
        Cursor cursor = con.ExecutarQuery("Select * from Tab_precos ");
        while (cursor.moveToNext()) {
            list.add(fillObject(cursor));
        }
        cursor.close();
        con.Fechar();
        return list;
    }

    public List<TabPreco> BuscarByCliente(int cliente) {
        List<TabPreco> list = new ArrayList<TabPreco>();
        List<Object> params = new ArrayList<Object>();
        // The client code is bound as its string form, for example 42 becomes "42".
        params.add(String.valueOf(cliente));

        // The joins go from the client's payment conditions to each condition's price table, and
        // GROUP BY Tab_precos.codigo makes a price table reached through several conditions of the
        // same client appear once.
        String sql = "SELECT " +
                "  Tab_precos.codigo, " +
                "  Tab_precos.descricao, " +
                "  Tab_precos.variacao " +

                "FROM " +
                "  Condpagto_Cliente " +
                "  INNER JOIN Condpagto " +
                "    ON Condpagto_Cliente.condpagto = Condpagto.codigo " +
                "  INNER JOIN Tab_precos " +
                "    ON Condpagto.tab_preco = Tab_precos.codigo " +

                "WHERE Condpagto_Cliente.cliente = ? " +
                "GROUP BY Tab_precos.codigo";


        Cursor cursor = con.ExecutarQuery(sql, params);
        while (cursor.moveToNext()) {
            list.add(fillObject(cursor));
        }
        cursor.close();
        con.Fechar();
        return list;
    }

    private TabPreco fillObject(Cursor cursor) {
        TabPreco tabPreco = new TabPreco();
        // getColumnIndex looks columns up by name, which matches both the SELECT * queries and the
        // qualified columns of the join.
        tabPreco.setCodigo(cursor.getInt(cursor.getColumnIndex("codigo")));
        tabPreco.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
        tabPreco.setVariacao(cursor.getDouble(cursor.getColumnIndex("variacao")));
        return tabPreco;
    }

}
