/*
 * Links a payment condition to a client through one reused CondpagtoCliente that inserts itself,
 * and lists a client's links through CondpagtoClienteDao.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.CondpagtoClienteDao;
import br.com.zalrovex.heforcadevendas.modelo.CondpagtoCliente;

import java.util.List;

public class CondpagtoClienteCon {

    private CondpagtoCliente condpagtoCliente = new CondpagtoCliente();

    public void Inserir(int condpagto, int cliente){

        // Both fields are overwritten before each insert, so earlier calls leave nothing behind.
        condpagtoCliente.setCliente(cliente);
        condpagtoCliente.setCondpagto(condpagto);

        condpagtoCliente.Inserir();
    }

    public List<CondpagtoCliente> Buscar(int cliente){
         return new CondpagtoClienteDao().Buscar(cliente);
    }
}
