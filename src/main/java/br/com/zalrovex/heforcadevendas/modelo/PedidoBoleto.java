/*
 * Order data for issuing a payment slip: the order number, the total, the client as text, the
 * company and payment-condition codes, and a date text. The class has setters only, so only code
 * that reads the fields directly can get the values back.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class PedidoBoleto {

    private int pedido;
    /**
     * A boxed Double, so a total that was never set stays null.
     */
    private Double valorTotal;
    private String cliente;
    private int empresa;
    private int condicaoPagamento;
    private String data;

    public void setPedido(int pedido) {
        this.pedido = pedido;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public void setCondicaoPagamento(int condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public void setData(String data) {
        this.data = data;
    }
}
