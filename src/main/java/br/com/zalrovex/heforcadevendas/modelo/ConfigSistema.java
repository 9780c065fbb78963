/*
 * Holds three system settings, all stored as strings, with plain accessors and no persistence.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class ConfigSistema {
    private String prodConsta;
    private String cliConsta;
    /**
     * Stored as text like the other two settings. This class never parses or checks it.
     */
    private String qtdInteger;

    public String getCliConsta() {
        return cliConsta;
    }

    public void setCliConsta(String cliConsta) {
        this.cliConsta = cliConsta;
    }

    public String getProdConsta() {
        return prodConsta;
    }

    public void setProdConsta(String prodConsta) {
        this.prodConsta = prodConsta;
    }

    public String getQtdInteger() {
        return qtdInteger;
    }

    public void setQtdInteger(String qtdInteger) {
        this.qtdInteger = qtdInteger;
    }
}
