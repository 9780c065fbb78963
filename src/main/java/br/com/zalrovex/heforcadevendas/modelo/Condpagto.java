/*
 * Describes one payment condition: its code, description, payment form, term and linked price
 * table. All are plain values, and the class does no persisting of its own.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Condpagto {
    private int codigo;
    private String descricao;
    private int formaPagamento;
    private int prazo;
    private int tabPreco;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getTabPreco() {
        return tabPreco;
    }

    public void setTabPreco(int tabPreco) {
        this.tabPreco = tabPreco;
    }

    public int getPrazo() {
        return prazo;
    }

    public void setPrazo(int prazo) {
        this.prazo = prazo;
    }

    public int getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(int formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns only the description, so any code that renders this object through toString shows
     * just that text. With no description set, it returns null.
     */
    @Override
    public String toString(){
        return getDescricao();
    }
}
