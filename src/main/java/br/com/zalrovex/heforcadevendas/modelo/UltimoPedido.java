/*
 * Header of a client's last order. It holds the payment-condition id, order and romaneio numbers
 * and the order date as text. It lazily resolves the full Condpagto object through CondpagtoCon,
 * and it persists itself through UltimopedidoDao.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.controle.CondpagtoCon;
import br.com.zalrovex.heforcadevendas.dao.UltimopedidoDao;

public class UltimoPedido {

    private String cliente;
    private int condpagto;
    private int pedido;
    private int romaneio;
    private String datapedido;
    private Condpagto objCondpagto;

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public int getCondpagto() {
        return condpagto;
    }

    public void setCondpagto(int condpagto) {
        this.condpagto = condpagto;
    }

    public int getPedido() {
        return pedido;
    }

    public void setPedido(int pedido) {
        this.pedido = pedido;
    }

    public int getRomaneio() {
        return romaneio;
    }

    public void setRomaneio(int romaneio) {
        this.romaneio = romaneio;
    }

    public String getDatapedido() {
        return datapedido;
    }

    public void setDatapedido(String datapedido) {
        this.datapedido = datapedido;
    }

    /**
     * Looks up the Condpagto for the current condpagto id on first use and caches it. If the id
     * changes afterwards, the cached object is not refreshed. If the lookup returns null, it is
     * repeated on the next call.
     */
    public Condpagto getObjCondpagto(){
        if(objCondpagto==null)
            objCondpagto = new CondpagtoCon().Buscar(condpagto);
        return objCondpagto;
    }

    /**
     * Hands this whole object to UltimopedidoDao, so every field should be set before calling.
     */
    public void Inserir(){
        new UltimopedidoDao().Inserir(this);
    }
}
