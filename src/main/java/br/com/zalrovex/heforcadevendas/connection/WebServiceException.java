/*
 * Checked exception thrown by Service calls. The constructor without arguments uses
 * CONNECTION_ERROR, whose "#" matches the server's error prefix.
 */
package br.com.zalrovex.heforcadevendas.connection;

public class WebServiceException extends Exception {

    public static final String CONNECTION_ERROR = "#Erro de Conexão.Verifique sua conexão com a Internet!";

    public WebServiceException() {
        super(CONNECTION_ERROR);
    }

    public WebServiceException(String message) {
        super(message);
    }

}
