/*
 * A sales client as stored and exchanged: identity and address fields, the codes of its segment,
 * route and city, flags for new and exported, and a credit limit. The city is kept as an int code
 * and becomes a Cidade on the first getObjCidade call, which caches the result for later calls.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.CidadeDao;

public class Cliente {

    private int codigo;
    /**
     * Segment, route and city are plain int codes; only the city has a lookup in this class.
     */
    private int segmento;
    private int rota;
    private int cidade;
    private String cnpj;
    private String razao;
    private String fantasia;
    private String rg;
    private String endereco;
    private String bairro;
    private String cep;
    private String fone;
    /**
     * Kept as text and read only through isNovo, which turns it into a boolean; no getter returns
     * the raw value.
     */
    private String novo;
    private String exportado;
    private int lote;
    /**
     * Birth date as text; this class neither checks nor converts its format.
     */
    private String datanascimento;
    private String comprador;
    private String status;
    private String email;
    /**
     * A primitive double, so an unset limit reads as 0, not null.
     */
    private double limite;
    /**
     * Cache for getObjCidade. It is transient, so serializers that honor the keyword leave it out,
     * and a deserialized client loads its city again on first use.
     */
    private transient Cidade objCidade;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getSegmento() {
        return segmento;
    }

    public void setSegmento(int segmento) {
        this.segmento = segmento;
    }

    public int getRota() {
        return rota;
    }

    public void setRota(int rota) {
        this.rota = rota;
    }

    public int getCidade() {
        return cidade;
    }

    /**
     * Setting a new code does not clear objCidade, so a city that is already loaded stays the one
     * getObjCidade returns.
     */
    public void setCidade(int cidade) {
        this.cidade = cidade;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getRazao() {
        return razao;
    }

    public void setRazao(String razao) {
        this.razao = razao;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String fone) {
        this.fone = fone;
    }

    public void setNovo(String novo) {
        this.novo = novo;
    }

    /**
     * True for "1", as the update and InserirAt store it, and for "true", as Alterar stores it.
     */
    public boolean isNovo() {
        // The constants come first, so a null novo gives false instead of throwing, as does any
        // other text.
        return "1".equals(novo) || "true".equals(novo);
    }

    public String getExportado() {
        return exportado;
    }

    public void setExportado(String exportado) {
        this.exportado = exportado;
    }

    public int getLote() {
        return lote;
    }

    public void setLote(int lote) {
        this.lote = lote;
    }

    public String getDatanascimento() {
        return datanascimento;
    }

    public void setDatanascimento(String datanascimento) {
        this.datanascimento = datanascimento;
    }

    public String getComprador() {
        return comprador;
    }

    public void setComprador(String comprador) {
        this.comprador = comprador;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getLimite() {
        return limite;
    }

    public void setLimite(double limite) {
        this.limite = limite;
    }

    public Cidade getObjCidade() {
        // Queries only while the cache is empty. If CidadeDao.Buscar returns null, nothing is
        // cached and the next call queries again.
        if (objCidade == null)
            objCidade = new CidadeDao().Buscar(cidade);
        return objCidade;
    }
}
