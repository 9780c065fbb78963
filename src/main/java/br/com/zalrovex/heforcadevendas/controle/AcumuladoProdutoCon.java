/*
 * Fills one reused AcumuladoProduto with a family code, quantity and accumulated price, then has
 * that object insert itself, with no return value.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.modelo.AcumuladoProduto;

public class AcumuladoProdutoCon {

    private AcumuladoProduto acumuladoProduto = new AcumuladoProduto();

    public void Inserir(int familia, int qtd, Float precoAcumulado){
        acumuladoProduto.setFamilia(familia);
        acumuladoProduto.setQtd(qtd);
        acumuladoProduto.setPrecoacumulado(precoAcumulado);

        acumuladoProduto.Inserir();
    }
}
