/*
 * Saves and reads Nfe records in the nfe table through SQLiteDatabase helpers instead of
 * hand-built SQL. The column-name constants are shared by getContentValues, which turns an Nfe
 * into a row, and fillObject, which maps a row back by column name, so a renamed column changes in
 * one place. Every method opens and closes its own Connection.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Nfe;

import java.util.ArrayList;
import java.util.List;

public class NfeDao {

    static final String tableName = "nfe";
    static final String nota = "nota";
    static final String status = "status";
    static final String retorno = "retorno";
    static final String serie = "serie";
    static final String chave = "chave";
    static final String protocolo = "protocolo";

    public static void Replace(Nfe nfe) {

        Connection con = new Connection();

        // replace inserts the row, or first deletes any row that conflicts on a unique key and
        // then inserts this one.
        con.getInstance().replace(tableName, null, getContentValues(nfe));

        con.Fechar();
    }

    public static Nfe get(int numeroNota, int numeroSerie) {

        Connection con = new Connection();

        String where = "serie = ? and nota = ?";
        // Values follow the placeholder order: serie first, then nota. No match returns null.
        String[] param = new String[]{String.valueOf(numeroSerie), String.valueOf(numeroNota)};
        Cursor cursor = con.getInstance().query(tableName, null, where, param, null, null, null);
        Nfe nfe = null;

        if (cursor.moveToNext()) {
            nfe = fillObject(cursor);
        }

        cursor.close();

        con.Fechar();

        return nfe;
    }

    private static ContentValues getContentValues(Nfe nfe) {

        ContentValues values;

        values = new ContentValues();

        values.put(nota, nfe.getNota());
        values.put(serie, nfe.getSerie());
        values.put(retorno, nfe.getRetorno());
        values.put(chave, nfe.getChave());
        values.put(protocolo, nfe.getProtocolo());
        values.put(status, nfe.getStatus());

        return values;
    }

    private static Nfe fillObject(Cursor cursor) {

        Nfe nfe = new Nfe();

        // getColumnIndex looks columns up by name, so every query feeding this method must return
        // these six columns; a missing one gives index -1.
        nfe.setNota(cursor.getInt(cursor.getColumnIndex(nota)));
        nfe.setChave(cursor.getString(cursor.getColumnIndex(chave)));
        nfe.setProtocolo(cursor.getString(cursor.getColumnIndex(protocolo)));
        nfe.setRetorno(cursor.getString(cursor.getColumnIndex(retorno)));
        nfe.setSerie(cursor.getInt(cursor.getColumnIndex(serie)));
        nfe.setStatus(cursor.getInt(cursor.getColumnIndex(status)));

        return nfe;
    }

    public List<Nfe> getAll() {

        List<Nfe> nfes = new ArrayList<>();

        Connection con = new Connection();

        String where = "status = ?";
        // Unlike the other methods this one is not static, and it returns only rows whose status
        // equals 7.
        String[] param = new String[]{"7"};
        Cursor cursor = con.getInstance().query(tableName, null, where, param, null, null, null);

        while (cursor.moveToNext()) {
            nfes.add(fillObject(cursor));
        }

        cursor.close();

        con.Fechar();

        return nfes;
    }

    public static List<Nfe> getEmitidas() {

        List<Nfe> nfes = new ArrayList<>();

        Connection con = new Connection();

        // The WHERE clause acts as the join condition. An nfe matched by several Pedido rows
        // appears once per match, and selecting only n.* keeps the column names fillObject
        // expects.
        String SQL = "select n.* from nfe as n " +
                "inner join Pedido as p " +
                "where p.nota = n.nota " +
                "ORDER BY n.nota";

        Cursor cursor = con.ExecutarQuery(SQL);

        while (cursor.moveToNext())
            nfes.add(fillObject(cursor));

        cursor.close();

        con.Fechar();

        return nfes;
    }

}
