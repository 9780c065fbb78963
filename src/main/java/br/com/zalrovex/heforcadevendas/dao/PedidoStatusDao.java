/*
 * Applies a batch of status changes, setting Pedido.exportado from each PedidoStatus matched by
 * codigo. One Connection opened in the constructor runs every update of the batch and is closed
 * once Alterar finishes, including when the list is empty.
 */
package br.com.zalrovex.heforcadevendas.dao;

import br.com.zalrovex.heforcadevendas.modelo.PedidoStatus;

import java.util.ArrayList;
import java.util.List;

public class PedidoStatusDao {
    private List<Object> vector;
    private StringBuilder sqlQuery;
    private Connection con;

    public PedidoStatusDao() {
        con = new Connection();
    }

    public void Alterar(List<PedidoStatus> list) {

        // vector and sqlQuery are rebuilt on every pass, so each update binds only its own two
        // values: status first, then codigo.
        for (PedidoStatus pstatus : list) {
            vector = new ArrayList<>();
            sqlQuery = new StringBuilder();
            sqlQuery.append("update ");
            sqlQuery.append("  Pedido ");
            sqlQuery.append("set");
            sqlQuery.append("  exportado = ? ");
            sqlQuery.append("where codigo = ?");


            vector.add(pstatus.getStatus());
            vector.add(pstatus.getCodigo());
            con.Executar(sqlQuery.toString(), vector);
        }
        con.Fechar();
    }
}
