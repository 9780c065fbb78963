/*
 * Returns a new ConfigTec on every call, built from fixed values (ICMS setting 0, commission type
 * 1, image folder HE_IMAGENS/) rather than read from storage.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.modelo.ConfigTec;

public class ConfigTecCon {

    public ConfigTec Buscar(){

        ConfigTec configTec = new ConfigTec();
        configTec.setCalculaIcms(0);
        configTec.setTipoComissao(1);
        configTec.setPastaImagem("HE_IMAGENS/");
        return configTec;
    }


}
