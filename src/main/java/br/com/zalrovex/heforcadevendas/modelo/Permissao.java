/*
 * Holds a representative's permissions and settings, from server addresses to stock, discount,
 * printing and price options, and saves itself through a new PermissaoDao. Most members are plain
 * accessors. The stock flag is the exception: two setters write opposite meanings into one int
 * field, and two readers report that field both ways. The server getter trims spaces when it
 * reads.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;

public class Permissao {

    private int representante;
    private String servidor;
    private String servidorLocal;
    /**
     * A stored 1 means stock is not moved, as both readers see it. The two setters use opposite
     * conventions, so setNaomovimentaEstoque(0) and setMovimentaEstoque(1) both store 1.
     */
    private int  naomovimentaEstoque;
    /**
     * Starts as empty text rather than null, so getAlterapreco returns empty text until it is set.
     */
    private String alterapreco ="";
    /**
     * The explicit zero matches the default a double would have anyway.
     */
    private double aliquotaIcms = 0;

    /**
     * The only boolean field, read through getProntaEntrega rather than an is prefix.
     */
    private boolean prontaEntrega;
    private int tipoDesconto;
    private int tipoImpressao;
    private double desconto;
    private int serie;
    private int promissoria;
    private int exibirEstoqueZerado;
    private int mostrarMargem;
    private int precoProtegido;

    public int getRepresentante() {
        return representante;
    }

    public void setRepresentante(int representante) {
        this.representante = representante;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public String getAlterapreco() {
        return alterapreco;
    }

    public void setAlterapreco(String alterapreco) {
        this.alterapreco = alterapreco;
    }

    public boolean getNaomovimentaEstoque() {
        // True when the stored value is 1, the opposite of isMovimentaEstoque.
        return naomovimentaEstoque == 1;
    }
    /**
     * Example: after setMovimentaEstoque(0) this returns true, and after setMovimentaEstoque(1) it
     * returns false.
     */
    public boolean isMovimentaEstoque() {
        return naomovimentaEstoque != 1;
    }

    public void setNaomovimentaEstoque(int naomovimentaEstoque) {
        // Stores the inverse: 1 becomes 0 and any other value becomes 1. So
        // setNaomovimentaEstoque(1) makes isMovimentaEstoque true.
        this.naomovimentaEstoque = naomovimentaEstoque == 1 ? 0 : 1;
    }

    public void setMovimentaEstoque(int naomovimentaEstoque) {
        // Stores the value as given, with no inversion, so setMovimentaEstoque(1) makes
        // isMovimentaEstoque false.
        this.naomovimentaEstoque = naomovimentaEstoque;
    }

    /**
     * Trims leading and trailing spaces on read, so the stored value keeps them. A null value
     * passes through as null.
     */
    public String getServidor() {
        return servidor != null ? servidor.trim() : servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    /**
     * Returned untrimmed, unlike getServidor.
     */
    public String getServidorLocal() {
        return servidorLocal;
    }

    public void setServidorLocal(String servidorLocal) {
        this.servidorLocal = servidorLocal;
    }

    /**
     * Passes this object as it stands to PermissaoDao, so every field should be set first.
     */
    public void Inserir(){
        new PermissaoDao().Inserir(this);
    }

    public int getPromissoria() {
        return promissoria;
    }

    public void setPromissoria(int promissoria) {
        this.promissoria = promissoria;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public boolean getProntaEntrega() {
        return prontaEntrega;
    }

    public void setProntaEntrega(boolean prontaEntrega) {
        this.prontaEntrega = prontaEntrega;
    }

    public int getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(int tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }

    public int getTipoDesconto() {
        return tipoDesconto;
    }

    public void setTipoDesconto(int tipoDesconto) {
        this.tipoDesconto = tipoDesconto;
    }

    public int getExibirEstoqueZerado() {
        return exibirEstoqueZerado;
    }

    public int getPrecoProtegido() {
        return precoProtegido;
    }

    public void setPrecoProtegido(int precoProtegido) {
        this.precoProtegido = precoProtegido;
    }

    public void setExibirEstoqueZerado(int exibirEstoqueZerado) {
        this.exibirEstoqueZerado = exibirEstoqueZerado;
    }

    public int getMostrarMargem() {
        return mostrarMargem;
    }

    public void setMostrarMargem(int mostrarMargem) {
        this.mostrarMargem = mostrarMargem;
    }
}
