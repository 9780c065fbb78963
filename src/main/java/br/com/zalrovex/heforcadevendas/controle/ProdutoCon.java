/*
 * Front for product queries, creating a new ProdutoDao for each call: lists by family and text, by
 * field and family name, by stock, or in full, plus single lookups by code or description.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.ProdutoDao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

import java.util.List;

public class ProdutoCon {

    public List<Produto> Buscar(int codFamilia, String descricaoBusca){
       return new ProdutoDao().Buscar(codFamilia,descricaoBusca);
    }

    public List<Produto> Buscar(String campo, String descricaoFamilia){
        return new ProdutoDao().Buscar(campo,descricaoFamilia);
    }
    public Produto BuscarProd(String codigo){
        // BuscarProd and BuscarProd2 differ only in the second DAO argument, "ITEM" versus an
        // empty string.
        return new ProdutoDao().BuscarProd(codigo, "ITEM");
    }

    public Produto BuscarProd2(String codigo){
        return new ProdutoDao().BuscarProd(codigo, "");
    }
    public Produto Buscar(String descricao){
        return new ProdutoDao().Buscar(descricao);
    }
    public String BuscarDesc(String codigo){
        // Only the description is returned; a null DAO result throws NullPointerException.
        return new ProdutoDao().BuscarDesc(codigo).getDescricao();
    }
    public List<Produto> Buscar(){
        return new ProdutoDao().Buscar();
    }
    public List<Produto> BuscarComEstoque(){ return new ProdutoDao().BuscarComEstoque(); }

}
