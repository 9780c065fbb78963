package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.CotaDao;

/**
 * Pacote do modelo Cota. Todas as variáveis são privadas representando cada
 * valor na tabela de cota, todas seguindo o padrão setget para que apenas dessa
 * forma as informações podem ser acessadas.
 */
public class Cota {

    private String produto;
    private String mes;
    private int qtdcota;
    private int qtdvendida;
    private String ano;
    /**
     * This is a boxed Double and can be null, unlike the int quantities, which default to 0.
     */
    private Double precomedio;


    /**
     * Método que pega a informação de codigo produto na tabela de cota.
     *
     * @return produto
     */
    public String getProduto() {
        return produto;
    }

    /**
     * Método que da um valor a variavel codigo produto.
     *
     * @param produto
     */
    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    /**
     * Método que pega a informação de quantidade cota na tabela de cota.
     *
     * @return qtdcota
     */
    public int getQtdcota() {
        return qtdcota;
    }

    /**
     * Método que da um valor a variavel quantidade cota.
     *
     * @param qtdcota
     */
    public void setQtdcota(int qtdcota) {
        this.qtdcota = qtdcota;
    }

    /**
     * Método que pega a informação de qauntidade vendida na tabela de cota.
     *
     * @return qtdvendida
     */
    public int getQtdvendida() {
        return qtdvendida;
    }

    /**
     * Método que da um valor a variavel quantidade vendida.
     *
     * @param qtdvendida
     */
    public void setQtdvendida(int qtdvendida) {
        this.qtdvendida = qtdvendida;
    }

    public Double getPrecomedio() {
        return precomedio;
    }

    public void setPrecomedio(Double precomedio) {
        this.precomedio = precomedio;
    }


    /**
     * Método que instancia CotaDao e usa o seu método Inserir para gravar
     * esta cota.
     */
    public void Inserir() {
        // Each call makes a new DAO and persists this object as it stands.
        new CotaDao().Inserir(this);
    }
    /**
     * Método que instancia CotaDao, busca a cota pelo método Buscar de
     * CotaDao e atribui os valores encontrados a este objeto.
     *
     * @param codigoProduto
     */
    public void Buscar(String codigoProduto) {

        // The lookup uses the product code only, so month and year come from whatever record the
        // DAO returns.
        CotaDao cotaDao = new CotaDao();
        Cota c = cotaDao.Buscar(codigoProduto);

        // If CotaDao.Buscar returns null, this first read throws NullPointerException before any
        // field of this object changes.
        setProduto(c.getProduto());
        setMes(c.getMes());
        setAno(c.getAno());
        setQtdcota(c.getQtdcota());
        setQtdvendida(c.getQtdvendida());
        setPrecomedio(c.getPrecomedio());

    }
}
