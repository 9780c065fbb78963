/*
 * Prints an order on a mobile printer through NfePrinterA7, either as a simplified invoice or,
 * with no access key, as a provisional order, and can add a promissory note. The constructors load
 * the company and its city and fix the emission time. ImprimirNota then connects, records the
 * print action, and sends the blocks in a set order, resetting the printer after each one. Those
 * blocks are the invoice header with access key and barcode, then the operation nature, emitter,
 * receiver, item table, note header and promissory text. getProdutos and ImprimirPromissoria build
 * fixed-width text with FormatLeft and FormatRight. The client is stored in a field at the start
 * of ImprimirNota, and ImprimirPromissoria reads it from there.
 */
package br.com.zalrovex.heforcadevendas.impressao;

import android.util.Log;

import br.com.zalrovex.heforcadevendas.controle.EmpresaCon;
import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.CondpagtoDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoAcaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Condpagto;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoAcao;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.Extenso;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import inputservice.NfePrinter.NfePrinterA7;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one order and the company data needed to print it; each ImprimirNota call opens and closes
 * its own printer connection.
 */
public class NotaFiscalSimplificada {

    private final String accesskey;
    private final Pedido pedido;
    private final Empresa empresa;
    private final Cidade cidadeEmpresa;
    private final NfePrinterA7 nfeprinter;
    private final Date dataEmissao;
    /**
     * Set from the order at the start of ImprimirNota; ImprimirPromissoria depends on that having
     * happened.
     */
    private Cliente cliente;
    /**
     * True selects invoice mode (note number, access key and barcode); false prints a provisional
     * order instead.
     */
    private boolean nota = true;

    public NotaFiscalSimplificada(Pedido pedido, String access_key) {

        // Only a null key selects order mode; any non-null key prints the invoice header and
        // barcode.
        this.nota = (access_key != null);

        this.pedido = pedido;

        this.accesskey = access_key;
        empresa = new EmpresaCon().Buscar();
        cidadeEmpresa = new CidadeDao().Buscar(empresa.getCidade());
        nfeprinter = new NfePrinterA7();
        // Fixed once here, so the emission date, exit time and promissory DATA line all show the
        // moment the object was built.
        dataEmissao = new Date();

    }

    public NotaFiscalSimplificada(Pedido pedido) {

        // Order-mode constructor; accesskey is never read because nota is false.
        nota = false;

        accesskey = "";

        this.pedido = pedido;

        empresa = new EmpresaCon().Buscar();
        cidadeEmpresa = new CidadeDao().Buscar(empresa.getCidade());
        nfeprinter = new NfePrinterA7();
        dataEmissao = new Date();

    }

    /**
     * If connect returns false, nothing is printed and no action is recorded. Any exception,
     * including one from the Reset before the connection check, is rethrown with its own message
     * and as the cause; the printer is disconnected either way once connected.
     */
    public void ImprimirNota() throws Exception {

        if (pedido.getPromissoria() != 0) {
            System.out.println("HElllo");
        }

        cliente = pedido.getObjCliente();


        // Kept outside the try so the finally block disconnects only after a successful connect.
        boolean connected = false;
        try {

            connected = nfeprinter.connect(false);

            nfeprinter.getMobilePrinter().Reset();

            if (connected) {

                // The action is stored before anything is printed, so a later print failure still
                // leaves the record.
                if (nota) {
                    PedidoAcaoDao.Inserir(new PedidoAcao(pedido.getCodigo(), "Imprimiu Nota"));
                } else {
                    PedidoAcaoDao.Inserir(new PedidoAcao(pedido.getCodigo(), "Imprimiu Pedido"));
                }
                StringBuilder cabecalho = new StringBuilder("    Danfe Simplificado               1-Saida        Documento Auxiliar da         NFe  ");

                // In both headers a series of -1 prints as 0.
                if (nota) {
                    // The note number gets 5 columns, right-aligned. Longer numbers print whole.
                    cabecalho = cabecalho.append(String.format("%5d", pedido.getNota())).
                            append("        Nota Fiscal Eletronica           Serie ").
                            append(pedido.getSerie() == -1 ? 0 : pedido.getSerie()).
                            append("                                                    ");

                    nfeprinter.getMobilePrinter().SendString(cabecalho.toString());
                    nfeprinter.getMobilePrinter().Reset();

                    // The access key is printed by genAccessKey and then encoded again by
                    // genBarCode128HorNRI6.
                    nfeprinter.genAccessKey(accesskey);
                    nfeprinter.getMobilePrinter().Reset();

                    nfeprinter.genBarCode128HorNRI6(accesskey);

                    nfeprinter.getMobilePrinter().Reset();

                }

                try {
                    // One-second pause between blocks; an interruption is swallowed and the
                    // thread's interrupt status is not restored.
                    Thread.sleep(1000);
                } catch (Exception ex) {

                }

                // Invoice with tipopedido "2" prints "Bonificacao"; any other invoice prints the
                // sale-outside-the-establishment text split over two fields; order mode prints
                // e.g. "Pedido Provisorio 815" for code 815.
                nfeprinter.genAllByFields(nfeprinter.templateNatOp1, nfeprinter.tagsNatOp1, nota ? pedido.getTipopedido().equals("2") ? new String[]{"Bonificacao", ""} : new String[]{"Venda de Mercadoria, fora do     ", "estabelecimento"} : new String[]{"Pedido Provisorio " + pedido.getCodigo(), ""});
                nfeprinter.getMobilePrinter().Reset();

                // Only the address text before the first hyphen is kept, so "Rua A - Centro" with
                // number 10 becomes "Rua A ,10".
                nfeprinter.genAllByFields(nfeprinter.templateEmitter, nfeprinter.tagsEmitter, new String[]{empresa.getRazao(), ((empresa.getEndereco()).split("-")[0] + "," + empresa.getNumero()), (cidadeEmpresa.getNome() + " - " + cidadeEmpresa.getEstado()), empresa.getCep(), empresa.getFone(), empresa.getCnpj(), empresa.getRg(), empresa.getEmail()});

                String dtEmissao = new SimpleDateFormat("dd/MM/yyyy").format(dataEmissao);
                String horaSaida = new SimpleDateFormat("HH:mm").format(dataEmissao);

                nfeprinter.getMobilePrinter().Reset();

                // Client code-name and address are padded or cut to 33 columns, the emission date
                // fills two fields, and dots are stripped from the CEP, so "12.345-678" prints as
                // "12345-678".
                nfeprinter.genAllByFields(nfeprinter.templateReceiver, nfeprinter.tagsReceiver, new String[]{FormatLeft(cliente.getCodigo() + "-" + cliente.getRazao(), 33), dtEmissao, FormatLeft(cliente.getEndereco(), 33), (cliente.getObjCidade().getNome() + " - " + cliente.getObjCidade().getEstado()), dtEmissao, cliente.getCep().replace(".", ""), cliente.getFone(), cliente.getCnpj(), horaSaida, cliente.getRg()}, 1, nfeprinter.sizeslastitem, 1);

                nfeprinter.getMobilePrinter().Reset();

                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {

                }
                // getProdutos has already sent the table header and every item row; only the
                // returned totals block is sent here.
                nfeprinter.getMobilePrinter().SendString(getProdutos(pedido.getItens()));

                nfeprinter.getMobilePrinter().Reset();

                // The promissory field is empty when getPromissoria is 0, and the client code-name
                // is fitted to 44 columns.
                nfeprinter.genNotaHeaderByFields(nfeprinter.templateHeader, nfeprinter.tagsHeader, new String[]{empresa.getRazao(), String.valueOf(pedido.getNota()), String.valueOf(pedido.getSerie() != -1 ? pedido.getSerie() : 0), Moeda.Format(pedido.getTotal()), (pedido.getPromissoria() != 0 ? (String.valueOf(pedido.getPromissoria())) : ""), FormatLeft(cliente.getCodigo() + "-" + cliente.getRazao(), 44)});

                nfeprinter.getMobilePrinter().Reset();

                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                }

                StringBuilder msg = new StringBuilder();

                // Looked up on every print, though only the promissory note uses it.
                Condpagto objCondpagto = new CondpagtoDao().Buscar(pedido.getCondpagto());

                if (pedido.getPromissoria() != 0) {

                    msg.append(ImprimirPromissoria(objCondpagto));

                }

                msg.append("\n\n\n\n\n");

                SendString(msg.toString());

            }

        } catch (Exception e) {
            throw new Exception("Problemas na impressão: " + e.getMessage(), e);
        } finally {
            if (connected) nfeprinter.disconnect();
        }

    }

    // Sends the header and each item line directly; returns the totals block
    private String getProdutos(List<PedidoItem> itens) throws UnsupportedEncodingException {
        // The replace binds only to the last literal, so only that row turns into underscores and
        // acts as the header's bottom rule.
        String linha = "\n"
                + "______________________________________________ \n"
                + "|  Unidade  | Quantidade | Unit R$ |  Total R$|\n"
                + "|           |            |         |          |\n".replace(" ", "_");
        SendString(linha);
        StringBuilder msg = new StringBuilder();
        // Each item is sent as soon as it is built: a 44-column description row, then a values
        // row; msg is then replaced for the next item.
        for (int ii = 0; ii < itens.size(); ii++) {

            PedidoItem p = itens.get(ii);
            String produto = FormatLeft(p.getDescricao(), 44);
            msg = msg.append("| ").append(produto).append("|\n");

            // Each placeholder is replaced together with its trailing spaces, giving columns of
            // 10, 11, 8 and 9; the unit price is the larger of gross and old applied price, e.g.
            // 10.00 against 12.50 prints 12.50, and the total uses the same rule.
            String formato = "| #unidade    #quantidade  #unit    #total   |\n"
                    .replace("#unidade  ", FormatLeft(p.getUnidade(), 10))
                    .replace("#quantidade", FormatRight(String.valueOf(p.getQtdvendida()), 11))
                    .replace("#unit  ", FormatRight(Moeda.Format(p.getPrecoBruto() > p.getPrecoAplicadoOld() ? p.getPrecoBruto() : p.getPrecoAplicadoOld()), 8))
                    .replace("#total   ", FormatRight(Moeda.Format(p.getTotalBruto() > p.getTotalOld() ? p.getTotalBruto() : p.getTotalOld()), 9));

            msg = msg.append(formato);
            SendString(msg.toString());
            Log.i("Linha", "Linha = " + ii);

            msg = new StringBuilder();

        }

        msg.append("|                                             |\n");

        //Totais
        double descontos = (pedido.getTotalBruto() - pedido.getTotal());

        // Discount is gross total minus net, e.g. 100.00 gross and 90.00 net give 10.00; labels
        // are right-aligned in 34 columns and amounts in 11.
        msg.append("|").append(FormatRight("Total R$", 34)).append(FormatRight(Moeda.Format(pedido.getTotalBruto()), 11)).append("|\n");
        msg.append("|").append(FormatRight("Desconto R$", 34)).append(FormatRight(Moeda.Format(descontos), 11)).append("|\n");
        msg.append("|").append(FormatRight("Liquido", 34)).append(FormatRight(Moeda.Format(pedido.getTotal()), 11)).append("|\n");
        msg.append(" _____________________________________________ \n");

        return msg.toString();
    }

    /**
     * Left-pads with spaces; a longer value keeps only its last characters, so "12345" at width 3
     * gives "345".
     */
    private String FormatRight(String data, int tamanho) {

        data = Space(tamanho - data.length()) + data;

        return data.length() > tamanho ? data.substring(data.length() - tamanho) : data;
    }

    /**
     * Right-pads with spaces and keeps the first tamanho characters, so "ABCDE" at width 3 gives
     * "ABC"; a null value throws NullPointerException at data.length().
     */
    private String FormatLeft(String data, int tamanho) {

        data = (data + Space(tamanho - data.length()));

        return data.length() > tamanho ? data.substring(0, tamanho) : data;
    }

    /**
     * Zero or a negative count yields an empty string, which is how the formatters skip padding
     * for values that are already too long.
     */
    private String Space(int tamanho) {

        String texto = "";

        for (int i = 0; i < tamanho; i++) {

            texto += " ";

        }

        return texto;
    }

    /**
     * Builds a 48-column promissory note text from the order, the stored client and the company.
     */
    private String ImprimirPromissoria(Condpagto condpagto) {

        String texto = "";

        String endereco = cliente.getEndereco() + ","
                + cliente.getBairro() + ","
                + cliente.getObjCidade().getNome() + "-"
                + cliente.getObjCidade().getEstado();
        // The total is formatted with Moeda before conversion, so the words follow that formatted
        // text.
        String valor_em_extenso = Extenso.getExtenso(Moeda.Format(pedido.getTotal()));

        Calendar prazo = Calendar.getInstance();

        // Due date counts the condition's days from the current clock, e.g. prazo 30 gives thirty
        // days after printing, not after dataEmissao.
        prazo.add(Calendar.DATE, condpagto.getPrazo());

        String vencimento = new SimpleDateFormat("dd/MM/yyyy").format(prazo.getTime());

        texto = "________________________________________________\n";
        texto = texto + "|              Nota Promissoria                |\n";
        texto = texto + "|______________________________________________|\n";
        texto = texto + "________________________________________________\n";

        // Note and promissory numbers are left-aligned in 6 columns; a longer number widens the
        // line rather than being cut.
        texto = texto + "|#" + String.format("%-6d", pedido.getNota()) + "  Vencimento: " + FormatLeft(vencimento, 15) + "Rom:" + String.format("%-6d", pedido.getPromissoria()) + "|\n";

        texto = texto + "|              Valor:R$ " + FormatLeft(Moeda.Format(pedido.getTotal()), 23) + "|\n";

        texto = texto + "|______________________________________________|\n";
        texto = texto + "________________________________________________\n";
        texto = texto + "|Pagarei por esta unica via de nota promissoria|\n";

        texto = texto + "|a " + FormatLeft(empresa.getRazao(), 44) + "|\n";
        texto = texto + "|CNPJ " + FormatLeft(empresa.getCnpj(), 41) + "|\n";
        texto = texto + "|ou sua ordem a quantia de " + FormatLeft(valor_em_extenso, 20) + "|\n";

        // Only one continuation line is added, so text in words past 66 characters (20 plus 46) is
        // not printed.
        if (valor_em_extenso.length() > 20) {
            texto = texto + "|" + FormatLeft(valor_em_extenso.substring(20), 46) + "|\n";
        }

        texto = texto + "|em moeda correspondente deste pais            |\n";
        texto = texto + "|______________________________________________|\n";
        texto = texto + "________________________________________________\n";
        texto = texto + "|                  Emitente:                   |\n";
        texto = texto + "|Razao:" + FormatLeft((cliente.getCodigo() + "-" + cliente.getRazao()), 40) + "|\n";
        texto = texto + "|CNPJ:" + FormatLeft(cliente.getCnpj(), 41) + "|\n";
        texto = texto + "|Endereco:" + FormatLeft(endereco, 37) + "|\n";
        // The address wraps the same way: 37 characters, then 46 more, and anything past 83 is
        // dropped.
        if (endereco.length() > 37) {
            texto = texto + "|" + FormatLeft(endereco.substring(37), 46) + "|\n";
        }

        texto = texto + "|______________________________________________|\n";
        texto = texto + "________________________________________________\n";
        texto = texto + "|                                              |\n";
        texto = texto + "|DATA " + new SimpleDateFormat("dd/MM/yyyy").format(dataEmissao) + "    ___________________________|\n";
        texto = texto + "|______________________________________________|\n";
        texto = texto + "|www.empresa.example                           |\n";

        return texto;
    }

    /**
     * Every block goes out followed by a Reset and a 50 ms pause; an interruption is logged and
     * the pause ends early.
     */
    private void SendString(String texto) throws UnsupportedEncodingException {

        nfeprinter.getMobilePrinter().SendString(texto);
        nfeprinter.getMobilePrinter().Reset();

        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            Logger.getLogger(NotaFiscalSimplificada.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
