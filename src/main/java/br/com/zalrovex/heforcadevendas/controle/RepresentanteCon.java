/*
 * Inserts sales representatives through a shared Representante model and reads them back through
 * RepresentanteDao, as a list or by code.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.RepresentanteDao;
import br.com.zalrovex.heforcadevendas.modelo.Representante;

import java.util.List;

public class RepresentanteCon {

    private Representante representante = new Representante();

    public void Inserir(int codigo, String nome){
            representante.setCodigo(codigo);
            representante.setNome(nome);
            representante.Inserir();

    }


    public List<Representante> Buscar(){
        return new RepresentanteDao().Buscar();
    }

    public Representante Buscar(int codigo){
       return new RepresentanteDao().Buscar(codigo);
    }

    /**
     * Same key as Buscar(int) but goes to the DAO's separate Buscar1 query, so results may differ.
     */
    public Representante Buscar1(int codigo){
        return new RepresentanteDao().Buscar1(codigo);
    }
}
