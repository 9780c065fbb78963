/*
 * A product code with its stock quantity as a double, so fractional amounts fit. The class is
 * Serializable, so it can go through Java object streams.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import java.io.Serializable;

public class ProdutoEstoque implements Serializable {

    private String codigo;
    private double estoque;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public double getEstoque() {
        return estoque;
    }

    public void setEstoque(double estoque) {
        this.estoque = estoque;
    }
}
