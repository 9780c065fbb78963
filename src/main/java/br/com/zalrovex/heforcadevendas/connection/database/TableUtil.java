package br.com.zalrovex.heforcadevendas.connection.database;

import android.database.Cursor;
import android.util.Log;

import br.com.zalrovex.heforcadevendas.dao.Connection;

import java.util.ArrayList;
import java.util.List;

public class TableUtil {
    // Reads one row of PRAGMA table_info: cid, name, type, notnull, dflt_value, pk
    private Column FillObject(Cursor cursor) {
        Column col = new Column();
        col.setCid(cursor.getInt(0));
        col.setName(cursor.getString(1));
        col.setType(cursor.getString(2));
        col.setNotnull(cursor.getInt(3) != 0);
        col.setDflt_value(cursor.getString(4));
        col.setPk(cursor.getInt(5) != 0);
        // Marks the column as present in the stored table, which is what lets Alter select it from
        // the old copy.
        col.setFromTable(true);
        return col;
    }

    // Recreates the table with the new column layout and copies the existing rows over
    public void Alter(Table table) {
        Connection connection = new Connection();
        // SQLite rejects the rename when a table with this name already exists.
        String tempTableName = table.getName() + "_temp";
        String sql;
        // The rename must come first because the new table takes the original name.
        connection.Executar("ALTER TABLE " + table.getName() +" RENAME TO " +tempTableName);
        StringBuilder createTable = new StringBuilder();
        createTable.append("CREATE TABLE IF NOT EXISTS ");
        createTable.append(table.getName());
        createTable.append(" (");
        List<Column> list = table.getColumns();
        StringBuilder pk = new StringBuilder();

        for (Column col : list) {
            createTable.append(col.getNewName() != null ? col.getNewName() : col.getName());
            createTable.append(" ");
            createTable.append(col.getType());
            createTable.append(" ");
            // Every column ends with " ,"; for id INTEGER pk and nome TEXT this builds "(id
            // INTEGER   ,nome TEXT   ," before the key or closing parenthesis.
            createTable.append(col.isNotnull() ? "NOT NULL" : "");
            createTable.append(" ");
            createTable.append(col.getDflt_value() != null ? "DEFAULT " + col.getDflt_value() : "");
            createTable.append(" ,");
            if (col.isPk()) {
                pk.append(col.getNewName() != null ? col.getNewName() : col.getName());
                pk.append(",");
            }
        }
        // Without a primary key the last comma is cut off; with one it stays as the separator
        // before PRIMARY KEY(id).
        if (pk.length() == 0) {
            createTable = new StringBuilder(createTable.toString().substring(0, createTable.length() - 1));
        } else {
            createTable.append("PRIMARY KEY(");
            createTable.append(pk.substring(0, pk.length() - 1));
            createTable.append(")");
        }
        createTable.append(");");
        connection.Executar(createTable.toString());
        sql = "INSERT INTO " + table.getName() + "( ";
        String select = " SELECT ";
        for (Column col : list) {
            // Only columns from the stored table are copied, pairing the new name with the old
            // one; added columns get their DEFAULT or null.
            if (col.isFromTable()) {
                sql += (col.getNewName() != null ? col.getNewName() : col.getName()) + ",";
                select += col.getName() + ",";
            }
        }
        sql = sql.substring(0, sql.length() - 1) + ") ";
        select = select.substring(0, select.length() - 1);
        sql += select + " FROM " + tempTableName;
        connection.Executar(sql);
        // The temporary table is dropped only after the copy has run.
        connection.Executar("DROP TABLE IF EXISTS " + tempTableName);
        Log.i("Alter Table ", sql);
        connection.Fechar();
    }

    /**
     * Builds the statement from names and types only; notnull, default values and newName are not
     * used here.
     */
    public void Insert(Table table) {
        Connection connection = new Connection();
        StringBuilder createTable = new StringBuilder();
        createTable.append("CREATE TABLE IF NOT EXISTS ");
        createTable.append(table.getName());
        createTable.append(" (");
        String pk = "";
        for (Column col : table.getColumns()) {
            createTable.append(col.getName());
            createTable.append(" ");
            createTable.append(col.getType());
            createTable.append(" ,");
            if (col.isPk()) {
                pk += col.getName() + ",";
            }
        }
        if (pk.isEmpty()) {
            createTable.setLength(createTable.length() - 1);
        } else {
            createTable.append("PRIMARY KEY(");
            createTable.append(pk, 0, pk.length() - 1);
            createTable.append(")");
        }
        createTable.append(");");
        // Dropping first discards the old table and all its rows before the new one is created.
        connection.Executar("DROP TABLE IF EXISTS " + table.getName());
        Log.i("Create Table", createTable.toString());
        connection.Executar(createTable.toString());
        connection.Fechar();
    }


    /**
     * Closes the cursor after reading every row, so the caller must not use it again.
     */
    protected List<Column> cursorToList(Cursor cur) {
        List<Column> list = new ArrayList<>();
        while (cur.moveToNext())
            list.add(FillObject(cur));
        cur.close();
        return list;
    }

    public Table getTable(String nome) {
        Connection db = new Connection();
        // SQLite returns no rows from table_info for an unknown table, so the Table then has an
        // empty column list.
        Table table = new Table(nome, cursorToList(db.ExecutarQuery("PRAGMA  table_info(" + nome + ")")));
        db.Fechar();
        return table;
    }
}
