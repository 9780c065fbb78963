/*
 * Saves cities through a shared Cidade model and reads them through a new CidadeDao per call.
 * Lookups go by code to a name, by name to a code, or return the full list.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;

import java.util.List;

public class CidadeCon {

    private Cidade cidade = new Cidade();

    public void Inserir(int codigo, String estado, String nome){
        cidade.setCodigo(codigo);
        cidade.setEstado(estado);
        cidade.setNome(nome);

        this.cidade.Inserir();
    }

    public String Buscar(int codigo){
        // getNome is called directly on the DAO result, so a null lookup result throws
        // NullPointerException here.
        return new CidadeDao().Buscar(codigo).getNome();
    }

    public int Buscar(String nome){
        return new CidadeDao().Buscar(nome);
    }
    public List<Cidade> Buscar(){
        return new CidadeDao().Buscar();
    }
}
