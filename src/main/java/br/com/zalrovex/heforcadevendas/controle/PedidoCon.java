/*
 * Coordinates an order with its items and actions across PedidoDao, PedidoItemDao and
 * PedidoAcaoDao. Writes handle the header first and then each item. Reads load the header and then
 * attach its items. Price changes on update come from PrecopartidaCon and the order's price table.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;

import java.util.List;

public class PedidoCon {

    /**
     * Overwritten by Buscar(int); no other method reads it.
     */
    private Pedido pedido = new Pedido();

    //Grava
    public void Inserir(Pedido pedido) {

        PedidoDao pedidoDao = new PedidoDao();
        // The header goes in before its items, and each item is inserted one by one. An empty item
        // list stores the header alone.
        pedidoDao.Inserir(pedido);

        for(PedidoItem item : pedido.getItens()) {
            PedidoItemDao.Inserir(item);
        }

    }

    public void Excluir(Pedido pedido) {
        PedidoDao pedidoDao = new PedidoDao();
        // All three deletes use the same order code: header, items, then actions.
        pedidoDao.Excluir(pedido.getCodigo());
        PedidoItemDao.Excluir(pedido.getCodigo());
        PedidoAcaoDao.Delete(pedido.getCodigo());
    }

    public void Alterar(Pedido pedido, boolean alterarPreco){
        PedidoDao pedidoDao = new PedidoDao();
        pedidoDao.Alterar(pedido);
        // One pricing helper is reused for every item in the loop.
        PrecopartidaCon precopartidaCon = new PrecopartidaCon();
        for(PedidoItem item : pedido.getItens()) {
            // With alterarPreco true, each item's sold price is recomputed from the order's price
            // table before the item is saved. Otherwise the stored price is kept.
            if(alterarPreco)
                item.setPrecovendido(precopartidaCon.Buscar(item,pedido.getTabpreco()));
            PedidoItemDao.Alterar(item);

        }
    }

    public Pedido Buscar(int codigo){
            // If the DAO returns null, getCodigo throws NullPointerException. The "1" argument has
            // no effect, because BuscarItens ignores its tabela parameter.
            pedido = new PedidoDao().Buscar(codigo);
            pedido.setItens(new PedidoItemCon().BuscarItens(pedido.getCodigo(),"1"));
            return pedido;
    }


    public List<Pedido> Buscar(){
      return new PedidoDao().Buscar();
    }

    public int UltimoPedido(){
        return new PedidoDao().UltimoPedido();
    }

    public Pedido BuscarTabPreco(int codigo){
        return new PedidoDao().BuscarTabPreco(codigo);
     }

    public void  AlteraTipoPedido(String tipo, int codigo){
        new PedidoDao().AlteraTipoPedido(tipo, codigo);
    }

    public boolean ExistePedidoEmAberto(){
        return  new PedidoDao().ExistePedidoEmAberto();
    }

    public List<Pedido> BuscarPedidoEmAberto(){
        return new PedidoDao().BuscarPedidoEmAberto();

    }

    public List<Pedido> BuscarPedidosTransmitidos(){
        return new PedidoDao().BuscarPedidosTransmitidos();
    }
}
