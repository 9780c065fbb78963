package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.modelo.Tecnico;

import java.util.ArrayList;

public class TecnicoCon {
	
	   private Tecnico tecnicos = new Tecnico();

    /**
     * Reuses one Tecnico instance; each call overwrites code and name before inserting.
     */
    public void Inserir(int codigo, String nome){
        tecnicos.setCodigo(codigo);
        tecnicos.setNome(nome);
        tecnicos.Inserir();

    }
	
	 /**
	  * Loads into the shared tecnicos and returns index 0 = code, index 1 = name.
	  */
	 public ArrayList<Object> Buscar(int codigo){
        tecnicos.Buscar(codigo);
		
		ArrayList<Object> objetoTecnico = new ArrayList<Object>();
		objetoTecnico.add(tecnicos.getCodigo());
		objetoTecnico.add(tecnicos.getNome());
        return objetoTecnico;
    }
	
}
