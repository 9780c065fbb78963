package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Pacote do modelo Pedido. Todas as variáveis são privadas representando cada
 * valor na tabela de pedidos, todas seguindo o padrão setget para que apenas
 * dessa forma as informações podem ser acessadas. Alem do modelo ser usado na
 * tela de pedidos, ele representa a tabela inteira pois ele se conecta ao
 * modelo que lista cada item do pedido.
 */
public class Pedido {

    private int codigo;
    private int cliente;
    private int tabpreco;
    private int condpagto;
    private String data;
    private String hora;
    private String exportado;
    private String observacao;
    private String horafechamento;
    private String horaenvio;
    private String tipopedido;
    private String urgente;
    private int agdfunc;
    private String agddata;
    private int promissoria;
    private int serie;
    private double gordura;
    private double latitude;
    private double longitude;
    private int nota;
    private String cnpj;

    /**
     * Null means the items are not loaded yet, and getItens fills this from the database on its
     * first call.
     */
    private List<PedidoItem> Itens;
    private Cliente objCliente;

    /**
     * Método que pega a informação de codigo na tabela de pedidos.
     *
     * @return codigo
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * Método que da um valor a variavel codigo.
     *
     * @param codigo
     */
    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Método que pega a informação de codigo de cliente na tabela de pedido
     *
     * @return cliente
     */
    public int getCliente() {
        return cliente;
    }

    /**
     * Método que da um valor a variavel cliente
     *
     * @param cliente
     */
    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * Método que pega a informação de tabela preco na tabela de pedidos.
     *
     * @return tabpreco
     */
    public int getTabpreco() {
        return tabpreco;
    }

    /**
     * Método que da um valor a variavel tabpreco
     *
     * @param tabpreco
     */
    public void setTabpreco(int tabpreco) {
        this.tabpreco = tabpreco;
    }

    /**
     * Método que pega a informação de condpagto na tabela de pedidos.
     *
     * @return condpagto
     */
    public int getCondpagto() {
        return condpagto;
    }

    /**
     * Método que da um valor a variavel condpagto
     *
     * @param condpagto
     */
    public void setCondpagto(int condpagto) {
        this.condpagto = condpagto;
    }

    /**
     * Método que pega a informação de data na tabela de pedidos.
     *
     * @return data
     */
    public String getData() {
        return data;
    }

    /**
     * Método que da um valor a variavel data
     *
     * @param data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Método que pega a informação de hora na tabela de pedidos.
     *
     * @return hora
     */
    public String getHora() {
        return hora;
    }

    /**
     * Método que da um valor a variavel hora
     *
     * @param hora
     */
    public void setHora(String hora) {
        this.hora = hora;
    }

    /**
     * Método que pega a informação de exportado na tabela de pedidos.
     *
     * @return exportado
     */
    public String getExportado() {
        return exportado;
    }

    /**
     * Método que da um valor a variavel exportado
     *
     * @param exportado
     */
    public void setExportado(String exportado) {
        this.exportado = exportado;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getHorafechamento() {
        return horafechamento;
    }

    public void setHorafechamento(String horafechamento) {
        this.horafechamento = horafechamento;
    }

    public String getHoraenvio() {
        return horaenvio;
    }

    public void setHoraenvio(String horaenvio) {
        this.horaenvio = horaenvio;
    }

    public String getUrgente() {
        return urgente;
    }

    public void setUrgente(String urgente) {
        this.urgente = urgente;
    }

    public String getAgddata() {
        return agddata;
    }

    public void setAgddata(String agddata) {
        this.agddata = agddata;
    }

    public String getTipopedido() {
        return tipopedido;
    }

    public void setTipopedido(String tipopedido) {
        this.tipopedido = tipopedido;
    }

    public int getAgdfunc() {
        return agdfunc;
    }

    public void setAgdfunc(int agdfunc) {
        this.agdfunc = agdfunc;
    }

    /**
     * Método que retorna a lista de itens do pedido, buscando-a no banco
     * caso ainda não tenha sido carregada.
     *
     * @return Itens
     */
    public List<PedidoItem> getItens() {
        if (Itens == null) {
            // The load uses the current codigo, so codigo must be set before the first call. Once
            // the list is loaded, changing codigo does not reload it.
            Itens = PedidoItemDao.getPedidoItens(codigo);
        }
        return Itens;
    }

    /**
     * Coloca como atributo a lista de Itens na tabela pedidos
     *
     * @param itens
     */
    public void setItens(List<PedidoItem> itens) {

        // Builds a fresh list and stamps each item with this order's exportado, so setExportado
        // must run before setItens for the value to reach the items. A null argument throws
        // NullPointerException in the loop.
        Itens = new ArrayList<PedidoItem>();
        for (PedidoItem pedidoItem : itens) {
            pedidoItem.setExportado(exportado);
            Itens.add(pedidoItem);
        }
    }

    /**
     * Método que pega a informação de latitude na representante.
     *
     * @return latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Método que da um valor a variavel latitude
     *
     * @param latitude
     */
    public void setLatitude(Double latitude) {
        // The value is unboxed into a primitive double, so passing null throws
        // NullPointerException. The same holds for setLongitude.
        this.latitude = latitude;
    }

    /**
     * Método que pega a informação de longitude na representante.
     *
     * @return longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Método que da um valor a variavel longitude
     *
     * @param longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getTotal() {

        // Sums the net totals of the items, loading them first if needed, and an order with no
        // items gives 0.0. Example: items of 3 × 10.0 and 1 × 5.0 give 35.0.
        Double total = 0.0;
        for (PedidoItem pedidoItem : getItens()) {
            total += pedidoItem.getTotalLiquido();
        }
        return total;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getNota() {
        return nota;
    }

    public void setNota(int nota) {
        this.nota = nota;
    }

    public int getPromissoria() {
        return promissoria;
    }

    public void setPromissoria(int promissoria) {
        this.promissoria = promissoria;
    }

    public double getGordura() {
        return gordura;
    }

    public void setGordura(double gordura) {
        this.gordura = gordura;
    }

    public Cliente getObjCliente() {
        // Only a non-null result is cached, so a client that is not found is looked up again on
        // every call.
        if (objCliente != null) return objCliente;
        ClienteCon cliente = new ClienteCon();
        objCliente = cliente.Buscar(this.cliente);
        return objCliente;
    }

    @Override
    public String toString() {
        // Gives "15-" followed by the client's razao, or just "15" when no client is found.
        // getObjCliente is called twice here.
        return codigo+(getObjCliente() == null ? "":"-"+getObjCliente().getRazao());
    }

    public Double getTotalBruto() {
        // Gross counterpart of getTotal: each item uses the higher of list and sold price, so with
        // non-negative quantities this is never below getTotal.
        Double total = 0.0;
        for (PedidoItem pedidoItem : getItens()) {
            total += pedidoItem.getTotalBruto();
        }
        return total;
    }

    public double getTotalBanco() {
        // Reads the total stored in the database for this codigo, not the in-memory items, so item
        // changes that were not saved are not reflected.
        PedidoDao pedidoDao = new PedidoDao();
        return pedidoDao.getTotalPedido(codigo);
    }
}
