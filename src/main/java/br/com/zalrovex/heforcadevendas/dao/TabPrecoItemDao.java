/*
 * Bulk-loads and looks up price entries per product and price table in tab_preco_item, using
 * static methods that each open and close their own Connection. The column-name constants are
 * shared by the REPLACE statement and fillObject, so a renamed column only needs changing in one
 * place. InserirAt sends REPLACE ... SELECT ... UNION SELECT statements in batches of 490 rows.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.TabPrecoItem;

import java.util.ArrayList;
import java.util.List;

public class TabPrecoItemDao {
    /**
     * The table and column names here feed both the write statement and the cursor lookups by
     * name.
     */
    static final String tableName = "tab_preco_item";

    static final String tabela = "tabela_preco";
    static final String produto = "produto";
    static final String precoAvista = "preco_avista";

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    public static void InserirAt(List<TabPrecoItem> list) {
        Connection con = new Connection();
        // REPLACE INTO removes a row that conflicts on a unique or primary key before inserting,
        // so reloading an existing entry overwrites it instead of failing.
        StringBuilder query1 = new StringBuilder("REPLACE INTO " + tableName + "( " +
                " " + tabela + "," +
                " " + produto + "," +
                " " + precoAvista + ") select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (TabPrecoItem tmp : list) {
            //adicionar a linha na query
            contarLinhas++;
            query2.append(
                    " '" + tmp.getTabela() + "', " +
                            "'" + escapar(tmp.getProduto()) + "', " +
                            "'" + tmp.getPrecoAvista() + "' UNION SELECT");
            //de 490 em 490 linhas vai fazer um insert

            if (contarLinhas == 490) {

                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Batches hold 490 rows here; 1000 rows run as 490 + 490 in the loop and 20 in the
                // remainder block.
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
            con.Executar(query1.toString());
        }
        con.Fechar();
    }

    public static TabPrecoItem fillObject(Cursor cursor) {

        TabPrecoItem item = new TabPrecoItem();
        item.setProduto(cursor.getString(cursor.getColumnIndex(produto)));
        item.setTabela(cursor.getInt(cursor.getColumnIndex(tabela)));
        item.setPrecoAvista(cursor.getDouble(cursor.getColumnIndex(precoAvista)));
        return item;
    }

    public static TabPrecoItem get(String codigoProduto, int tabela) {
        // Unlike the other lookups, a missing product/table pair yields null, so callers must
        // check for it.
        TabPrecoItem item = null;
        Connection conn = new Connection();

        List<Object> param = new ArrayList<Object>();
        param.add(codigoProduto);
        param.add(tabela);

        // Parameters bind in the order produto, tabela_preco, matching the two placeholders.
        Cursor cursor = conn.ExecutarQuery("SELECT * FROM " + tableName + " WHERE produto = ? AND tabela_preco = ? ", param);
        if (cursor.moveToNext()) {
            item = fillObject(cursor);
        }
        cursor.close();
        conn.Fechar();

        return item;
    }
}
