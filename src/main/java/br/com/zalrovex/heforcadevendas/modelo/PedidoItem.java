package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;

/**
 * Pacote do modelo Pedido Item, cria todos os atributos necessarios para gravar
 * no banco as informações da venda realizada.
 *
 */
public class PedidoItem extends Produto{

    /**
     * Extends Produto, so the getAliquotaIcms used by getTotalICMS is inherited from it.
     */
    private int pedido;
    private String produto;
    /**
     * All of these are primitives, so they read 0 until set. The Double getters box them, and
     * passing null to a Double setter throws NullPointerException.
     */
    private double qtdvendida, qtdtroca, qtdestoque, descvalor, precovenda, precoAplicadoOld,precopadrao,precovendido, comperc,descperc;
    private double gordura;
    private String exportado;


    /**
     * Método que serve para pegar a informação de pedido em Pedido Item.
     *
     * @return pedido
     */
    public int getPedido() {
        return pedido;
    }

    /**
     * Método que serve para dar um valor a variavel pedido.
     *
     * @param pedido
     */
    public void setPedido(int pedido) {
        this.pedido = pedido;
    }

    /**
     * Método que serve para pegar a informação de produto em Pedido Item.
     *
     * @return produto
     */
    public String getProduto() {
        return produto;
    }

    /**
     * Método que serve para dar um valor ao produto.
     *
     * @param produto
     */
    public void setProduto(String produto) {
        this.produto = produto;
    }

    /**
     * Método que serve para pegar a informação de quantidade vendida em Pedido
     * Item.
     *
     * @return qtdvendida
     */
    public Double getQtdvendida() {
        return qtdvendida;
    }

    /**
     * Método que serve para dar um valor a variavel qtdvendida.
     *
     * @param qtdvendida
     */
    public void setQtdvendida(Double qtdvendida) {
        this.qtdvendida = qtdvendida;
    }

    /**
     * Método que serve para pegar a informação de quantidade em troca em Pedido
     * Item.
     *
     * @return qtdtroca
     */
    public Double getQtdtroca() {
        return qtdtroca;
    }

    /**
     * Método que serve para dar um valor a variavel qtdtroca.
     *
     * @param qtdtroca
     */
    public void setQtdtroca(Double qtdtroca) {
        this.qtdtroca = qtdtroca;
    }

    /**
     * Método que serve para pegar a informação de quantidades estoque em
     * Pedido Item.
     *
     * @return qtdestoque
     */
    public Double getQtdestoque() {
        return qtdestoque;
    }

    /**
     * Método que serve para dar um valor a variavel qtdestoque.
     *
     * @param qtdestoque
     */
    public void setQtdestoque(Double qtdestoque) {
        this.qtdestoque = qtdestoque;
    }

    /**
     * Método que serve para pegar a informação de desconto valor em Pedido
     * Item.
     *
     * @return descvalor
     */
    public Double getDescvalor() {
        return descvalor;
    }

    /**
     * Método que serve para dar um valor a variavel descvalor
     *
     * @param descvalor
     */
    public void setDescvalor(Double descvalor) {
        this.descvalor = descvalor;
    }

    /**
     * Método que serve para pegar a informação de preço venda em Pedido Item.
     *
     * @return precovenda
     */

    public Double getPrecovenda() {
        return precovenda;
    }

    public Double getPrecoBruto(){
        // The unit gross price is the larger of list price and sold price. Example: list 10.0 and
        // sold 9.0 give 10.0, while sold 12.0 gives 12.0.
        return precovenda > precovendido ? precovenda : precovendido;
    }
    /**
     * Método que serve para dar um valor a variavel precovenda.
     *
     * @param precovenda
     */

    public void setPrecovenda(Double precovenda) {
        this.precovenda = precovenda;
    }
    /**
     * Método que serve para pegar a informação de preço vendido em Pedido Item.
     *
     * @return precovendido
     */
    public Double getPrecovendido() {
        return precovendido;
    }

    public void setPrecovendido(Double precovendido) {
        this.precovendido = precovendido;
    }

    public double getPrecoAplicadoOld() {
        return precoAplicadoOld;
    }

    public void setPrecoAplicadoOld(double precoAplicadoOld) {
        this.precoAplicadoOld = precoAplicadoOld;
    }

    public Double getComperc() {
        return comperc;
    }

    public void setComperc(Double comperc) {
        this.comperc = comperc;
    }

    public Double getPrecopadrao() {
        return precopadrao;
    }

    public void setPrecopadrao(Double precopadrao) {
        this.precopadrao = precopadrao;
    }

    public Double getDescperc() {
        return descperc;
    }

    public void setDescperc(Double descperc) {
        this.descperc = descperc;
    }

    public double getGordura() {
        return gordura;
    }

    public void setGordura(double gordura) {
        this.gordura = gordura;
    }

    public String getExportado() {
        return exportado;
    }

    public void setExportado(String exportado) {
        this.exportado = exportado;
    }

    /**
     * Método que usa o método Inserir de PedidoItemDao para passar o objeto
     * para a tabela, ou seja, persistir no banco de dados.
     *
     * @param pedidoitem
     */
    public void Inserir(PedidoItem pedidoitem){
        // Persists the argument rather than this object, and the call is static.
        PedidoItemDao.Inserir(pedidoitem);
    }

    public double getTotalBruto() {
        // Example: a gross unit price of 10.0 × 3 sold gives 30.0.
        return getPrecoBruto() * qtdvendida;
    }

    public double getTotalOld() {
        // Uses precoAplicadoOld, which stays 0 unless set, so the result is then 0.0.
        return getPrecoAplicadoOld() * qtdvendida;
    }

    public double getTotalLiquido() {
        // The net total comes from the sold price, and qtdtroca is not counted. Example: 9.0 × 3
        // gives 27.0.
        return getPrecovendido() * qtdvendida;
    }


    public Double getTotalICMS() {
        // The rate is taken as a percentage of one unit's sold price and is not multiplied by
        // quantity. Example: 50.0 at 18 gives 9.0.
        return (getPrecovendido() / 100.0) * getAliquotaIcms();
    }
}
