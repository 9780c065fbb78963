/*
 * An order code and its status, both read-only ints that this class never sets, so they read 0
 * unless filled from outside.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class PedidoStatus {

    private int codigo;
    private int status;

    public int getCodigo() {
        return codigo;
    }

    public int getStatus() {
        return status;
    }
}
