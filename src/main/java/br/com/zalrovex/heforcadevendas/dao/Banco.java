/*
 * Creates, upgrades and empties the app's local SQLite schema, with one CREATE statement per table
 * and a DELETE statement for most of them held as constants. Criar runs every CREATE and then
 * Update, which uses TableUtil to add columns or key flags that older databases lack. Zerar clears
 * the reference tables and ZerarPedidos clears the order tables. Criar, Zerar and ZerarPedidos
 * each put a database from Connection into the shared db field at their start and close it at
 * their end, so db is only meant for use within one call. A statement that fails is logged and the
 * rest of its batch still runs.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.zalrovex.heforcadevendas.connection.database.Column;
import br.com.zalrovex.heforcadevendas.connection.database.Table;
import br.com.zalrovex.heforcadevendas.connection.database.TableUtil;

import java.util.ArrayList;
import java.util.List;

public class  Banco {

    /**
     * Set at the start of each public method and closed at its end; between calls it holds a
     * closed database, so any new method must fetch it again from connection first.
     */
    private SQLiteDatabase db;
    /**
     * One Connection per Banco, reused by every call; each public method closes it with Fechar
     * after closing db.
     */
    private final Connection connection = new Connection();
    /**
     * Every CREATE uses IF NOT EXISTS, so Criar can run against a database that already has these
     * tables without raising an error; existing tables keep their old columns, which is why Update
     * exists. Acumulados has no primary key, so repeated rows for the same familia are accepted.
     */
    private static final String CREATE_ACUMULADOS = "CREATE TABLE IF NOT EXISTS Acumulados(familia INTEGER NOT NULL,vendas TEXT,trocas TEXT);";
    private static final String DELETE_ACUMULADOS = "DELETE FROM Acumulados";

    private static final String CREATE_ACUMULADOPRODUTO = "CREATE TABLE IF NOT EXISTS Acumuladoproduto(familia INTEGER NOT NULL,qtd TEXT,preco_acumulado REAL NULL);";
    private static final String DELETE_ACUMULADOPRODUTO = "DELETE FROM Acumuladoproduto";

    private static final String CREATE_CIDADE = "CREATE TABLE IF NOT EXISTS Cidade (codigo INTEGER NOT NULL ,estado TEXT NOT NULL,nome TEXT NULL, PRIMARY KEY(codigo));";
    private static final String DELETE_CIDADE = "DELETE FROM Cidade ";

    /**
     * Clientes is keyed by codigo; novo, exportado and status default to 0 and limite to 0, so an
     * insert that omits them still stores a value.
     */
    private static final String CREATE_CLIENTES = " CREATE TABLE IF NOT EXISTS Clientes (codigo INTEGER NOT NULL,segmento INTEGER NOT NULL,rota INTEGER NOT NULL,cidade INTEGER NOT NULL,cnpj TEXT NULL,razao TEXT NULL,fantasia TEXT NULL,rg TEXT NULL,endereco TEXT NULL,bairro TEXT NULL,cep TEXT NULL,fone VARCHAR(20) NULL,novo VARCHAR(1) NULL DEFAULT 0,exportado VARCHAR(1) NULL DEFAULT 0,lote INTEGER NOT NULL,datanascimento TEXT NULL,comprador TEXT NULL,status VARCHAR(1) NULL DEFAULT 0,email TEXT NULL,limite REAL NOT NULL DEFAULT 0,PRIMARY KEY(codigo));";
    private static final String DELETE_CLIENTES = " DELETE FROM Clientes ";

    private static final String CREATE_CONFIGURACOES = "CREATE TABLE IF NOT EXISTS Configs( representante INTEGER NOT NULL, nome TEXT NULL, empresa TEXT NULL, PRIMARY KEY(representante));";
    private static final String DELETE_CONFIGURACOES = "DELETE FROM Configs";

    private static final String CREATE_CONDPAGTO = "CREATE TABLE IF NOT EXISTS Condpagto (codigo INTEGER NOT NULL ,tab_preco INTEGER NOT NULL,descricao TEXT NOT NULL,prazo INTEGER NOT NULL,forma_pagamento INTEGER NOT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_CONDPAGTO = "DELETE FROM Condpagto ";

    private static final String CREATE_CONDPAGTOCLIENTE = "CREATE TABLE IF NOT EXISTS Condpagto_Cliente(condpagto INTEGER NOT NULL,cliente INTEGER NOT NULL);";
    private static final String DELETE_CONDPAGTOCLIENTE = "DELETE FROM Condpagto_Cliente";

    private static final String CREATE_COTAS = "CREATE TABLE IF NOT EXISTS Cotas(produto TEXT NOT NULL,mes TEXT NULL,ano TEXT NULL,qtdcota TEXT NULL,qtdvendida TEXT NULL,preco_medio REAL NULL);";
    private static final String DELETE_COTAS = "DELETE FROM Cotas";

    private static final String CREATE_EMPRESAS = "CREATE TABLE IF NOT EXISTS Empresas (codigo INTEGER NOT NULL ,cidade INTEGER NOT NULL,cnpj TEXT NULL,razao TEXT NULL,fantasia TEXT NULL,rg TEXT NULL,endereco TEXT NULL,bairro TEXT NULL,cep TEXT NULL,fone VARCHAR(20) NULL,email TEXT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_EMPRESAS = "DELETE FROM Empresas ";

    private static final String CREATE_FAMILIAS = "CREATE TABLE IF NOT EXISTS Familias(codigo INTEGER NOT NULL,nome TEXT NULL ,PRIMARY KEY(codigo));";
    private static final String DELETE_FAMILIAS = "DELETE FROM Familias";

    private static final String CREATE_NAOVENDE = "CREATE TABLE IF NOT EXISTS Naovende (codigo INTEGER NOT NULL,descricao TEXT);";
    private static final String DELETE_NAOVENDE = "DELETE FROM Naovende ";

    /**
     * nota, serie, promissoria and agt_func are NOT NULL with no default, so every insert into
     * Pedido must supply them or SQLite rejects the row.
     */
    private static final String CREATE_PEDIDO = " CREATE TABLE IF NOT EXISTS Pedido(codigo INTEGER NOT NULL, cliente INTEGER NOT NULL,tabpreco INTEGER NOT NULL,condpagto INTEGER NOT NULL,data DATE NULL,hora TIME NULL,exportado BOOL NULL,observacao VARCHAR(200) NULL,hora_fechamento TIME NULL,hora_envio TIME NULL,urgente VARCHAR(1) DEFAULT 0,agd_data TEXT NULL,tipo_pedido VARCHAR(30) NULL,agt_func INTEGER NOT NULL,latitude REAL NULL,longitude REAL NULL,cnpj VARCHAR(20) NULL,nota INTEGER NOT NULL, serie INTEGER NOT NULL, promissoria INTEGER NOT NULL, gordura REAL NULL, PRIMARY KEY(codigo));";
    private static final String DELETE_PEDIDO = " DELETE FROM Pedido";

    /**
     * Product codes are TEXT keys here and in produto_estoque, Pedido_Itens and tab_preco_item.
     * The custo column is not in this statement; Update adds it, even on a fresh database.
     */
    private static final String CREATE_PRODUTO = "CREATE TABLE IF NOT EXISTS produto (codigo TEXT NOT NULL,familia INTEGER NOT NULL,descricao TEXT NULL,qtdeemb INTEGER NULL,estoque_exibicao INTEGER NULL,pesogramas FLOAT NULL,precounitario DECIMAL NULL,comissao_perc DECIMAL NULL,status VARCHAR(1) DEFAULT 0,desconto DECIMAL NULL,ncm TEXT NULL,cfop TEXT NULL,aliquota FLOAT NULL,cst FLOAT NULL,cst_fora FLOAT NULL,unidade TEXT NULL,preco_protegido REAL NULL,hibernar INTEGER NOT NULL,multiplo REAL NOT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_PRODUTO = "DELETE FROM produto ";

    private static final String CREATE_PRODUTO_ESTOQUE = "CREATE TABLE IF NOT EXISTS produto_estoque (codigo TEXT NOT NULL,estoque REAL NOT NULL DEFAULT 0,PRIMARY KEY(codigo));";
    private static final String DELETE_PRODUTO_ESTOQUE = "DELETE FROM produto_estoque ";

    private static final String CREATE_PEDIDO_ACAO = "CREATE TABLE IF NOT EXISTS pedido_acao(pedido INTEGER NOT NULL,descricao TEXT,data TEXT);";
    private static final String DELETE_PEDIDO_ACAO = "DELETE FROM pedido_acao ";

    /**
     * Pedido_Itens has no primary key, so the same pedido and produto pair can be stored more than
     * once; callers must avoid duplicates themselves.
     */
    private static final String CREATE_PEDIDOITENS = "CREATE TABLE IF NOT EXISTS Pedido_Itens(pedido INTEGER NOT NULL,produto TEXT NOT NULL,qtdvendida REAL NULL,qtdtroca REAL NULL,desc_valor REAL NULL,preco_venda REAL NULL,preco_vendido REAL NULL,preco_aplicado_old REAL NULL,com_perc FLOAT NULL,gordura REAL NULL,preco_padrao REAL NULL,desc_perc FLOAT NULL);";
    private static final String DELETE_PEDIDOITENS = "DELETE FROM Pedido_Itens";

    /**
     * Permissao has no DELETE constant, so neither Zerar nor ZerarPedidos clears it. Its
     * mostrar_margem column is not declared here and is always added by Update.
     */
    private static final String CREATE_PERMISSAO = "CREATE TABLE IF NOT EXISTS Permissao(representante INTEGER NOT NULL,desconto REAL NULL,alterar_preco TEXTNULL,naomovimenta_estoque INTEGER NULL, servidor TEXT NULL, servidor_local VARCHAR (30) NULL, promissoria INTEGER NOT NULL,tipo_impressao INTEGER NOT NULL,tipo_desconto INTEGER NOT NULL,preco_protegido INTEGER NOT NULL,exibir_estoque_zerado INTEGER NOT NULL,serie INTEGER NOT NULL);";
    private static final String CREATE_REPRESENTANTE = "CREATE TABLE IF NOT EXISTS Representante(codigo INTEGER NOT NULL,nome TEXT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_REPRESENTANTE = "DELETE FROM Representante";
    private static final String CREATE_ROTA = "CREATE TABLE IF NOT EXISTS Rota (codigo INTEGER NOT NULL ,descricao TEXT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_ROTA = "DELETE FROM Rota ";
    private static final String CREATE_SEGMENTO = "CREATE TABLE IF NOT EXISTS Segmento (codigo INTEGER NOT NULL ,descricao TEXT NULL,PRIMARY KEY(codigo));";
    private static final String DELETE_SEGMENTO = "DELETE FROM Segmento ";

    /**
     * A title is keyed by cliente, tipodocumento and parcela; Update() gives older tables this key.
     */
    private static final String CREATE_TITULOS = "CREATE TABLE IF NOT EXISTS Titulos (cliente INTEGER NOT NULL,representante INTEGER NOT NULL,tipodocumento TEXT NULL,datavencimento TEXT NULL,datalancamento TEXT NULL,parcela TEXT,saldo REAL NULL,valorparcela REAL NULL,portador TEXT NULL, status INTEGER NULL, PRIMARY KEY(cliente,tipodocumento,parcela));";
    private static final String DELETE_TITULOS = "DELETE FROM Titulos ";

    private static final String CREATE_TABPRECOS = "CREATE TABLE IF NOT EXISTS Tab_precos(codigo INTEGER NOT NULL,descricao TEXT NULL,variacao TEXT NULL);";
    /**
     * Keyed by produto and tabela_preco, so each product holds at most one preco_avista per price
     * table; inserting a second row for the same pair fails.
     */
    private static final String CREATE_TAB_PRECO_ITEM = "CREATE TABLE IF NOT EXISTS tab_preco_item(produto TEXT NOT NULL,tabela_preco INTEGER NOT NULL,preco_avista REAL NULL ,PRIMARY KEY(produto,tabela_preco));";
    private static final String DELETE_TABPRECOS = "DELETE FROM Tab_precos";
    private static final String DELETE_TAB_PRECO_ITEM = "DELETE FROM tab_preco_item";

    private static final String CREATE_TECNICOS = "CREATE TABLE IF NOT EXISTS Tecnicos(codigo INTEGER NOT NULL,nome TEXT NULL);";
    private static final String DELETE_TECNICOS = "DELETE FROM Tecnicos";

    private static final String CREATE_ULTIMOPEDIDOITENS = "CREATE TABLE IF NOT EXISTS UltimopedidoItens (produto TEXT NOT NULL,pedido INTEGER NOT NULL,romaneio INTEGER NOT NULL,qtd INTEGER NULL,precoavista REAL NULL );";
    private static final String DELETE_ULTIMOPEDIDOITENS = "DELETE FROM UltimopedidoItens ";

    private static final String CREATE_ULTIMOPEDIDO = "CREATE TABLE IF NOT EXISTS UltimoPedido (cliente TEXT NOT NULL,condpagto INTEGER NOT NULL,pedido INTEGER NULL,romaneio INTEGER NULL,datapedido TEXT NULL);";
    private static final String DELETE_ULTIMOPEDIDO = "DELETE FROM UltimoPedido ";

    /**
     * ConfigSistema has no key and stores its flags as TEXT defaulting to '0'; no method here
     * deletes its rows.
     */
    private static final String CREATE_CONFIGSISTEMA = "CREATE TABLE IF NOT EXISTS ConfigSistema (prodconsta TEXT NOT NULL DEFAULT '0',cliconsta TEXT NOT NULL DEFAULT '0',qtdinteger TEXT NOT NULL DEFAULT '0')";
    /**
     * nfe is keyed by nota and serie, the same pair Pedido carries, and no method here clears it.
     */
    private static final String CREATE_NFE = "CREATE TABLE IF NOT EXISTS nfe (nota INTEGER NOT NULL ,serie INTEGER NOT NULL ,retorno TEXT NULL,chave TEXT NULL,protocolo TEXT NULL,status INTEGER NULL,PRIMARY KEY(nota,serie));";


    /**
     * Builds the schema: runs all CREATE statements, then Update, then closes the database.
     * Because of IF NOT EXISTS and the Contains checks in Update, calling it again leaves existing
     * data in place.
     */
    public void Criar(){

        db = connection.getInstance();

        List<String> sqlCreate = new ArrayList<String>();
        sqlCreate.add(Banco.CREATE_ACUMULADOS);
        sqlCreate.add(Banco.CREATE_ACUMULADOPRODUTO);
        sqlCreate.add(Banco.CREATE_CIDADE);
        sqlCreate.add(Banco.CREATE_CLIENTES);
        sqlCreate.add(Banco.CREATE_CONFIGURACOES);
        sqlCreate.add(Banco.CREATE_CONDPAGTO);
        sqlCreate.add(Banco.CREATE_CONDPAGTOCLIENTE);
        sqlCreate.add(Banco.CREATE_COTAS);
        sqlCreate.add(Banco.CREATE_EMPRESAS);
        sqlCreate.add(Banco.CREATE_FAMILIAS);
        sqlCreate.add(Banco.CREATE_NAOVENDE);
        sqlCreate.add(Banco.CREATE_PEDIDO);
        sqlCreate.add(Banco.CREATE_PRODUTO);
        sqlCreate.add(Banco.CREATE_PRODUTO_ESTOQUE);
        sqlCreate.add(Banco.CREATE_PEDIDO_ACAO);
        sqlCreate.add(Banco.CREATE_PEDIDOITENS);
        sqlCreate.add(Banco.CREATE_PERMISSAO);
        sqlCreate.add(Banco.CREATE_REPRESENTANTE);
        sqlCreate.add(Banco.CREATE_ROTA);
        sqlCreate.add(Banco.CREATE_SEGMENTO);
        sqlCreate.add(Banco.CREATE_TITULOS);
        sqlCreate.add(Banco.CREATE_TABPRECOS);
        sqlCreate.add(Banco.CREATE_TAB_PRECO_ITEM);
        sqlCreate.add(Banco.CREATE_TECNICOS);
        sqlCreate.add(Banco.CREATE_ULTIMOPEDIDOITENS);
        sqlCreate.add(Banco.CREATE_ULTIMOPEDIDO);
        sqlCreate.add(Banco.CREATE_CONFIGSISTEMA);
        sqlCreate.add(Banco.CREATE_NFE);

        // Each statement is tried on its own, so a failing CREATE is logged with its SQL and the
        // loop goes on to the next table rather than aborting.
        for (String sql : sqlCreate){
            try {
                db.execSQL(sql);
            } catch (SQLException ex){
                Log.e("ERRO CRIAR TABELA", "SQL>" + sql + "> " + ex.getMessage());
            }
        }

        // Update has to come after the creates: it reads the columns of produto, Permissao,
        // Pedido, Pedido_Itens, clientes and Titulos, so those tables must exist first. On a fresh
        // database most checks find the column already declared and do nothing.
        Update();

        // db is closed before connection.Fechar, mirroring the order used by Zerar and
        // ZerarPedidos.
        db.close();
        connection.Fechar();

    }

    /**
     * Deletes all rows from the reference tables, leaving the tables themselves. Pedido,
     * Pedido_Itens, produto_estoque and pedido_acao are left for ZerarPedidos, and Permissao,
     * ConfigSistema and nfe are not cleared by either method. The deletes run one by one with no
     * transaction, so a failure in one leaves the others done.
     */
    public void Zerar(){

        db = connection.getInstance();

        List<String> sqlDelete = new ArrayList<String>();
        sqlDelete.add(Banco.DELETE_ACUMULADOS);
        sqlDelete.add(Banco.DELETE_ACUMULADOPRODUTO);
        sqlDelete.add(Banco.DELETE_CIDADE);
        sqlDelete.add(Banco.DELETE_CLIENTES);
        sqlDelete.add(Banco.DELETE_CONFIGURACOES);
        sqlDelete.add(Banco.DELETE_CONDPAGTO);
        sqlDelete.add(Banco.DELETE_CONDPAGTOCLIENTE);
        sqlDelete.add(Banco.DELETE_COTAS);
        sqlDelete.add(Banco.DELETE_EMPRESAS);
        sqlDelete.add(Banco.DELETE_FAMILIAS);
        sqlDelete.add(Banco.DELETE_NAOVENDE);
        sqlDelete.add(Banco.DELETE_PRODUTO);
        sqlDelete.add(Banco.DELETE_TAB_PRECO_ITEM);
        sqlDelete.add(Banco.DELETE_REPRESENTANTE);
        sqlDelete.add(Banco.DELETE_ROTA);
        sqlDelete.add(Banco.DELETE_SEGMENTO);
        sqlDelete.add(Banco.DELETE_TITULOS);
        sqlDelete.add(Banco.DELETE_TABPRECOS);
        sqlDelete.add(Banco.DELETE_TECNICOS);
        sqlDelete.add(Banco.DELETE_ULTIMOPEDIDOITENS);
        sqlDelete.add(Banco.DELETE_ULTIMOPEDIDO);

        for (String sql : sqlDelete) {
            try {
                db.execSQL(sql);
            } catch (SQLException e){
                Log.e("ERRO AO DELETAR TABELA", "SQL>" + sql + "> " + e.getMessage());
            }
        }

        db.close();
        connection.Fechar();
    }

    /**
     * Deletes all rows of the order data: Pedido, Pedido_Itens, produto_estoque and pedido_acao.
     * It is separate from Zerar, so reference data can be cleared without losing orders, and the
     * reverse.
     */
    public void ZerarPedidos(){

        db = connection.getInstance();

        List<String> sqlDelete = new ArrayList<String>();

        sqlDelete.add(Banco.DELETE_PEDIDO);
        sqlDelete.add(Banco.DELETE_PEDIDOITENS);
        sqlDelete.add(Banco.DELETE_PRODUTO_ESTOQUE);
        sqlDelete.add(Banco.DELETE_PEDIDO_ACAO);

        for (String sql : sqlDelete) {
            try {
                db.execSQL(sql);
            } catch (SQLException e){
                Log.e("ERRO AO DELETAR TABELA", "SQL>" + sql + "> " + e.getMessage());
            }
        }

        db.close();
        connection.Fechar();
    }
    /**
     * Brings older databases up to the current schema. Each block reads a table's columns through
     * TableUtil, checks whether a column is present, and only then adds it and calls Alter, so
     * running it again changes nothing once the columns exist. A new column should follow the same
     * Contains, addColumn and Alter pattern.
     */
    private void Update(){

        TableUtil tableUtil;
        Table table;
        Column column;

        /** ATUALIZAÇÃO TABELA PRODUTO */
        tableUtil = new TableUtil();
        // getTable is called again before most checks so that Contains sees the table's current
        // columns; the checks at tipo_desconto, mostrar_margem and custo reuse the object from the
        // block above instead.
        table = tableUtil.getTable("produto");
        if(!table.Contains("estoque_exibicao")){
            column = new Column("estoque_exibicao", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("Permissao");
        if(!table.Contains("promissoria")){
            column = new Column("promissoria", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("Permissao");
        if(!table.Contains("tipo_impressao")){
            column = new Column("tipo_impressao", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("Permissao");
        if(!table.Contains("exibir_estoque_zerado")){
            column = new Column("exibir_estoque_zerado", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("Permissao");
        if(!table.Contains("preco_protegido")){
            column = new Column("preco_protegido", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        // This check reuses the Permissao object fetched for preco_protegido, so if that block
        // added preco_protegido, the object passed to Alter here still holds it as well.
        if(!table.Contains("tipo_desconto")){
            column = new Column("tipo_desconto", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        /** ATUALIZAÇÃO TABELA Permissao */
        if(!table.Contains("mostrar_margem")){
            column = new Column("mostrar_margem", "INTEGER");
            column.setNotnull(true);
            column.setDflt_value("0");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        /** ATUALIZAÇÃO TABELA PEDIDO */
        table = tableUtil.getTable("Pedido");
        if(!table.Contains("promissoria")){
            column = new Column("promissoria", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("Pedido");
        if(!table.Contains("gordura")){
            column = new Column("gordura", "REAL");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("produto");
        if(!table.Contains("preco_protegido")){
            column = new Column("preco_protegido", "REAL");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        table = tableUtil.getTable("produto");
        if(!table.Contains("hibernar")){
            column = new Column("hibernar", "INTEGER");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        // Uses the produto object from the hibernar check, with NOT NULL and default 0 as for
        // mostrar_margem. custo is absent from CREATE_PRODUTO, so it is added here on every new
        // database.
        if(!table.Contains("custo")){
            column = new Column("custo", "REAL");
            column.setNotnull(true);
            column.setDflt_value("0");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        /** ATUALIZAÇÃO TABELA Pedido_Itens */
        table = tableUtil.getTable("Pedido_Itens");
        if(!table.Contains("gordura")){
            column = new Column("gordura", "REAL");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        /** ATUALIZAÇÃO TABELA clientes */
        table = tableUtil.getTable("clientes");
        if(!table.Contains("limite")){
            column = new Column("limite", "REAL");
            column.setNotnull(true);
            column.setDflt_value("0");
            table.addColumn(column);
            tableUtil.Alter(table);
        }

        /** ATUALIZAÇÃO TABELA Titulos: chave cliente, tipodocumento e parcela */
        table = tableUtil.getTable("Titulos");
        // Set when any column of Titulos is switched to a primary key below, so Alter runs only
        // when the key actually changes; on a table created with the current key, nothing is
        // altered.
        boolean chaveAntiga = false;
        for (Column col : table.getColumns()) {
            // Only columns for which equals with "cliente" or "parcela" holds and that are not yet
            // part of the key are changed; tipodocumento is not checked in this loop.
            if ((col.equals("cliente") || col.equals("parcela")) && !col.isPk()) {
                col.setPk(true);
                chaveAntiga = true;
            }
        }
        // A single Alter call applies every key flag set in the loop, instead of one call per
        // column.
        if (chaveAntiga) {
            tableUtil.Alter(table);
        }

    }

}
