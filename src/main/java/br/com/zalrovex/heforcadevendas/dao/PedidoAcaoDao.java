/*
 * Keeps a timestamped log of actions per order in the pedido_acao table. Inserir appends an entry,
 * Buscar lists an order's entries sorted by data, and Delete removes them. Each static method
 * opens and closes its own Connection.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.util.Data;

import java.util.ArrayList;
import java.util.List;

public class PedidoAcaoDao {


    public static void Inserir(PedidoAcao pedidoAcao) {

        Connection con = new Connection();

        List<Object> param = new ArrayList<>();
        param.add(pedidoAcao.getIdPedido());
        param.add(pedidoAcao.getDescricao());
        // The stored date comes from Data.AtualDateTime(), not from pedidoAcao.
        param.add(Data.AtualDateTime());

        con.Executar("INSERT INTO pedido_acao(pedido,descricao,data) VALUES(?,?,?)", param);

        con.Fechar();

    }

    public static List<PedidoAcao> Buscar(int pedido) {

        Connection con = new Connection();
        List<Object> param = new ArrayList<>();
        List<PedidoAcao> pedidoAcaos = new ArrayList<>();
        PedidoAcao pedidoAcao;
        param.add(pedido);

        // Columns are read by position as pedido, descricao and data; rows come sorted by the
        // stored data value.
        Cursor cu = con.ExecutarQuery("Select * from pedido_acao where pedido = ? ORDER BY data", param);

        while (cu.moveToNext()) {
            pedidoAcao = new PedidoAcao();
            pedidoAcao.setIdPedido(cu.getInt(0));
            pedidoAcao.setDescricao(cu.getString(1));
            pedidoAcao.setData(Data.toDateTime(cu.getString(2)));
            pedidoAcaos.add(pedidoAcao);
        }

        cu.close();
        con.Fechar();

        return pedidoAcaos;
    }

    public static List<PedidoAcao> Delete(int pedido) {

        Connection con = new Connection();

        List<PedidoAcao> pedidoAcaos = new ArrayList<>();

        // Since pedido is an int, concatenating it forms a valid statement. The returned list is
        // always empty.
        con.Executar("DELETE from pedido_acao where pedido = " + pedido);

        con.Fechar();

        return pedidoAcaos;
    }
}
