/*
 * Passes item-level order work straight to static PedidoItemDao methods, holding no state of its
 * own.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;

import java.util.List;

public class PedidoItemCon {


    //Alterar
    public void Alterar(PedidoItem item) {
        PedidoItemDao.Alterar(item);
    }

    //Excluir
    public void Excluir(int pedido, String produto) {
        PedidoItemDao.Excluir(pedido,produto);
    }

    //Buscar por produto e pedido
    public PedidoItem Buscar(String produto, int pedido){
        return PedidoItemDao.Buscar(produto,pedido);
    }

    /**
     * Sums sold quantity for one product code across the items the DAO counts.
     */
    public int TotalVendido(String produto){
        return PedidoItemDao.TotalVendido(produto);
    }

    public List<PedidoItem> BuscarItens(int pedido){
        return PedidoItemDao.getPedidoItens(pedido);
    }

    /**
     * tabela is ignored, so this returns exactly what BuscarItens(pedido) returns.
     */
    public List<PedidoItem> BuscarItens(int pedido, String tabela){
        return PedidoItemDao.getPedidoItens(pedido);
    }
}
