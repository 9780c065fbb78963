package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

import java.util.List;

public class ProdutoCon {

    /**
     * The argument order differs from the overload below (int then String, versus String then
     * String), so swapping arguments selects the other query.
     */
    public List<Produto> Buscar(int id, String item){
       return new ProdutoDao().Buscar(id,item);
    }

    public List<Produto> Buscar(String item, String id){
        return new ProdutoDao().Buscar(item,id);
    }
    /**
     * Same DAO call as BuscarProd2, but with "ITEM" as the second argument instead of an empty
     * string.
     */
    public Produto BuscarProd(String codigo){
        return new ProdutoDao().BuscarProd(codigo, "ITEM");
    }

    public Produto BuscarProd2(String codigo){
        return new ProdutoDao().BuscarProd(codigo, "");
    }
    public Produto Buscar(String codigo){
        return new ProdutoDao().Buscar(codigo);
    }
    /**
     * Returns only the description, read directly from the lookup result.
     */
    public String BuscarDesc(String codigo){
        return new ProdutoDao().BuscarDesc(codigo).getDescricao();
    }
    public List<Produto> Buscar(){
        return new ProdutoDao().Buscar();
    }
    /**
     * Only products that the DAO reports as having stock.
     */
    public List<Produto> BuscarComEstoque(){ return new ProdutoDao().BuscarComEstoque(); }

}
