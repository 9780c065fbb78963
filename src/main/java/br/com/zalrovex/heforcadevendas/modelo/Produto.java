/*
 * Plain serializable bean carrying one product's catalogue, tax, packaging, pricing and commission
 * data, plus a reference to its stock record. It has no behaviour of its own: each field is read
 * and written through its getter and setter, and nothing checks or converts values on the way.
 * Numeric fields start at zero and reference fields at null until set, so a partially filled
 * instance is valid as far as this class is concerned. Implementing Serializable lets it travel
 * through Java serialization as long as its ProdutoEstoque is serializable too.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import java.io.Serializable;

public class Produto implements Serializable {

    /**
     * Product code held as text; UltimoPedidoItem looks a product up by this string through
     * ProdutoCon.BuscarProd.
     */
    private String codigo;
    private int familia;
    private String descricao;
    private String ncm;
    private String cfop;
    private double aliquotaIcms;
    private double cst;
    private double cstFora;
    private int qtdemb;
    private double pesogramas;
    private double precounitario;
    private double comissaoperc;
    private double desconto;
    /**
     * The stock record is held by reference. The setter stores the given object itself, so changes
     * made to it elsewhere show through this product.
     */
    private ProdutoEstoque produtoEstoque;
    private double multiplo;
    private String unidade;
    private String status;
    private double precoProtegido;
    /**
     * Kept as an int flag; nothing in this class limits it to any range.
     */
    private int hibernar;
    private double custo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public double getCst() {
        return cst;
    }

    public void setCst(double cst) {
        this.cst = cst;
    }

    public double getCstFora() {
        return cstFora;
    }

    public void setCstFora(double cstFora) {
        this.cstFora = cstFora;
    }

    public int getQtdemb() {
        return qtdemb;
    }

    public void setQtdemb(int qtdemb) {
        this.qtdemb = qtdemb;
    }

    public double getPesogramas() {
        return pesogramas;
    }

    public void setPesogramas(double pesogramas) {
        this.pesogramas = pesogramas;
    }

    public double getPrecounitario() {
        return precounitario;
    }

    public void setPrecounitario(double precounitario) {
        this.precounitario = precounitario;
    }

    public double getComissaoperc() {
        return comissaoperc;
    }

    public void setComissaoperc(double comissaoperc) {
        this.comissaoperc = comissaoperc;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public ProdutoEstoque getProdutoEstoque() {
        return produtoEstoque;
    }

    public void setProdutoEstoque(ProdutoEstoque produtoEstoque) {
        this.produtoEstoque = produtoEstoque;
    }

    public double getMultiplo() {
        return multiplo;
    }

    public void setMultiplo(double multiplo) {
        this.multiplo = multiplo;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPrecoProtegido() {
        return precoProtegido;
    }

    public void setPrecoProtegido(double precoProtegido) {
        this.precoProtegido = precoProtegido;
    }

    /**
     * The setter comes before the getter here, unlike the fields above; callers are unaffected.
     */
    public void setHibernar(int hibernar){
        this.hibernar = hibernar;
    }

    public int getHibernar(){
        return hibernar;
    }

    public void setCusto(double custo){
        this.custo = custo;
    }

    public double getCusto(){
        return custo;
    }
}
