/*
 * Holds a table's name and its column list, and answers whether a column exists by name. The
 * constructor keeps the given list itself, so addColumn also changes the caller's list, and it
 * throws if that list cannot grow.
 */
package br.com.zalrovex.heforcadevendas.connection.database;

import java.util.List;

public class Table {

    private String name;
    private List<Column> columns;

    public Table(String name, List<Column> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void addColumn(Column column) {
        columns.add(column);
    }

    /**
     * Looks the column up by name, ignoring case. Column.equals only matches a String, so
     * columns.contains(name) would never find it.
     */
    public boolean Contains(String name) {
        for (Column column : columns) {
            if (column.equals(name))
                return true;
        }
        return false;
    }
}
