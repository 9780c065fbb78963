package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Tecnico;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the Tecnicos table. Each public method calls Fechar before returning.
 */
public class TecnicoDao {
    private Connection con = new Connection();

    //duplica as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Bulk insert in batches of 499 rows joined by UNION SELECT, under SQLite's default limit of
     * 500 compound terms. Only nome is escaped, and a null nome is stored as 'null'. An empty list
     * runs nothing.
     */
    public void InserirAt(List<Tecnico> list) {
        StringBuilder query1 = new StringBuilder("INSERT INTO Tecnicos (  codigo, nome ) select");
        StringBuilder query2 = new StringBuilder();
        int contarLinhas = 0;
        for (Tecnico tecnico : list) {
            //adicionar a linha na query
            contarLinhas++;
            query2.append(" '" + tecnico.getCodigo() + "', " + "'"
                    + escapar(tecnico.getNome()) + "' UNION SELECT");
            //de 499 em 499 linhas vai fazer um insert
            if (contarLinhas == 499) {
                //unir as duas querys
                StringBuilder insert = new StringBuilder(query1.toString());
                // Cutting 12 characters removes "UNION SELECT" from the last row.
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

    public void Inserir(Tecnico tecnico) {
        List<Object> params = new ArrayList<Object>();
        params.add(tecnico.getCodigo());
        params.add(tecnico.getNome());
        con.Executar("INSERT INTO Tecnicos (codigo,nome) VALUES(?,?)", params);
        con.Fechar();
    }

    /**
     * Returns an empty Tecnico, never null, when not found. Columns 0 and 1 must be codigo and
     * nome.
     */
    public Tecnico Buscar(int codigo) {
        List<Object> params = new ArrayList<Object>();
        Tecnico tecnico = new Tecnico();
        params.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Tecnicos where codigo = ?", params);
        if (cursor.moveToNext()) {
            tecnico.setCodigo(cursor.getInt(0));
            tecnico.setNome(cursor.getString(1));
        }
        cursor.close();
        con.Fechar();
        return tecnico;
    }
}
