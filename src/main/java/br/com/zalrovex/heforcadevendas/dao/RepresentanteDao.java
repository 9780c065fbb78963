/*
 * Stores representative records, each with a code and a name, in the Representante table. Every
 * method shares one Connection created with the DAO, and each public method closes it after its
 * work. InserirAt writes its rows as batched compound INSERT ... SELECT statements. The lookups by
 * code return a placeholder with code 0 rather than null when no row exists.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Representante;

import java.util.ArrayList;
import java.util.List;

public class RepresentanteDao {
    /**
     * Created with the DAO and used by every method; each public method calls Fechar on it at the
     * end.
     */
    private Connection con = new Connection();

    // Dobra as aspas simples para o valor poder ir dentro de um literal SQL
    private static String escaparAspas(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Uses a plain INSERT, so if the table has a unique constraint a duplicate code makes its
     * batch fail instead of replacing the row. Batches of 499 rows stay under SQLite's default
     * limit of 500 compound SELECT terms, and UNION merges identical pairs within a batch. For
     * example, 1000 representatives run as 499, 499 and 2.
     */
    public void InserirAt(List<Representante> representantes) {
        StringBuilder inserir = new StringBuilder("INSERT INTO Representante (  codigo, nome ) select");
        StringBuilder valores = new StringBuilder();
        int contarLinhas = 0;

        for (Representante r : representantes) {
            contarLinhas++;
            // Only the name is escaped; the code goes in as its string form.
            valores.append(" '" + r.getCodigo() + "', '" + escaparAspas(r.getNome()) + "' UNION SELECT");
            if (contarLinhas == 499) {
                // Dropping the last 12 characters removes the trailing "UNION SELECT".
                String query = inserir.toString() + valores.toString().substring(0, valores.toString().length() - 12);
                con.Executar(query);
                valores = new StringBuilder();
                contarLinhas = 0;
            }
        }
        if (!valores.toString().equals("")) {
            con.Executar(inserir.toString() + valores.toString().substring(0, valores.toString().length() - 12));
        }
        con.Fechar();
    }

    public void Inserir(Representante r) {
        List<Object> params = new ArrayList<>();
        params.add(r.getCodigo());
        params.add(r.getNome());
        String comando = "INSERT INTO Representante (codigo,nome)";
        comando += " VALUES(?,?)";
        con.Executar(comando, params);
        con.Fechar();
    }

    /**
     * Reads the columns by position, so the query relies on codigo and nome being the first two
     * columns of Representante.
     */
    public List<Representante> Buscar() {
        List<Representante> representantes = new ArrayList<>();

        String comando = "Select * from Representante";
        Cursor cursor = con.ExecutarQuery(comando);

        while (cursor.moveToNext()) {
            Representante representante = new Representante();
            representante.setCodigo(cursor.getInt(0));
            representante.setNome(cursor.getString(1));
            representantes.add(representante);
        }
        cursor.close();
        con.Fechar();

        return representantes;
    }

    /**
     * Never returns null. An unknown code yields code 0 and the name "Atualize " as a placeholder.
     */
    public Representante Buscar(int codigo) {
        Representante representante = new Representante();

        List<Object> params = new ArrayList<>();
        params.add(codigo);

        String comando = "Select * from Representante where codigo = ? ";
        Cursor cursor = con.ExecutarQuery(comando, params);

        if (cursor.moveToNext()) {
            representante.setCodigo(cursor.getInt(0));
            representante.setNome(cursor.getString(1));
        } else {
            representante.setCodigo(0);
            representante.setNome("Atualize ");
        }

        cursor.close();
        con.Fechar();

        return representante;
    }

    /**
     * Runs the same query and gives the same placeholder result as Buscar(int).
     */
    public Representante Buscar1(int codigo) {
        Representante representante = new Representante();

        List<Object> params = new ArrayList<>();
        params.add(codigo);

        String comando = "Select * from Representante where codigo = ? ";
        Cursor cursor = con.ExecutarQuery(comando, params);

        if (cursor.moveToNext()) {
            representante.setCodigo(cursor.getInt(0));
            representante.setNome(cursor.getString(1));
        } else {
            representante.setCodigo(0);
            representante.setNome("Atualize ");
        }

        cursor.close();
        con.Fechar();

        return representante;
    }

}
