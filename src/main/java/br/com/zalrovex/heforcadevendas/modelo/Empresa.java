/*
 * The company record: identity, address, contact and a city code, which Inserir saves through
 * EmpresaDao. The city is fetched from CidadeDao on the first getObjCidade call and cached in a
 * transient field, so later calls skip the query.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.EmpresaDao;

public class Empresa {

    private int codigo;
    private int cidade;
    private String cnpj;
    private String razao;
    private String fantasia;
    private String rg;
    private String endereco;
    private String bairro;
    private String cep;
    private String fone;
    private String email;
    /**
     * Street number as text, kept apart from endereco.
     */
    private String numero;
    /**
     * Cache for getObjCidade; serializers that honor transient leave it out.
     */
    private transient Cidade objCidade;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getCidade() {
        return cidade;
    }

    /**
     * Does not clear objCidade, so a city that is already loaded keeps being returned after the
     * code changes.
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void Inserir() {
        // Passes this object as it stands, with whatever fields have been set, to a new EmpresaDao
        // each time.
        new EmpresaDao().Inserir(this);
    }

    public Cidade getObjCidade() {
        // Runs the query once per instance while the result is non-null; a null result is not
        // cached, so the next call queries again.
        if (objCidade == null)
            objCidade = new CidadeDao().Buscar(cidade);
        return objCidade;
    }
}
