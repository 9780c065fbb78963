/*
 * Writes one Acumulado row (family, sales and exchanges) through a static Connection that each
 * constructor call replaces; Inserir runs the parameterised insert and then closes that
 * connection.
 */
package br.com.zalrovex.heforcadevendas.dao;

import br.com.zalrovex.heforcadevendas.modelo.Acumulado;

import java.util.ArrayList;
import java.util.List;

public class AcumuladoDao {
    private static Connection con;

    public AcumuladoDao() {
        con = new Connection();
    }

    public static void Inserir(Acumulado acumulado) {
        List<Object> valores = new ArrayList<>();
        valores.add(acumulado.getFamilia());
        valores.add(acumulado.getVendas());
        valores.add(acumulado.getTrocas());
        con.Executar("INSERT INTO Acumulados (familia,vendas,trocas) VALUES(?,?,?)", valores);
        con.Fechar();
    }

}
