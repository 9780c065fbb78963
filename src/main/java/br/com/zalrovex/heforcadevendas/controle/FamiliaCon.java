/*
 * Inserts product families through a shared Familia model and queries them through FamiliaDao by
 * code, by name text, or all at once.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.FamiliaDao;
import br.com.zalrovex.heforcadevendas.modelo.Familia;

import java.util.List;

public class FamiliaCon {

    private Familia familia = new Familia();

    public void Inserir(int codigo, String nome){

        familia.setCodigo(codigo);
        familia.setNome(nome);
        this.familia.Inserir();

    }

    /**
     * A lookup by code still returns a list, so callers must handle an empty list or more than one
     * match.
     */
    public List<Familia> Buscar(int codigo){
        return new FamiliaDao().Buscar(codigo);
    }

    public List<Familia> Buscar(){
        return new FamiliaDao().Buscar();
    }

    public List<Familia> Buscar(String familia) {
        return new FamiliaDao().Buscar(familia);
    }
}
