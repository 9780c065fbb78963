/*
 * Carries a batch of data sets as strings, one for each table, such as clients, products, price
 * tables and orders, plus two boolean flags. Each string is independent and is only read or
 * written through its own accessor pair. The class does no parsing, so the format of each string
 * is set by whoever fills and reads it. Both flags start as false.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Data {
    /**
     * Each data-set string stays null until its setter runs. Its getter then returns null, not
     * empty text, for a set that was never filled.
     */
    private String empresa;
    private String permissao;
    private String rotas;
    private String representantes;
    private String segmentos;
    /**
     * Price tables and their items are held in separate strings, so either can be filled or left
     * null on its own.
     */
    private String tabPrecos;
    private String condpagtos;
    private String tabPrecoItems;
    private String produtos;
    private String familias;
    private String naovendes;
    private String cidades;
    private String titulos;
    /**
     * Last orders and their items are also split into two independent strings. Nothing here ties
     * one to the other.
     */
    private String ultimoPedidos;
    private String ultimoPedidoItems;
    private String condpagtoClientes;
    private String cotas;
    private String tecnicos;
    private String clientes;
    /**
     * False on a new object, and changed only by setInicializa.
     */
    private boolean inicializa;
    /**
     * Also false by default, and set only through setExcluirPedidos.
     */
    private boolean excluirPedidos;

    /**
     * Setters simply replace the value. Nothing resets the flags, so an object keeps them until
     * they are set again.
     */
    public void setInicializa(boolean inicializa) {
        this.inicializa = inicializa;
    }

    public boolean isInicializa() {
        return inicializa;
    }

    public void setExcluirPedidos(boolean excluirPedidos) {
        this.excluirPedidos = excluirPedidos;
    }

    public boolean isExcluirPedidos() {
        return excluirPedidos;
    }

    public String getClientes() {
        return clientes;
    }

    public void setClientes(String clientes) {
        this.clientes = clientes;
    }

    public String getProdutos() {
        return produtos;
    }

    public void setProdutos(String produtos) {
        this.produtos = produtos;
    }

    public String getTitulos() {
        return titulos;
    }

    public void setTitulos(String titulos) {
        this.titulos = titulos;
    }

    public String getTabPrecoItems() {
        return tabPrecoItems;
    }

    public void setTabPrecoItems(String tabPrecoItems) {
        this.tabPrecoItems = tabPrecoItems;
    }

    public String getFamilias() {
        return familias;
    }

    public void setFamilias(String familias) {
        this.familias = familias;
    }

    public String getUltimoPedidos() {
        return ultimoPedidos;
    }

    public void setUltimoPedidos(String ultimoPedidos) {
        this.ultimoPedidos = ultimoPedidos;
    }

    public String getUltimoPedidoItems() {
        return ultimoPedidoItems;
    }

    public void setUltimoPedidoItems(String ultimoPedidoItems) {
        this.ultimoPedidoItems = ultimoPedidoItems;
    }

    public String getCidades() {
        return cidades;
    }

    public void setCidades(String cidades) {
        this.cidades = cidades;
    }

    public String getCondpagtos() {
        return condpagtos;
    }

    public void setCondpagtos(String condpagtos) {
        this.condpagtos = condpagtos;
    }

    public String getCondpagtoClientes() {
        return condpagtoClientes;
    }

    public void setCondpagtoClientes(String condpagtoClientes) {
        this.condpagtoClientes = condpagtoClientes;
    }

    public String getCotas() {
        return cotas;
    }

    public void setCotas(String cotas) {
        this.cotas = cotas;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getNaovendes() {
        return naovendes;
    }

    public void setNaovendes(String naovendes) {
        this.naovendes = naovendes;
    }

    public String getPermissao() {
        return permissao;
    }

    public void setPermissao(String permissao) {
        this.permissao = permissao;
    }

    public String getRotas() {
        return rotas;
    }

    public void setRotas(String rotas) {
        this.rotas = rotas;
    }

    public String getRepresentantes() {
        return representantes;
    }

    public void setRepresentantes(String representantes) {
        this.representantes = representantes;
    }

    public String getSegmentos() {
        return segmentos;
    }

    public void setSegmentos(String segmentos) {
        this.segmentos = segmentos;
    }

    public String getTabPrecos() {
        return tabPrecos;
    }

    public void setTabPrecos(String tabPrecos) {
        this.tabPrecos = tabPrecos;
    }

    public String getTecnicos() {
        return tecnicos;
    }

    public void setTecnicos(String tecnicos) {
        this.tecnicos = tecnicos;
    }
}
