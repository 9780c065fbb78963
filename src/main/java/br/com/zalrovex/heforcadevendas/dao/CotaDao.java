/*
 * Stores sales quota rows in the Cotas table and reads back product and quota amount. InserirAt
 * writes many rows as literal INSERT ... SELECT statements, while Inserir binds one row as
 * parameters. Every method ends by closing the Connection opened with the DAO, so an instance
 * serves one call.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Cota;

import java.util.ArrayList;
import java.util.List;

public class CotaDao {

    private Connection con = new Connection();

    public void InserirAt(List<Cota> cotas) {
        String sql_insert_at = "INSERT INTO Cotas(" +
                "  produto," +
                "  mes," +
                "  ano," +
                " qtdcota," +
                "  qtdvendida," +
                "  preco_medio" +
                " ) select";

        // Each quota becomes one SELECT term. With 1000 quotas, batches run at the 499th and 998th
        // items and the last 2 go in after the loop; an empty list runs nothing.
        StringBuilder sb_at = new StringBuilder();
        int j = 0;
        for (Cota cota : cotas) {

            j++;

            // Escapar doubles single quotes, and a null value becomes the text null. UNION drops
            // identical rows within a batch.
            sb_at.append(" '" + Connection.Escapar(cota.getProduto()) + "', '" + Connection.Escapar(cota.getMes()) + "', '" +
                    Connection.Escapar(cota.getAno()) + "', '" + Connection.Escapar(cota.getQtdcota()) + "', '" + Connection.Escapar(cota.getQtdvendida()) +
                    "', '" + Connection.Escapar(cota.getPrecomedio()) + "' UNION SELECT");

            if (j == 499) {

                // Cutting 12 characters removes the final UNION SELECT but keeps its leading
                // space.
                sb_at = new StringBuilder().append(sql_insert_at)
                        .append(sb_at.toString(), 0, sb_at.toString().length() - 12);

                // Executar rethrows SQL errors, so a failed batch stops the load with earlier
                // batches already stored.
                this.con.Executar(sb_at.toString());

                j = 0;
                sb_at = new StringBuilder();
            }
        }

        // insere o que sobrou
        if (!sb_at.toString().equals("")) {

            sb_at = new StringBuilder().append(sql_insert_at)
                    .append(sb_at.toString(), 0, sb_at.toString().length() - 12);

            this.con.Executar(sb_at.toString());
        }
        this.con.Fechar();

    }

    public void Inserir(Cota cota) {

        List<Object> param = new ArrayList<>();
        param.add(cota.getProduto());
        param.add(cota.getMes());
        param.add(cota.getAno());
        param.add(cota.getQtdcota());
        param.add(cota.getQtdvendida());
        param.add(cota.getPrecomedio());

        // A null field throws NullPointerException while the parameters are built; SQL errors are
        // only logged.
        this.con.Executar("INSERT INTO Cotas " +
                "(produto,mes,ano,qtdcota,qtdvendida,preco_medio)" +
                "VALUES(?,?,?,?,?,?)", param);


        this.con.Fechar();
    }

    /**
     * Returns an empty Cota, not null, when no row matches; only the first match is read.
     */
    public Cota Buscar(String produto) {
        List<Object> param = new ArrayList<>();
        Cota cota = new Cota();
        param.add(produto);
        Cursor cu = this.con.ExecutarQuery("Select c.produto , c.qtdcota from Cotas c where c.produto = ? ", param);
        if (cu.moveToNext()) {
            cota.setProduto(cu.getString(0));
            cota.setQtdcota(cu.getInt(1));
        }
        cu.close();
        this.con.Fechar();
        return cota;
    }

    public List<Cota> Buscar() {
        List<Cota> cotas = new ArrayList<>();
        List<Object> param = new ArrayList<>();
        Cursor cu = this.con.ExecutarQuery("Select c.produto , c.qtdcota from Cotas c ", param);
        while (cu.moveToNext()) {
            Cota c = new Cota();
            c.setProduto(cu.getString(0));
            c.setQtdcota(cu.getInt(1));
            cotas.add(c);
        }
        cu.close();
        this.con.Fechar();
        return cotas;
    }

}
