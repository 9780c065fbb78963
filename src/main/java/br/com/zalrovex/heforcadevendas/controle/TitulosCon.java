/*
 * Returns a client's titles by client code through a new TitulosDao per call.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.TitulosDao;
import br.com.zalrovex.heforcadevendas.modelo.Titulo;

import java.util.List;

public class TitulosCon {

    private Titulo titulo;

    public List<Titulo> Buscar(int cliente){
        return  new TitulosDao().Buscar(cliente);
    }


}
