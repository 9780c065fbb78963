/*
 * Keeps last-order records. Inserts go through a shared UltimoPedido model; reads go through
 * UltimopedidoDao by client, by order plus romaneio, or in full.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.UltimopedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.UltimoPedido;

import java.util.List;

public class UltimopedidoCon {

    /**
     * Every insert sets all five fields on this shared object before it stores itself.
     */
    private UltimoPedido ultimopedido = new UltimoPedido();

    /**
     * cliente and datapedido are text, while condpagto, pedido and romaneio are ints.
     */
    public void Inserir(String cliente, int condpagto, int pedido, int romaneio, String datapedido){
        ultimopedido.setCliente(cliente);
        ultimopedido.setCondpagto(condpagto);
        ultimopedido.setPedido(pedido);
        ultimopedido.setRomaneio(romaneio);
        ultimopedido.setDatapedido(datapedido);

        this.ultimopedido.Inserir();
    }

    /**
     * Lookup by client text can return several past orders.
     */
    public List<UltimoPedido> Buscar(String cliente){
       return new UltimopedidoDao().Buscar(cliente);
    }

    /**
     * romaneio must be a decimal integer string; a null, empty or non-numeric value throws
     * NumberFormatException before the query runs.
     */
    public UltimoPedido Buscar1(String pedido, String romaneio){
        return new UltimopedidoDao().Buscar1(pedido,Integer.parseInt(romaneio));
    }


    public List<UltimoPedido> Buscar(){
        return new UltimopedidoDao().Buscar();
    }
}
