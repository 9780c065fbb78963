/*
 * Records reasons for not selling through a shared Naovende model and reads them back by code or
 * as a full list.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.NaovendeDao;
import br.com.zalrovex.heforcadevendas.modelo.Naovende;

import java.util.List;

public class NaovendeCon {

    private Naovende naovende = new Naovende();

    public void Inserir(int codigo, String descricao){
        this.naovende.setCodigo(codigo);
        this.naovende.setDescricao(descricao);
        this.naovende.Inserir();

    }

    public Naovende Buscar(int codigo){
        return new NaovendeDao().Buscar(codigo);
    }

    /**
     * The no-argument lookup maps to the DAO's ListarTodos method, not to a DAO Buscar.
     */
    public List<Naovende> Buscar() {
        return new NaovendeDao().ListarTodos();
    }
}
