/*
 * Inserts segments through a shared Segmento model. Lookups either load that model and return its
 * values in a list, or query SegmentoDao for a list or a single segment.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.SegmentoDao;
import br.com.zalrovex.heforcadevendas.modelo.Segmento;

import java.util.ArrayList;
import java.util.List;

public class SegmentoCon {

    private Segmento segmento = new Segmento();

    public void Inserir(int codigo, String descricao){
        segmento.setCodigo(codigo);
        segmento.setDescricao(descricao);
        segmento.Inserir();
    }
	
	        public ArrayList<Object> Buscar(int codigo){
        // Fills the shared segmento in place; a later Inserir or Buscar overwrites these values.
        segmento.Buscar(codigo);
		
		// Index 0 is the code and index 1 is the description.
		ArrayList<Object> objetoSegmento = new ArrayList<Object>();
		objetoSegmento.add(segmento.getCodigo());
		objetoSegmento.add(segmento.getDescricao());
        return objetoSegmento;
    }
	

        public List<Segmento> Buscar(){
            return new SegmentoDao().Buscar();
        }

        /**
         * Single segment looked up by code when descricao is empty, otherwise by descricao.
         */
        public Segmento Buscar(int codigo, String descricao) {

            return new SegmentoDao().Buscar(codigo,descricao);
        }
    }
