/*
 * Stores and reads the links between payment conditions and clients in Condpagto_Cliente, using
 * one Connection per instance. Bulk loading packs pairs into compound INSERT ... SELECT statements
 * of up to 499 rows, single inserts bind parameters, and Buscar lists the conditions linked to one
 * client. Each method closes the connection when it ends.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.CondpagtoCliente;

import java.util.ArrayList;
import java.util.List;

public class CondpagtoClienteDao {
    private Connection con = new Connection();

    /**
     * Each pair becomes a SELECT joined by UNION SELECT, so an identical pair repeated within one
     * batch is inserted once; an empty list runs nothing but still closes the connection.
     */
    public void InserirAt(List<CondpagtoCliente> condpagtoClientes) {
        StringBuilder comando = new StringBuilder("INSERT INTO Condpagto_Cliente (  condpagto, cliente) select");
        StringBuilder values = new StringBuilder();
        int i = 0;
        for (CondpagtoCliente c : condpagtoClientes) {
            i++;
            values.append(" '" + c.getCondpagto() + "', '" + c.getCliente() + "' UNION SELECT");
            // Flush in batches of 499 rows, dropping the trailing " UNION SELECT"
            if (i == 499) {
                // Cutting 12 characters drops "UNION SELECT" and leaves its leading space; at 499
                // rows the batch is sent and a new one starts.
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

    public void Inserir(CondpagtoCliente condpagto) {
        List<Object> valores = new ArrayList<>();
        valores.add(condpagto.getCondpagto());
        valores.add(condpagto.getCliente());
        con.Executar("INSERT INTO Condpagto_Cliente " + "(" + "condpagto" + "," + "cliente" + ")" + " VALUES(?,?)",
                valores);
        con.Fechar();
    }

    /**
     * Returns an empty list when the client has no conditions; columns are read by position, so
     * they assume condpagto then cliente in the table.
     */
    public List<CondpagtoCliente> Buscar(int cliente) {
        List<CondpagtoCliente> condpagtoClientes = new ArrayList<>();
        CondpagtoCliente condpagtoCliente;
        List<Object> valores = new ArrayList<>();
        valores.add(cliente);
        Cursor cursor = con.ExecutarQuery("Select * from Condpagto_Cliente where cliente = ?", valores);
        while (cursor.moveToNext()) {
            condpagtoCliente = new CondpagtoCliente();
            condpagtoCliente.setCondpagto(cursor.getInt(0));
            condpagtoCliente.setCliente(cursor.getInt(1));
            condpagtoClientes.add(condpagtoCliente);
        }
        cursor.close();
        con.Fechar();
        return condpagtoClientes;
    }

}
