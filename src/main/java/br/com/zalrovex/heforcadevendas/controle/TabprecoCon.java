/*
 * Reads price tables through a new TabPrecoDao per call, by code, by description, or as a full
 * list.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.TabPrecoDao;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;

import java.util.List;

public class TabprecoCon {

        TabPreco tabPreco = new TabPreco();

        public TabPreco Buscar(int codigo){
        return new TabPrecoDao().Buscar(codigo);
         }

        public List<TabPreco> Buscar(){
        return new TabPrecoDao().Buscar();
         }

        public TabPreco Buscar(String descricao){
            return new TabPrecoDao().Buscar(descricao);
        }
}
