/*
 * Persists and reads cities in the Cidade table through one Connection per instance. Bulk loading
 * packs rows into compound INSERT ... SELECT statements, while single inserts and lookups use
 * bound parameters. Each public method closes the connection when it finishes, and readers close
 * their cursor first. Lookups return null, 0 or an empty list when nothing matches.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Cidade;

import java.util.ArrayList;
import java.util.List;

public class CidadeDao {
    private Connection con = new Connection();

    // Doubles single quotes so a text value cannot break out of its SQL literal
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Builds one SELECT per city joined by UNION SELECT, so each batch is a single INSERT ...
     * SELECT statement; because UNION drops duplicate rows, identical cities within one batch are
     * inserted once. An empty list runs nothing but still closes the connection.
     */
    public void InserirAt(List<Cidade> cidades) {
        StringBuilder comando = new StringBuilder("INSERT INTO Cidade(  codigo,  estado, nome ) select");
        StringBuilder values = new StringBuilder();
        int i = 0;
        for (Cidade c : cidades) {
            i++;
            values.append(
                    " '" + c.getCodigo() + "', '" + escapar(c.getEstado()) + "', '" + escapar(c.getNome()) + "' UNION SELECT");
            // Flush in batches of 499 rows, dropping the trailing " UNION SELECT"
            if (i == 499) {
                // A trailing " UNION SELECT" is 13 characters, so cutting 12 removes the keywords
                // and leaves a single space at the end of the statement.
                StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
                con.Executar(lote.toString());
                // Counter and buffer reset together; with 1000 cities statements run at the 499th
                // and 998th rows, and the last 2 go out after the loop.
                i = 0;
                values = new StringBuilder();
            }
        }
        // Sends the leftover rows; skipped when the list is empty or its size is an exact multiple
        // of 499.
        if (!values.toString().equals("")) {
            StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
            con.Executar(lote.toString());
        }
        con.Fechar();
    }

    public void Inserir(Cidade cidade) {
        List<Object> valores = new ArrayList<>();
        valores.add(cidade.getCodigo());
        valores.add(cidade.getEstado());
        valores.add(cidade.getNome());
        con.Executar("INSERT INTO Cidade(codigo,estado,nome) VALUES(?,?,?)", valores);
        con.Fechar();
    }

    /**
     * Returns null when no city has this code; columns are read by position, so they assume the
     * table order codigo, estado, nome.
     */
    public Cidade Buscar(int codigo) {
        List<Object> valores = new ArrayList<>();
        valores.add(codigo);
        Cursor cursor = con.ExecutarQuery("Select * from Cidade where codigo = ?", valores);
        Cidade cidade = null;
        if (cursor.moveToNext()) {
            cidade = new Cidade();
            cidade.setCodigo(cursor.getInt(0));
            cidade.setEstado(cursor.getString(1));
            cidade.setNome(cursor.getString(2));
        }
        cursor.close();
        con.Fechar();
        return cidade;
    }

    /**
     * Returns the code of the first city with exactly this name, or 0 when none matches.
     */
    public int Buscar(String nome) {
        List<Object> valores = new ArrayList<>();
        valores.add(nome);
        Cursor cursor = con.ExecutarQuery("SELECT codigo FROM Cidade where nome = ?", valores);
        int codigo = 0;
        if (cursor.moveToNext()) {
            codigo = cursor.getInt(0);
        }
        cursor.close();
        con.Fechar();
        return codigo;
    }

    public List<Cidade> Buscar() {
        List<Cidade> cidades = new ArrayList<>();
        Cidade cidade;
        Cursor cursor = con.ExecutarQuery("SELECT codigo,estado,nome FROM Cidade ");
        while (cursor.moveToNext()) {
            cidade = new Cidade();
            cidade.setCodigo(cursor.getInt(0));
            cidade.setNome(cursor.getString(2));
            cidade.setEstado(cursor.getString(1));
            cidades.add(cidade);
        }
        cursor.close();
        con.Fechar();
        return cidades;
    }

    /**
     * Only cities referenced by at least one client come back, one per code because of GROUP BY,
     * with the name upper-cased.
     */
    public List<Cidade> BuscarPorCLientes() {
        List<Cidade> cidades = new ArrayList<>();
        Cidade cidade;
        Cursor cursor = con.ExecutarQuery("SELECT " +
                "  Cidade.codigo, " +
                " Cidade.estado, " +
                " Cidade.nome " +
                "FROM " +
                " Cidade " +
                "  INNER JOIN Clientes " +
                "    ON Clientes.cidade = Cidade.codigo " +
                "GROUP BY Cidade.codigo ");
        while (cursor.moveToNext()) {
            cidade = new Cidade();
            cidade.setCodigo(cursor.getInt(0));
            cidade.setNome(cursor.getString(2).toUpperCase());
            cidade.setEstado(cursor.getString(1));
            cidades.add(cidade);
        }
        cursor.close();
        con.Fechar();
        return cidades;
    }

    /**
     * Returns one Cidade per distinct state with only estado filled; the other fields keep their
     * defaults.
     */
    public List<Cidade> BuscarUf() {
        List<Cidade> ufs = new ArrayList<>();
        Cidade cidade;
        Cursor cursor = con.ExecutarQuery("SELECT estado FROM Cidade GROUP BY estado ");
        while (cursor.moveToNext()) {
            cidade = new Cidade();
            cidade.setEstado(cursor.getString(0));
            ufs.add(cidade);
        }
        cursor.close();
        con.Fechar();
        return ufs;
    }
}
