/*
 * A price table with a code, a description and a variacao factor. toString returns the
 * description, so anything that prints the object shows it, or null when it is unset.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class TabPreco {

    private int codigo;
    private String descricao;
    /**
     * A plain double that is 0 when unset; how it changes prices is decided by the code that reads
     * it.
     */
    private double variacao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getVariacao() {
        return variacao;
    }

    public void setVariacao(double variacao) {
        this.variacao = variacao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
