/*
 * One product's cash price in one price table: the product as a text code, the table as an int
 * code, and the price as a double.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class TabPrecoItem {

    private String produto;
    private int tabela;
    /**
     * Reads 0 when unset, which looks the same as a real zero price.
     */
    private double precoAvista;

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getTabela() {
        return tabela;
    }

    public void setTabela(int tabela) {
        this.tabela = tabela;
    }

    public double getPrecoAvista() {
        return precoAvista;
    }

    public void setPrecoAvista(double precoAvista) {
        this.precoAvista = precoAvista;
    }
}
