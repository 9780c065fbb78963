/*
 * One line of a client's last order: product code, quantity, cash price, order and romaneio
 * numbers. It computes the line total and lazily loads the full Produto through ProdutoCon.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.controle.ProdutoCon;
import br.com.zalrovex.heforcadevendas.dao.UltimopedidoItemDao;

public class UltimoPedidoItem {

    private String produto;
    private int pedido;
    private int qtd;
    private double precoAVista;
    private Produto objProduto;
    private int romaneio;

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getPedido() {
        return pedido;
    }

    public void setPedido(int pedido) {
        this.pedido = pedido;
    }

    public int getQtd() {
        return qtd;
    }

    public void setQtd(int qtd) {
        this.qtd = qtd;
    }

    public double getPrecoAVista() {
        return precoAVista;
    }

    public void setPrecoAVista(double precoAVista) {
        this.precoAVista = precoAVista;
    }

    public void Inserir() {
        new UltimopedidoItemDao().Inserir(this);
    }

    /**
     * Line total from the unit cash price and quantity. For example, 2.5 × 4 gives 10.0, and a
     * zero quantity gives 0.
     */
    public double getTotal() {
        return precoAVista * qtd;
    }

    /**
     * Resolves the product code on first call and caches the result. Changing produto later leaves
     * the cached Produto in place, and a null lookup result is retried on every call.
     */
    public Produto getObjProduto() {
        if (objProduto == null)
            objProduto = new ProdutoCon().BuscarProd(produto);
        return objProduto;
    }

    public int getRomaneio() {
        return romaneio;
    }

    public void setRomaneio(int romaneio) {
        this.romaneio = romaneio;
    }
}
