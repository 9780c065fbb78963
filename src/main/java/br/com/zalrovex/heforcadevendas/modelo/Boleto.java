/*
 * Carries one bank payment slip: the client code, the bank and document identifiers, the barcode
 * and its typed line, the amount, and three dates. Only texto can be changed through this class;
 * the class's own code never sets the other fields, which have getters alone.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import java.util.Date;

public class Boleto {

    /**
     * A plain int, so a client never set reads as 0.
     */
    private int cliente;
    private String codigoBarras;
    private String linhaDigitavel;
    private String agencia;
    private String numeroDocumento;
    private String codigoCedente;
    private String nossoNumero;
    private String carteira;
    private String localPagamento;
    private String banco;
    private String especie;
    private String aceite;
    private String texto;
    /**
     * Boxed, so a missing amount is null rather than 0, and unboxing it into a double then throws.
     */
    private Double valor;
    /**
     * The Date getters return the stored objects themselves, so a caller that changes one also
     * changes this slip.
     */
    private Date dataVencimento;
    private Date dataEmissao;
    private Date dataProcessamento;

    public int getCliente() {
        return cliente;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public String getAgencia() {
        return agencia;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public String getCodigoCedente() {
        return codigoCedente;
    }

    public String getNossoNumero() {
        return nossoNumero;
    }

    public String getCarteira() {
        return carteira;
    }

    public String getLocalPagamento() {
        return localPagamento;
    }

    public String getBanco() {
        return banco;
    }

    public String getEspecie() {
        return especie;
    }

    public String getAceite() {
        return aceite;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public Double getValor() {
        return valor;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public Date getDataProcessamento() {
        return dataProcessamento;
    }
}
