/*
 * Holds technical settings: two int options and an image folder path, with plain accessors and no
 * logic.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class ConfigTec {
    private int calculaIcms;
    private int tipoComissao;
    /**
     * The path is stored as given. Nothing here checks it or adds a separator.
     */
    private String pastaImagem;

    public int getCalculaIcms() {
        return calculaIcms;
    }

    public void setCalculaIcms(int calculaIcms) {
        this.calculaIcms = calculaIcms;
    }

    public int getTipoComissao() {
        return tipoComissao;
    }

    public void setTipoComissao(int tipoComissao) {
        this.tipoComissao = tipoComissao;
    }

    public String getPastaImagem() {
        return pastaImagem;
    }

    public void setPastaImagem(String pastaImagem) {
        this.pastaImagem = pastaImagem;
    }
}
