/*
 * Stores product quotas for a month and year through one reused Cota model, and reads quotas back
 * by product or as a full list through CotaDao.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.CotaDao;
import br.com.zalrovex.heforcadevendas.modelo.Cota;

import java.util.List;

public class CotaCon {

    /**
     * Shared by all Inserir calls; all six fields are set each time before the object inserts
     * itself.
     */
    private Cota cota = new Cota();

    public void Inserir(String produto, String mes, String ano, int qtdcota, int qtdvendida, Double precomedio){
        cota.setProduto(produto);
        cota.setMes(mes);
        cota.setAno(ano);
        cota.setQtdcota(qtdcota);
        cota.setQtdvendida(qtdvendida);
        cota.setPrecomedio(precomedio);

        this.cota.Inserir();

    }

    public Cota Buscar(String produto){
        return new CotaDao().Buscar(produto);
    }

    public List<Cota> Buscar(){
        return new CotaDao().Buscar();
    }
}
