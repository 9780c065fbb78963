/*
 * Holds one family code with sales and exchange figures, both kept as strings, and saves itself
 * through the static AcumuladoDao.Inserir.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.AcumuladoDao;

public class Acumulado {

    private int familia;
    private String vendas;
    private String trocas;

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public String getVendas() {
        return vendas;
    }

    public void setVendas(String vendas) {
        this.vendas = vendas;
    }

    public String getTrocas() {
        return trocas;
    }

    public void setTrocas(String trocas) {
        this.trocas = trocas;
    }

    /**
     * Hands this whole object to AcumuladoDao, so every field should be set before calling.
     */
    public void Inserir(){
        AcumuladoDao.Inserir(this);
    }
}
