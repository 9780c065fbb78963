/*
 * Links a payment condition code to a client code and saves that pair through a new
 * CondpagtoClienteDao.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.CondpagtoClienteDao;

public class CondpagtoCliente {
    private int condpagto;
    private int cliente;

    public int getCondpagto() {
        return condpagto;
    }

    public void setCondpagto(int condpagto) {
        this.condpagto = condpagto;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    /**
     * Codes left unset are written as zero.
     */
    public void Inserir(){
        new CondpagtoClienteDao().Inserir(this);
    }
}
