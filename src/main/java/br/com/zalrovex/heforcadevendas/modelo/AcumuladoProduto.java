/*
 * Holds a family code, an integer quantity and an accumulated price, and saves itself through a
 * fresh AcumuladoProdutoDao.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.AcumuladoProdutoDao;

public class AcumuladoProduto {
    private int familia;
    private int qtd;
    /**
     * Boxed Float, so it stays null until set, while the int fields default to zero.
     */
    private Float precoacumulado;

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public int getQtd() {
        return qtd;
    }

    public void setQtd(int qtd) {
        this.qtd = qtd;
    }

    public Float getPrecoacumulado() {
        return precoacumulado;
    }

    public void setPrecoacumulado(Float precoacumulado) {
        this.precoacumulado = precoacumulado;
    }

    /**
     * The object is written with whatever values it has at the moment of the call.
     */
    public void Inserir(){
        new AcumuladoProdutoDao().Inserir(this);
    }
}
