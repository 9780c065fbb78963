/*
 * Stores items of a client's last orders through one reused UltimoPedidoItem, and lists the items
 * for an order and romaneio pair through UltimopedidoItemDao.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.UltimopedidoItemDao;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;

import java.util.List;

public class UltimopedidoItemCon {

    /**
     * Reused for each insert; all four fields are overwritten before it stores itself.
     */
    private UltimoPedidoItem ultimopedidoItens = new UltimoPedidoItem();

    /**
     * precoAVista is a boxed Double, so null can reach the model.
     */
    public void Inserir(String produto, int pedido, int qtd, Double precoAVista){
        ultimopedidoItens.setProduto(produto);
        ultimopedidoItens.setPedido(pedido);
        ultimopedidoItens.setQtd(qtd);
        ultimopedidoItens.setPrecoAVista(precoAVista);

        this.ultimopedidoItens.Inserir();
    }

    /**
     * Argument order is order number first, then romaneio.
     */
    public List<UltimoPedidoItem> Buscar(int pedido, int romaneio){
       return new UltimopedidoItemDao().Buscar(pedido,romaneio);
    }
}
