/*
 * Stores the app's settings record in the SQLite table Permissao through the Connection helper.
 * fillObject and getContentValues convert between a row and a Permissao object. Buscar reads the
 * first row and, when the table is empty, writes a default record first, so callers never get
 * null. The InserirAt bulk refreshes read the current row before wiping the table, so the locally
 * chosen server addresses and print and discount types carry over into the new rows. The Update
 * methods change one column on every row through a bound parameter. Public methods that touch the
 * database open their own Connection and close it before returning.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Permissao;

import java.util.ArrayList;
import java.util.List;

public class PermissaoDao {
    /**
     * Bind-parameter list for the Update methods. Each of them replaces it with a fresh list
     * before use, so no values carry over between calls.
     */
    private List<Object> vector;

    /**
     * Replaces the whole table with the given rows. Buscar must run before the delete so the
     * current device settings can still be read; after the delete it would find no row and would
     * store a default record instead. The old row's server, local server, print type, discount
     * type and margin flag overwrite those fields on every incoming element, so a sync never
     * changes them. An empty list leaves the table empty.
     */
    public void InserirAt(List<Permissao> permissoes) {
        Permissao permissaoEntity = this.Buscar();
        Connection conexao = new Connection();
        conexao.getInstance().delete(getTable(), null, null);
        for (Permissao p : permissoes) {
            p.setServidor(permissaoEntity.getServidor());
            p.setServidorLocal(permissaoEntity.getServidorLocal());
            p.setTipoImpressao(permissaoEntity.getTipoImpressao());
            p.setTipoDesconto(permissaoEntity.getTipoDesconto());
            p.setMostrarMargem(permissaoEntity.getMostrarMargem());
            conexao.getInstance().insert(getTable(), null, getContentValues(p));
        }
        conexao.Fechar();
    }

    /**
     * A null argument leaves the table untouched. Otherwise the current row is read before the
     * wipe, and its server, local server, print type and discount type are copied onto the one
     * record inserted.
     */
    public void InserirAt(Permissao permissao) {
        if (permissao != null){
            Permissao permissaoEntity = this.Buscar();
            Connection conexao = new Connection();
            conexao.getInstance().delete(getTable(), null, null);
            permissao.setServidor(permissaoEntity.getServidor());
            permissao.setServidorLocal(permissaoEntity.getServidorLocal());
            permissao.setTipoImpressao(permissaoEntity.getTipoImpressao());
            permissao.setTipoDesconto(permissaoEntity.getTipoDesconto());
            conexao.getInstance().insert(getTable(), null, getContentValues(permissao));
            conexao.Fechar();
        }
    }

    /**
     * There is no WHERE clause, so the new server address is written to every row of Permissao.
     */
    public void UpdateIP(String ip) {
        Connection conexao = new Connection();
        vector = new ArrayList<Object>();
        vector.add(ip);
        conexao.Executar("update   Permissao set "
                + " servidor = ?", this.vector);
        conexao.Fechar();
    }
    /**
     * Follows the same pattern as UpdateIP: tipo_impressao is set on every row.
     */
    public void UpdateImpressora(int impressora) {
        Connection conexao = new Connection();
        vector = new ArrayList<Object>();
        vector.add(impressora);
        conexao.Executar("update   Permissao set "
                + " tipo_impressao = ?", this.vector);
        conexao.Fechar();
    }
    /**
     * Follows the same pattern as UpdateIP: tipo_desconto is set on every row.
     */
    public void UpdateDesconto(int tipoDesconto) {
        Connection conexao = new Connection();
        vector = new ArrayList<Object>();
        vector.add(tipoDesconto);
        conexao.Executar("update   Permissao set "
                + " tipo_desconto = ?", this.vector);
        conexao.Fechar();
    }
    /**
     * Follows the same pattern as UpdateIP: servidor_local is set on every row.
     */
    public void UpdateIPLocal(String ip) {
        Connection conexao = new Connection();
        vector = new ArrayList<Object>();
        vector.add(ip);
        conexao.Executar("update   Permissao set "
                + " servidor_local = ?", this.vector);
        conexao.Fechar();
    }
    /**
     * SQL adds 1 to promissoria on every row, so a stored 41 becomes 42. The empty list means
     * there are no bind values.
     */
    public void AtualizarPromissoria() {
        Connection conexao = new Connection();
        vector = new ArrayList<Object>();
        conexao.Executar("update   Permissao set "
                + " promissoria = promissoria + 1",this.vector);
        conexao.Fechar();
    }

    /**
     * Deletes every row before inserting, so after this call the table holds only this record.
     */
    public void Inserir(Permissao permissao) {
        Connection conexao = new Connection();
        conexao.Executar("delete from " + this.getTable());
        conexao.getInstance().insert(this.getTable(), null, this.getContentValues(permissao));
        conexao.Fechar();
    }

    /**
     * Returns the first row that the unordered query yields. On an empty table it stores a default
     * Permissao through Inserir and returns that same object. The result is therefore never null,
     * and the first call on a fresh database writes to it.
     */
    public Permissao Buscar() {
        Connection conexao = new Connection();
        Cursor cursor = conexao.getInstance().query(this.getTable(), null, null, null, null, null, null);

        Permissao permissao = null;

        // Only the first row is read; any further rows are ignored.
        if (cursor.moveToNext()) {
            permissao = this.fillObject(cursor);
        }
        // The cursor and connection are closed before Inserir runs, because Inserir opens its own
        // Connection.
        cursor.close();
        conexao.Fechar();

        if (permissao == null) {
            Permissao p = new Permissao();
            this.Inserir(p);
            return p;
        }
        return permissao;
    }

    /**
     * Maps one row by column name. The cursor must already be positioned on a row.
     */
    private Permissao fillObject(Cursor cursor) {
        Permissao permissao = new Permissao();
        permissao.setRepresentante(cursor.getInt(cursor.getColumnIndex("representante")));
        permissao.setDesconto(cursor.getDouble(cursor.getColumnIndex("desconto")));
        permissao.setAlterapreco(cursor.getString(cursor.getColumnIndex("alterar_preco")));
        permissao.setMovimentaEstoque(cursor.getInt(cursor.getColumnIndex("naomovimenta_estoque")));
        permissao.setServidor(cursor.getString(cursor.getColumnIndex("servidor")));
        permissao.setServidorLocal(cursor.getString(cursor.getColumnIndex("servidor_local")));
        permissao.setPromissoria(cursor.getInt(cursor.getColumnIndex("promissoria")));
        permissao.setSerie(cursor.getInt(cursor.getColumnIndex("serie")));
        permissao.setTipoImpressao(cursor.getInt(cursor.getColumnIndex("tipo_impressao")));
        permissao.setTipoDesconto(cursor.getInt(cursor.getColumnIndex("tipo_desconto")));
        permissao.setExibirEstoqueZerado(cursor.getInt(cursor.getColumnIndex("exibir_estoque_zerado")));
        permissao.setPrecoProtegido(cursor.getInt(cursor.getColumnIndex("preco_protegido")));
        permissao.setMostrarMargem(cursor.getInt(cursor.getColumnIndex("mostrar_margem")));
        return permissao;
    }

    private ContentValues getContentValues(Permissao permissao) {
        ContentValues values = new ContentValues();
        values.put("representante", permissao.getRepresentante());
        values.put("desconto", permissao.getDesconto());
        values.put("alterar_preco", permissao.getAlterapreco());
        // The column stores the inverse of the flag: isMovimentaEstoque() true is stored as 0 and
        // false as 1.
        values.put("naomovimenta_estoque", !permissao.isMovimentaEstoque() ? 1 : 0);
        // Null server addresses are stored as empty strings, here and on the next line.
        values.put("servidor", (permissao.getServidor() != null ? permissao.getServidor() : ""));
        values.put("servidor_local", (permissao.getServidorLocal() != null ? permissao.getServidorLocal() : ""));
        values.put("promissoria", permissao.getPromissoria());
        values.put("serie", permissao.getSerie());
        values.put("tipo_impressao", permissao.getTipoImpressao());
        values.put("tipo_desconto", permissao.getTipoDesconto());
        values.put("exibir_estoque_zerado", permissao.getExibirEstoqueZerado());
        values.put("preco_protegido", permissao.getPrecoProtegido());
        values.put("mostrar_margem", permissao.getMostrarMargem());
        return values;
    }

    private String getTable() {
        return "Permissao";
    }
}
