/*
 * Copies a family code and its sales and exchange values into one reused Acumulado instance, then
 * has that instance store itself.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.modelo.Acumulado;

public class AcumuladoCon {

    private Acumulado acumulado = new Acumulado();

    public void Inserir(int familia,String vendas,String trocas){
        acumulado.setFamilia(familia);
        acumulado.setVendas(vendas);
        acumulado.setTrocas(trocas);

        this.acumulado.Inserir();
    }

}
