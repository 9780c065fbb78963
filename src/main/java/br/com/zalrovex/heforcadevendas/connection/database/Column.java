package br.com.zalrovex.heforcadevendas.connection.database;

public class Column {

    private String name;
    private String type;
    /**
     * pk and notnull start false, so the two-argument constructor yields a plain nullable column.
     */
    private boolean pk = false;
    private boolean notnull = false;
    private String dflt_value;
    /**
     * True only for columns read from an existing table; TableUtil copies data only for these.
     */
    private boolean fromTable = false;
    private int cid;
    /**
     * When set, the rebuilt table uses this name while the row copy still reads from name.
     */
    private String newName;

    public Column() {
    }

    public Column(String name, String type) {
        this.name = name;
        this.type = type;
        this.pk = false;
    }

    public Column(String name, String type, boolean pk) {
        this.name = name;
        this.type = type;
        this.pk = pk;
    }

    /**
     * Matches only a String, compared case-insensitively with the column name; another Column
     * never compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String)
            return String.valueOf(o).equalsIgnoreCase(name);
        else
            return false;
    }

    public int getCid() {
        return cid;
    }

    public String getDflt_value() {
        return dflt_value;
    }

    public String getName() {
        return name;
    }

    public String getNewName() {
        return newName;
    }

    public String getType() {
        return type;
    }

    /**
     * Derived from the name as written, so names differing only in case get different hashes.
     */
    @Override
    public int hashCode() {
        return name.hashCode() + 413;
    }

    public boolean isFromTable() {
        return fromTable;
    }

    public boolean isNotnull() {
        return notnull;
    }

    public boolean isPk() {
        return pk;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDflt_value(String dflt_value) {
        this.dflt_value = dflt_value;
    }

    public void setFromTable(boolean fromTable) {
        this.fromTable = fromTable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setNotnull(boolean notnull) {
        this.notnull = notnull;
    }

    /**
     * Returns this so the call can be chained, as in new Column("id", "INTEGER").setPk(true).
     */
    public Column setPk(boolean pk) {
        this.pk = pk;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }
}
