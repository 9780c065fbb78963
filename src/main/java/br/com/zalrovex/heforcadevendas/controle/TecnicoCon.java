/*
 * Inserts technicians through one shared Tecnico model and reads them back by loading that same
 * model and copying its code and name out.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.modelo.Tecnico;

import java.util.ArrayList;

public class TecnicoCon {
	
	   /**
	    * Shared by Inserir and Buscar, so a lookup after an insert replaces the inserted values in
	    * this object.
	    */
	   private Tecnico tecnico = new Tecnico();

    public void Inserir(int codigo, String nome){
        tecnico.setCodigo(codigo);
        tecnico.setNome(nome);
        tecnico.Inserir();

    }
	
	 /**
	  * Loads into the shared tecnico and returns index 0 = code, index 1 = name.
	  */
	 public ArrayList<Object> Buscar(int codigo){
        tecnico.Buscar(codigo);
		
		ArrayList<Object> objetoTecnico = new ArrayList<Object>();
		objetoTecnico.add(tecnico.getCodigo());
		objetoTecnico.add(tecnico.getNome());
        return objetoTecnico;
    }
	
}
