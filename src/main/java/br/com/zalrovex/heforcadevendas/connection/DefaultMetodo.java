/*
 * Pre-fills every request with the device id under idTablet and a key made once, at construction.
 */
package br.com.zalrovex.heforcadevendas.connection;

import br.com.zalrovex.heforcadevendas.util.Dispositivo;
import br.com.zalrovex.heforcadevendas.util.Key;

public class DefaultMetodo extends Metodo {

    public DefaultMetodo() {
        super();
        super.addAtributo("idTablet", Dispositivo.getId());
        super.addAtributo("key", Key.GerarChave());
    }

}
