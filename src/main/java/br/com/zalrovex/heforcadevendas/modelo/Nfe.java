/*
 * Holds the state of one electronic invoice: its number and series, an int status, and text fields
 * for the return message, the access key and the protocol. It is a plain holder with getters and
 * setters and no behavior of its own.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Nfe {

    private int nota;
    private int serie;
    /**
     * An int code whose values this class does not interpret; it reads 0 until set, and the text
     * fields read null.
     */
    private int status;
    private String retorno;
    private String chave;
    private String protocolo;

    public int getNota() {
        return nota;
    }

    public void setNota(int nota) {
        this.nota = nota;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
