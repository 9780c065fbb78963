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
     * Lists the payment conditions tied to a client, unlike Buscar, which returns a single match.
     */
    public List<Condpagto> BuscarCondpag(int cliente) {
        return new CondpagtoDao().BuscarCondpag(cliente);
    }

    /**
     * Single condition that matches both the condition code and the client.
     */
    public Condpagto Buscar(int codigo, int cliente){
        return new CondpagtoDao().Buscar(codigo,cliente);
    }
    public Condpagto Buscar(int codigo, String descricao) {
        return new CondpagtoDao().Buscar(codigo, descricao);
    }
}
