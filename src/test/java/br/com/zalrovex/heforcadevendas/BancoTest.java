/*
 * Puts the database back in an older shape: Clientes is recreated without limite, Titulos is keyed
 * on tipodocumento alone, and one client row is inserted. Then PrincipalActivity is started twice
 * and the sqlite_master text is compared each time. The first start must upgrade both tables and
 * keep the row. The second must leave the text the same.
 */
package br.com.zalrovex.heforcadevendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.Connection;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Banco.Update at each start: a column a table lacks, or Titulos' key, is added once, and its rows stay. */
public class BancoTest extends AppTest {

    @Test
    public void colunaFaltanteEAcrescentadaUmaVezEAsLinhasFicam() {
        // Starting the app first creates the database and its tables, which are then replaced.
        iniciar();
        Connection con = new Connection();
        con.Executar("DROP TABLE Clientes");
        // Clientes as it was before limite
        con.Executar("CREATE TABLE Clientes (codigo INTEGER NOT NULL,segmento INTEGER NOT NULL,rota INTEGER NOT NULL,"
                + "cidade INTEGER NOT NULL,cnpj TEXT NULL,razao TEXT NULL,fantasia TEXT NULL,rg TEXT NULL,endereco TEXT NULL,"
                + "bairro TEXT NULL,cep TEXT NULL,fone VARCHAR(20) NULL,novo VARCHAR(1) NULL DEFAULT 0,exportado VARCHAR(1) NULL DEFAULT 0,"
                + "lote INTEGER NOT NULL,datanascimento TEXT NULL,comprador TEXT NULL,status VARCHAR(1) NULL DEFAULT 0,email TEXT NULL,"
                + "PRIMARY KEY(codigo))");
        // Only the NOT NULL columns and razao are given; the other columns take their defaults or
        // null.
        con.Executar("INSERT INTO Clientes (codigo,segmento,rota,cidade,razao,lote) VALUES (7,1,1,1,'MERCADO ANTIGO',0)");
        // Titulos as it was keyed on tipodocumento alone
        con.Executar("DROP TABLE Titulos");
        con.Executar("CREATE TABLE Titulos (cliente INTEGER NOT NULL,representante INTEGER NOT NULL,tipodocumento TEXT NULL,"
                + "datavencimento TEXT NULL,datalancamento TEXT NULL,parcela TEXT,saldo REAL NULL,valorparcela REAL NULL,"
                + "portador TEXT NULL, status INTEGER NULL, PRIMARY KEY(tipodocumento))");
        // Closed before the app opens the database again at start.
        con.Fechar();

        Robolectric.buildActivity(PrincipalActivity.class).setup();
        String esquema = esquema();
        // The schema text is the assertion message, so a failure prints the whole schema.
        assertTrue(esquema, esquema.contains("limite REAL NOT NULL DEFAULT 0"));
        assertTrue(esquema, esquema.contains("PRIMARY KEY(cliente,tipodocumento,parcela)"));
        // The old row survives the rebuild with its razao.
        assertEquals("MERCADO ANTIGO", new ClienteCon().Buscar(7).getRazao());

        Robolectric.buildActivity(PrincipalActivity.class).setup();
        // The second start must give the same SQL text, so no column is added twice and the key is
        // not rebuilt.
        assertEquals(esquema, esquema());
        // Only the old row exists, since no update ran; one client shows no copy was made.
        assertEquals(1, new ClienteCon().Buscar().size());
    }

    /**
     * Joins each table's CREATE statement, ordered by name, one per line. The text changes
     * whenever any table does.
     */
    private static String esquema() {
        Connection con = new Connection();
        Cursor cursor = con.ExecutarQuery("SELECT sql FROM sqlite_master WHERE type = 'table' ORDER BY name");
        StringBuilder sql = new StringBuilder();
        while (cursor.moveToNext()) sql.append(cursor.getString(0)).append('\n');
        cursor.close();
        con.Fechar();
        return sql.toString();
    }
}
