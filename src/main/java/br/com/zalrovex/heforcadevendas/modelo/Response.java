/*
 * A reply status, OK or ERRO, with a getter only; it is null until something outside sets it.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Response {

    private Status status;

    public Status getStatus() {
        return status;
    }

    public enum Status {
        OK, ERRO
    }
}
