/*
 * Keeps the Clientes table in step with Cliente objects and answers the searches that list or pick
 * clients. It holds one Connection and a ConfigSistema read once at construction, whose CliConsta
 * flag chooses prefix or substring matching for the text searches. Bulk loads build compound
 * REPLACE INTO ... SELECT statements in batches, single writes and all reads bind parameters, and
 * readers pass cursors through cursorToList and fillObject. Every public method closes the
 * connection when done.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;

import java.util.ArrayList;
import java.util.List;

public class ClienteDao {
    private Connection con = new Connection();
    /**
     * Read once here, so a configuration change made later is not seen by this instance's
     * searches.
     */
    private ConfigSistema configSistema = new ConfigSistemaDao().getConfigSistema();

    // Doubles single quotes so a text value cannot break out of its SQL literal
    private static String escapar(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Each client becomes one SELECT of twenty quoted values joined by UNION SELECT; REPLACE INTO
     * makes a row that clashes on a unique key overwrite the stored one instead of failing. The
     * novo flag is written as '1' or '0', and text fields pass through escapar. An empty list
     * executes nothing but still closes the connection.
     */
    public void InserirAt(List<Cliente> clientes) {
        StringBuilder comando = new StringBuilder("REPLACE INTO Clientes(  codigo,  segmento,  rota,  cidade, cnpj,  razao,  fantasia,  rg,  endereco,  bairro,  cep,  fone,  novo,  exportado,  lote,  datanascimento,  comprador,  status,  email,  limite ) select");
        StringBuilder values = new StringBuilder();
        int i = 0;
        for (Cliente c : clientes) {
            i++;
            values.append(" '")
                    .append(c.getCodigo()).append("', '")
                    .append(c.getSegmento()).append("', '")
                    .append(c.getRota()).append("', '")
                    .append(c.getCidade()).append("', '")
                    .append(escapar(c.getCnpj())).append("', '")
                    .append(escapar(c.getRazao())).append("', '")
                    .append(escapar(c.getFantasia())).append("', '")
                    .append(escapar(c.getRg())).append("', '")
                    .append(escapar(c.getEndereco())).append("', '")
                    .append(escapar(c.getBairro())).append("', '")
                    .append(escapar(c.getCep())).append("', '")
                    .append(escapar(c.getFone())).append("', '")
                    .append(c.isNovo() ? "1" : "0").append("', '")
                    .append(escapar(c.getExportado())).append("', '")
                    .append(c.getLote()).append("', '")
                    .append(escapar(c.getDatanascimento())).append("', '")
                    .append(escapar(c.getComprador())).append("', '")
                    .append(escapar(c.getStatus())).append("', '")
                    .append(escapar(c.getEmail())).append("', '")
                    .append(c.getLimite()).append("' UNION SELECT");
            // Flush in batches of 499 rows, dropping the trailing " UNION SELECT"
            if (i == 499) {
                // Cutting 12 characters removes "UNION SELECT" but keeps the space before it; with
                // 1200 clients statements run at rows 499 and 998 and the remaining 202 after the
                // loop.
                StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
                con.Executar(lote.toString());
                // Counter and buffer reset together, so each batch holds at most 499 SELECT terms,
                // within SQLite's default limit of 500 terms per compound SELECT.
                i = 0;
                values = new StringBuilder();
            }
        }
        // Skipped when the list is empty or its size is a multiple of 499, since the buffer is
        // then already empty.
        if (!values.toString().equals("")) {
            StringBuilder lote = new StringBuilder(comando).append(values.toString(), 0, values.toString().length() - 12);
            con.Executar(lote.toString());
        }
        con.Fechar();
    }

    /**
     * Deletes any row with this code first, so the insert acts as an overwrite of that client.
     */
    public void Inserir(Cliente cliente) {
        Excluir(cliente.getCodigo());
        // Excluir has closed the connection, so a new Connection replaces the field before the
        // insert; later calls on this instance use this new one.
        con = new Connection();
        List<Object> valores = new ArrayList<>();
        valores.add(cliente.getCodigo());
        valores.add(cliente.getSegmento());
        valores.add(cliente.getRota());
        valores.add(cliente.getCidade());
        valores.add(cliente.getCnpj());
        valores.add(cliente.getRazao());
        valores.add(cliente.getFantasia());
        valores.add(cliente.getRg());
        valores.add(cliente.getEndereco());
        valores.add(cliente.getBairro());
        valores.add(cliente.getCep());
        valores.add(cliente.getFone());
        // Stored as the text '1' or '0', the value ExcluirTudo tests with novo != '1'.
        valores.add(cliente.isNovo() ? "1" : "0");
        valores.add(cliente.getExportado());
        valores.add(cliente.getLote());
        valores.add(cliente.getDatanascimento());
        valores.add(cliente.getComprador());
        valores.add(cliente.getStatus());
        valores.add(cliente.getEmail());
        valores.add(cliente.getLimite());
        con.Executar("INSERT INTO Clientes (" + "codigo," + "segmento," + "rota,"
                + "cidade," + "cnpj," + "razao," + "fantasia," + "rg," + "endereco,"
                + "bairro," + "cep," + "fone," + "novo," + "exportado," + "lote,"
                + "datanascimento," + "comprador," + "status," + "email,"
                + "limite" + ") VALUES(?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?)", valores);
        con.Fechar();
    }

    /**
     * Never returns null: an unknown code yields a new, empty Cliente, and when several rows match
     * only the first is used.
     */
    public Cliente Buscar(int codigo) {
        List<Object> valores = new ArrayList<>();
        valores.add(codigo);
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("Select * from Clientes where codigo = ?", valores));
        Cliente c;
        if (clientes.isEmpty()) {
            c = new Cliente();
        } else {
            c = clientes.get(0);
        }
        con.Fechar();
        return c;
    }

    /**
     * Reads each column by name through getColumnIndex, so the mapping does not depend on the
     * column order of SELECT *; the caller must have positioned the cursor on a row.
     */
    private Cliente fillObject(Cursor cursor) {
        Cliente c = new Cliente();
        c.setCodigo(cursor.getInt(cursor.getColumnIndex("codigo")));
        c.setSegmento(cursor.getInt(cursor.getColumnIndex("segmento")));
        c.setRota(cursor.getInt(cursor.getColumnIndex("rota")));
        c.setCidade(cursor.getInt(cursor.getColumnIndex("cidade")));
        c.setCnpj(cursor.getString(cursor.getColumnIndex("cnpj")));
        c.setRazao(cursor.getString(cursor.getColumnIndex("razao")));
        c.setFantasia(cursor.getString(cursor.getColumnIndex("fantasia")));
        c.setRg(cursor.getString(cursor.getColumnIndex("rg")));
        c.setEndereco(cursor.getString(cursor.getColumnIndex("endereco")));
        c.setBairro(cursor.getString(cursor.getColumnIndex("bairro")));
        c.setCep(cursor.getString(cursor.getColumnIndex("cep")));
        c.setFone(cursor.getString(cursor.getColumnIndex("fone")));
        c.setNovo(cursor.getString(cursor.getColumnIndex("novo")));
        c.setExportado(cursor.getString(cursor.getColumnIndex("exportado")));
        c.setLote(cursor.getInt(cursor.getColumnIndex("lote")));
        c.setDatanascimento(cursor.getString(cursor.getColumnIndex("datanascimento")));
        c.setComprador(cursor.getString(cursor.getColumnIndex("comprador")));
        c.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        c.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        c.setLimite(cursor.getDouble(cursor.getColumnIndex("limite")));
        return c;
    }

    /**
     * Walks the cursor from its start to the end, mapping each row, then closes the cursor; the
     * connection is left for the caller to close.
     */
    private List<Cliente> cursorToList(Cursor cursor) {
        List<Cliente> clientes = new ArrayList<>();
        while (cursor.moveToNext()) {
            clientes.add(fillObject(cursor));
        }
        cursor.close();
        return clientes;
    }

    /**
     * With CliConsta "1" the text must start the razao ("ABC" becomes "ABC%"); any other value
     * matches it anywhere ("%ABC%"). Results are ordered by razao.
     */
    public List<Cliente> BuscarOrderRazao(String razao) {
        List<Object> valores = new ArrayList<>();
        if (configSistema.getCliConsta().equals("1")) {
            valores.add(razao + "%");
        } else {
            valores.add("%" + razao + "%");
        }
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("SELECT * FROM Clientes where  razao like ? order by razao ", valores));
        con.Fechar();
        return clientes;
    }

    /**
     * Same prefix-or-substring rule as BuscarOrderRazao, applied to fantasia and ordered by it.
     */
    public List<Cliente> BuscarOrderFantasia(String fantasia) {
        List<Object> valores = new ArrayList<>();
        if (configSistema.getCliConsta().equals("1")) {
            valores.add(fantasia + "%");
        } else {
            valores.add("%" + fantasia + "%");
        }
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("SELECT * FROM Clientes where  fantasia like ? order by fantasia ", valores));
        con.Fechar();
        return clientes;
    }


    /**
     * Always a substring match on fantasia, whatever CliConsta says, restricted to one city code
     * bound as trimmed text and ordered by razao.
     */
    public List<Cliente> BuscarByCidade(int cidade, String fantasia) {
        List<Object> valores = new ArrayList<>();
        valores.add(String.valueOf(cidade).trim());
        valores.add("%" + fantasia + "%");
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("SELECT * FROM Clientes where  cidade = ? and fantasia like ? order by razao ", valores));
        con.Fechar();
        return clientes;
    }

    /**
     * Prefix or substring match on cnpj following CliConsta, so with "1" a partial number must be
     * its leading digits.
     */
    public List<Cliente> BuscarOrderCnpj(String cnpj) {
        List<Object> valores = new ArrayList<>();
        if (configSistema.getCliConsta().equals("1")) {
            valores.add(cnpj + "%");
        } else {
            valores.add("%" + cnpj + "%");
        }
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("SELECT * FROM Clientes where  cnpj like ? order by cnpj ", valores));
        con.Fechar();
        return clientes;
    }

    public List<Cliente> Buscar() {
        List<Cliente> clientes = cursorToList(con.ExecutarQuery("SELECT * FROM Clientes "));
        con.Fechar();
        return clientes;
    }

    /**
     * Sorts codes ascending and takes the last row, giving the highest code, or 0 when the table
     * is empty.
     */
    public int UltimoCliente() {
        int codigo;
        Cursor cursor = con.ExecutarQuery("Select codigo From Clientes order by codigo");
        if (cursor.moveToLast()) {
            codigo = cursor.getInt(0);
        } else codigo = 0;
        cursor.close();
        con.Fechar();
        return codigo;
    }

    /**
     * Removes every row with this code and closes the connection, which is why Inserir opens a new
     * one afterwards.
     */
    public void Excluir(int codigo) {
        List<Object> valores = new ArrayList<>();
        valores.add(codigo);
        con.Executar("DELETE FROM Clientes WHERE codigo = ? ", valores);
        con.Fechar();
    }

    /**
     * Keeps only rows whose novo is '1'; a NULL novo makes the comparison unknown in SQL, so such
     * rows are kept too.
     */
    public void ExcluirTudo() {
        con.Executar("DELETE FROM Clientes WHERE  novo != '1' ");
        con.Fechar();
    }

    /**
     * The code is bound twice, as the new value and in the WHERE clause, so the key stays
     * unchanged; the twenty-one values must follow the order of the placeholders.
     */
    public void Alterar(Cliente cliente) {
        List<Object> valores = new ArrayList<>();
        valores.add(cliente.getCodigo());
        valores.add(cliente.getSegmento());
        valores.add(cliente.getRota());
        valores.add(cliente.getCidade());
        valores.add(cliente.getCnpj());
        valores.add(cliente.getRazao());
        valores.add(cliente.getFantasia());
        valores.add(cliente.getRg());
        valores.add(cliente.getEndereco());
        valores.add(cliente.getBairro());
        valores.add(cliente.getCep());
        valores.add(cliente.getFone());
        valores.add(cliente.isNovo());
        valores.add(cliente.getExportado());
        valores.add(cliente.getLote());
        valores.add(cliente.getDatanascimento());
        valores.add(cliente.getComprador());
        valores.add(cliente.getStatus());
        valores.add(cliente.getEmail());
        valores.add(cliente.getLimite());
        valores.add(cliente.getCodigo());
        con.Executar("update " +
                "  clientes " +
                "set" +
                "  codigo = ?, " +
                "  segmento = ?, " +
                "  rota = ?, " +
                "  cidade = ?, " +
                "  cnpj = ?, " +
                "  razao = ?, " +
                "  fantasia = ?, " +
                "  rg = ?, " +
                "  endereco = ?, " +
                "  bairro = ?, " +
                "  cep = ?, " +
                "  fone = ?, " +
                "  novo = ?, " +
                "  exportado = ?, " +
                "  lote = ?, " +
                "  datanascimento = ?, " +
                "  comprador = ?, " +
                "  status = ?, " +
                "  email = ?, " +
                "   limite = ? where codigo = ?", valores);
        con.Fechar();
    }
}
