/*
 * Works out a product's starting price for a price table: a table-specific item price if one
 * exists, otherwise the unit price adjusted by the table's variation percent.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.TabPrecoDao;
import br.com.zalrovex.heforcadevendas.dao.TabPrecoItemDao;
import br.com.zalrovex.heforcadevendas.modelo.Produto;
import br.com.zalrovex.heforcadevendas.modelo.TabPreco;
import br.com.zalrovex.heforcadevendas.modelo.TabPrecoItem;

public class PrecopartidaCon {

    public  double Buscar (Produto produto, int tabPreco){

        TabPrecoItem tabPrecoItem = TabPrecoItemDao.get(produto.getCodigo(), tabPreco);
        // A matching table item overrides any percent-based calculation.
        if(tabPrecoItem != null )
            return tabPrecoItem.getPrecoAvista();

        TabPreco preco = new TabPrecoDao().Buscar(tabPreco);



        // The variation is a percent discount: unit price 50 and variacao 10 gives 50 -
        // (10*50)/100 = 45. A negative variacao raises the price.
        return produto.getPrecounitario() - ((preco.getVariacao()*produto.getPrecounitario()) / 100.0);

    }
}
