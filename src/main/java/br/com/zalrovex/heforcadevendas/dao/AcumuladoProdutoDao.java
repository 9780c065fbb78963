/*
 * Stores one AcumuladoProduto row (family, quantity and accumulated price) through the Connection
 * created by its constructor; Inserir binds the three values to a parameterised insert and closes
 * the connection afterwards.
 */
package br.com.zalrovex.heforcadevendas.dao;

import br.com.zalrovex.heforcadevendas.modelo.AcumuladoProduto;

import java.util.ArrayList;
import java.util.List;

public class AcumuladoProdutoDao {
    private Connection con;

    public AcumuladoProdutoDao() {
        con = new Connection();
    }

    public void Inserir(AcumuladoProduto acumulado) {
        List<Object> valores = new ArrayList<>();
        valores.add(acumulado.getFamilia());
        valores.add(acumulado.getQtd());
        valores.add(acumulado.getPrecoacumulado());
        con.Executar("INSERT INTO Acumuladoproduto (familia,qtd,preco_acumulado) VALUES(?,?,?)", valores);
        con.Fechar();
    }

}
