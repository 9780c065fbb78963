/*
 * Saves routes through a shared Rota model and reads them through RotaDao by description or as a
 * list. The code lookup instead loads the shared model and returns its values.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.RotaDao;
import br.com.zalrovex.heforcadevendas.modelo.Rota;

import java.util.ArrayList;
import java.util.List;

public class RotaCon {

    private Rota rota = new Rota();

    public void Inserir(int codigo, String descricao){
            rota.setCodigo(codigo);
            rota.setDescricao(descricao);

            this.rota.Inserir();


    }

    public Rota Buscar(String descricao){
        return new RotaDao().Buscar(descricao);
    }


        public ArrayList<Object> Buscar(int codigo){
        // Loads into the shared rota field, so the values returned are whatever that load leaves
        // behind.
        rota.Buscar(codigo);

        // Position 0 holds the code and position 1 holds the description; callers read by index.
        ArrayList<Object> objetoRota = new ArrayList<Object>();
        objetoRota.add(rota.getCodigo());
        objetoRota.add(rota.getDescricao());
        return objetoRota;
    }

    public List<Rota> Buscar(){
        return new RotaDao().Buscar();
    }
}
