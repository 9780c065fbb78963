/*
 * Reads, overwrites and seeds the ConfigSistema settings, kept as a row of three text values. Each
 * method opens and closes its own Connection. UpdateConfigSistema changes nothing until a row
 * exists, and CarregarConfiguracoesPadrao inserts one.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;

import java.util.ArrayList;
import java.util.List;

public class ConfigSistemaDao {

    /**
     * Returns null on an empty table; otherwise reads only the first row, by column position 0 to
     * 2.
     */
    public ConfigSistema getConfigSistema() {

        Connection con = new Connection();

        Cursor cu = con.ExecutarQuery("SELECT * FROM ConfigSistema");
        ConfigSistema configuracao = null;

        if (cu.moveToNext()) {
            configuracao = new ConfigSistema();

            configuracao.setProdConsta(cu.getString(0));
            configuracao.setCliConsta(cu.getString(1));
            configuracao.setQtdInteger(cu.getString(2));
        }

        cu.close();
        con.Fechar();

        return configuracao;
    }

    public void UpdateConfigSistema(ConfigSistema configSistema) {

        Connection con = new Connection();

        List<Object> param = new ArrayList<>();

        param.add(configSistema.getProdConsta());
        param.add(configSistema.getCliConsta());
        param.add(configSistema.getQtdInteger());

        // With no WHERE clause every row is overwritten; SQL errors are logged by Executar, not
        // thrown.
        con.Executar("UPDATE ConfigSistema SET prodconsta = ?," +
                "cliconsta = ?," +
                "qtdinteger = ? ", param);

        con.Fechar();

    }

    public void CarregarConfiguracoesPadrao() {
        Connection con = new Connection();
        // Calling this again adds another row, while getConfigSistema reads only the first.
        con.Executar("INSERT INTO ConfigSistema(prodconsta,cliconsta,qtdinteger) VALUES('0','0','0')");
        con.Fechar();
    }


}
