package br.com.zalrovex.heforcadevendas.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.zalrovex.heforcadevendas.PrincipalActivity;

import java.util.List;

public class Connection {

    //Nome da base de dados, sera salva no Armazenamento interno do dispositivo
    public static final String DATABASE_NAME = "HEFORCADEVENDAS.db";


    private SQLiteDatabase db;


    /**
     * Each instance opens its own handle to the private database file, and Fechar must be called
     * once the work is done.
     */
    public Connection() {
        this.db = PrincipalActivity.getContext().openOrCreateDatabase(
                DATABASE_NAME, Context.MODE_PRIVATE,
                null);
    }

    public SQLiteDatabase getInstance() {
        return this.db;
    }

    // Duplica as aspas simples para que o valor possa ir num literal SQL
    static String Escapar(Object valor) {
        // String.valueOf turns null into the text null, so a null value is stored as 'null'.
        return String.valueOf(valor).replace("'", "''");
    }

    //Executar Query
    //Para pesquisas que retornam algum valor
    public Cursor ExecutarQuery(String SQL, List<Object> param) {
        // On any failure, including a null parameter, the error is logged and passed on to the
        // caller, like the overload below.
        Cursor cursor = null;
        try {
            String[] arrayParam;
            arrayParam = new String[param.size()];
            int i = 0;
            for (Object valor : param) {
                arrayParam[i] = valor.toString();
                i++;
            }
            cursor = this.db.rawQuery(SQL, arrayParam);
        } catch (Exception e) {
            Log.e("ERRO ExecutarQuery", "SQL: " + SQL + "  MESSAGE: " + e.getMessage());
            throw e;
        }
        return cursor;
    }

    public Cursor ExecutarQuery(String SQL) {
        return this.db.rawQuery(SQL, null);
    }

    //Executar "insert,delete,update"
    public void Executar(String SQL) {
        try {
            this.db.execSQL(SQL);
        } catch (SQLException e) {
            // SQL errors are logged and passed on, so a failed statement is not taken as saved.
            Log.e("error", e.getMessage());
            throw e;
        }
    }

    // insere os parametros
    public void Executar(String SQL, List<Object> param) {
        try {
            String[] arrayParam;
            arrayParam = new String[param.size()];
            int i = 0;
            for (Object valor : param) {
                // Only SQLException is caught, so a null parameter's NullPointerException reaches
                // the caller.
                arrayParam[i] = valor.toString();
                i++;
            }
            this.db.execSQL(SQL, arrayParam);
        } catch (SQLException e) {

            Log.e("ERRO INSERIR", "SQL: " + SQL + "MESSAGE: " + e.getMessage());
        }
    }

    //Fechar Conexao
    public void Fechar() {
        this.db.close();
    }
}
