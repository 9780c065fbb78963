package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.CondpagtoDao;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;

import java.util.List;

public class CondpagtoCon {

    Condpagto condpagto = new Condpagto();

    /**
     * All lookups open a new DAO per call; the field above is not read by any of them.
     */
    public Condpagto Buscar(int codigo){
        return new CondpagtoDao().Buscar(codigo);
    }

    public Condpagto Buscar(String descricao){
        return new CondpagtoDao().Buscar(descricao);
    }

    /**
     * Lists the payment conditions of a price table, unlike Buscar, which returns a single match.
     */
    public List<Condpagto> BuscarCondpag(int tabPreco) {
        return new CondpagtoDao().BuscarCondpag(tabPreco);
    }

    /**
     * Single condition that matches both the price table and the condition code.
     */
    public Condpagto Buscar(int tabPreco, int codigo){
        return new CondpagtoDao().Buscar(tabPreco,codigo);
    }
    public Condpagto Buscar(int tabPreco, String descricao) {
        return new CondpagtoDao().Buscar(tabPreco, descricao);
    }
}
