package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Titulo;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the Titulos table of client financial titles.
 */
public class TitulosDao {

    private final Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Bulk upsert through REPLACE INTO. Rows that clash with a uniqueness constraint are replaced,
     * so a repeated load refreshes them. Batches of 499 rows stay under SQLite's default limit of
     * 500 compound SELECT terms. An empty list runs nothing.
     */
    public void InserirAt(List<Titulo> list) {
        StringBuilder Sql = new StringBuilder("REPLACE INTO Titulos( " +
                " cliente, " +
                " representante, " +
                " tipodocumento, " +
                "datavencimento, " +
                " datalancamento, " +
                " parcela, " +
                " saldo, " +
                " valorparcela, " +
                " status, " +
                " portador ) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (Titulo titulo : list) {
            //adicionar a linha na query
            contarLinhas++;
            // Text fields go through escapar, and a null among them is stored as 'null'. Numeric
            // fields are quoted without escaping. UNION collapses identical rows in one batch.
            query2.append(" '" + titulo.getCliente() + "'," +
                    " '" + titulo.getRepresentante() + "'," +
                    " '" + escapar(titulo.getTipodocumento()) + "'," +
                    " '" + escapar(titulo.getDatavencimento()) + "'," +
                    " '" + escapar(titulo.getDatalancamento()) + "'," +
                    " '" + escapar(titulo.getParcela()) + "'," +
                    " '" + titulo.getSaldo() + "'," +
                    " '" + titulo.getValorparcela() + "'," +
                    " '" + titulo.getStatus() + "'," +
                    " '" + escapar(titulo.getPortador()) + "' UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(Sql.toString());
                // Cutting 12 characters strips "UNION SELECT" from the trailing " UNION SELECT".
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
            Sql.append(query2.toString(), 0, query2.toString().length() - 12);
            con.Executar(Sql.toString());
        }
        con.Fechar();
    }

    /**
     * Filters by cliente. It returns only titles with status 1 or a positive saldo, as an empty
     * list when there are none. Values are read by position, so the
     * table's column order must match these indices.
     */
    public List<Titulo> Buscar(int cliente) {
        List<Object> params = new ArrayList<>();
        List<Titulo> list = new ArrayList<>();
        Titulo titulo;
        params.add(cliente);
        String SqlString = "Select * from Titulos where cliente = ? AND (status = 1 OR saldo >0)";

        Cursor cursor = con.ExecutarQuery(SqlString, params);
        while (cursor.moveToNext()) {
            titulo = new Titulo();
            titulo.setCliente(cursor.getInt(0));
            titulo.setRepresentante(cursor.getInt(1));
            titulo.setTipodocumento(cursor.getString(2));
            titulo.setDatavencimento(cursor.getString(3));
            titulo.setDatalancamento(cursor.getString(4));
            titulo.setParcela(cursor.getString(5));
            titulo.setSaldo(cursor.getDouble(6));
            titulo.setValorparcela(cursor.getDouble(7));
            titulo.setPortador(cursor.getString(8));
            titulo.setStatus(cursor.getInt(9));
            list.add(titulo);
        }

        cursor.close();
        con.Fechar();

        return list;
    }

    /**
     * Deletes only titles that match all three fields: cliente, representante and tipodocumento.
     */
    public void Excluir(int cliente, int representante, String tipodocumento) {
        List<Object> params = new ArrayList<>();
        params.add(cliente);
        params.add(representante);
        params.add(tipodocumento);
        String SqlString = "DELETE FROM Titulos where cliente = ? and representante = ? and tipodocumento = ?";
        con.ExecutarQuery(SqlString, params);
        con.Fechar();
    }

    /**
     * Removes every title, for example before a full reload through InserirAt.
     */
    public void ExcluirTudo() {
        String SqlString = "delete from Titulos ";
        con.Executar(SqlString);
        con.Fechar();
    }

}
