/*
 * One logged action on an order: the order id, a description and a date text. toString prints them
 * as the date, a dash and the description.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class PedidoAcao {

    private int idPedido;
    private String descricao;
    /**
     * Write-only in this class; it is read only through toString.
     */
    private String data;

    public PedidoAcao() {
    }

    /**
     * Leaves data null, so toString gives "null - " followed by the description until setData is
     * called.
     */
    public PedidoAcao(int idPedido, String descricao) {
        this.idPedido = idPedido;
        this.descricao = descricao;
    }

    public int getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(int idPedido) {
        this.idPedido = idPedido;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data + " - " + descricao;
    }
}
