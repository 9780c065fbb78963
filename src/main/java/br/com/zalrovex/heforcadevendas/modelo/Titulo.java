/*
 * Plain holder for one receivable instalment of a client: document type, due and posting dates,
 * instalment label, balance, amount, holder, representative and status. Dates and the instalment
 * label stay as Strings with no parsing or format check. Unlike Produto, it is not Serializable.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Titulo {

    private int cliente;
    private String tipodocumento;
    private String datavencimento;
    private String datalancamento;
    private String parcela;
    /**
     * Balance and instalment amount are boxed Double, so they stay null until set. Assigning an
     * unset value to a primitive double throws NullPointerException.
     */
    private Double saldo;
    private Double valorparcela;
    private String portador;
    private int representante;
    /**
     * Status is an int here, while Produto keeps its status as a String.
     */
    private int status;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public int getRepresentante() {
        return representante;
    }

    public void setRepresentante(int representante) {
        this.representante = representante;
    }

    public String getTipodocumento() {
        return tipodocumento;
    }

    public void setTipodocumento(String tipodocumento) {
        this.tipodocumento = tipodocumento;
    }

    public String getDatavencimento() {
        return datavencimento;
    }

    public void setDatavencimento(String datavencimento) {
        this.datavencimento = datavencimento;
    }

    public String getDatalancamento() {
        return datalancamento;
    }

    public void setDatalancamento(String datalancamento) {
        this.datalancamento = datalancamento;
    }

    public String getParcela() {
        return parcela;
    }

    public void setParcela(String parcela) {
        this.parcela = parcela;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public Double getValorparcela() {
        return valorparcela;
    }

    public void setValorparcela(Double valorparcela) {
        this.valorparcela = valorparcela;
    }

    public String getPortador() {
        return portador;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
