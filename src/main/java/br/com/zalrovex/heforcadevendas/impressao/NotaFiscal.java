/*
 * Fills an HTML invoice template from the app assets with data from an order, its Nfe record and
 * the company record, saves the result to external storage and opens it in another app.
 * ImprimirNota drives the sequence. It writes a CODE_128 barcode JPEG of the access key, loads the
 * template into the field nota, and lets AdicionarInformacoesBasicas,
 * AdicionarInformacoesdeCalculo and fillProducts replace placeholder tokens in that field. It then
 * appends the result to notas, writes notas to a file and opens that file. The replacement steps
 * only work after the template has been loaded into nota, since every replacement edits that one
 * field.
 */
package br.com.zalrovex.heforcadevendas.impressao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import br.com.zalrovex.heforcadevendas.controle.EmpresaCon;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoItem;
import br.com.zalrovex.heforcadevendas.util.BarcodeUtil;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import com.google.zxing.BarcodeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe que fará e gerenciará a impressão do documento de DANFE.
 */
public class NotaFiscal {

	/**
	 * Working HTML text. While reading, it holds one template line at a time. Afterwards it holds
	 * the whole template, whose tokens are replaced in place.
	 */
	private String nota;
	/**
	 * Collects every filled note produced by this instance. It is never reset, so a second
	 * ImprimirNota call on the same object writes both notes into the file.
	 */
	private String notas = "";
	private int pagAtual;
	private int pagTotal;
	/**
	 * Set when the object is built, so the emission date, exit date and exit time all show
	 * construction time rather than print time.
	 */
	private final Date dataEmissao = new Date();
	private final Pedido pedido;
	private final Nfe nfe;
	private final Context context;
	/**
	 * Loaded once when the object is built; its fields fill the emitter block.
	 */
	private final Empresa empresa = new EmpresaCon().Buscar();
	/**
	 * Starts as the order's item count, and getSpace lowers it when there are more than 23 items,
	 * so a later call sees the reduced value.
	 */
	private Integer quantidadeItemNota;
	private final static int WHITE = 0xFFFFFFFF;
	private final static int BLACK = 0xFF000000;

	public NotaFiscal(Context context, Pedido pedido, Nfe nfe) {
		this.context = context;
		this.pedido = pedido;
		this.nfe = nfe;
		quantidadeItemNota = pedido.getItens().size();
	}

	/**
	 * Procedimento que gerencia a operação
	 * @throws Exception Lança exceção caso ocorra algum erro
	 */
	public void ImprimirNota() throws Exception {
		StringBuilder html = new StringBuilder();
		nota = "";
		//gera a imagem do código de barras
		Bitmap codigoBarras = BarcodeUtil.encodeAsBitmap(nfe.getChave(),BarcodeFormat.CODE_128,300,150);
		File caminho;
		// Below Android R, the files go to the root of shared external storage; from R on, they go
		// to the app's own external files directory. The HTML file makes the same choice, so the
		// barcode image and the HTML end up in the same directory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			caminho = new File(Environment.getExternalStorageDirectory(), "mybarcode.jpg"); //cria a imagem no armazenamento externo
		}else {
			caminho = new File(context.getExternalFilesDir(null).getAbsolutePath(), "mybarcode.jpg"); //cria a imagem no armazenamento do app
		}
		OutputStream outStream = new FileOutputStream(caminho);
		//cria a imagem usando o formato JPEG com qualidade 85
		codigoBarras.compress(Bitmap.CompressFormat.JPEG, 85, outStream); 
		outStream.flush();
		outStream.close();

		//Adiciona a imagem na galeria do celular
		MediaStore.Images.Media.insertImage(context.getContentResolver(), caminho.getAbsolutePath(), caminho.getName(), caminho.getName());
		
		// Both counters are fixed at 1, so the note always reports page 1 of 1.
		pagTotal = 1;
		pagAtual = 1;
		
		//Abrir o arquivo html e começar a preencher os campos
		BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("notafiscal.html"), StandardCharsets.ISO_8859_1));
		while ((nota = br.readLine()) != null) {
			html.append(nota); 
			html.append("\n");
		}
		br.close();
		nota = html.toString();
		// The header and total blocks are filled before the product rows; all three steps edit the
		// same nota text.
		AdicionarInformacoesBasicas();
		AdicionarInformacoesdeCalculo();
		fillProducts();
		notas += nota;

		File novaNota; //novo arquivo html que será exibido para impressão
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			novaNota = new File(Environment.getExternalStorageDirectory(), "notafiscalnova.html");
		}else {
			novaNota = new File(context.getExternalFilesDir(null).getAbsolutePath(), "notafiscalnova.html");
		}
		// try-with-resources closes the writer even when the write throws.
		try (FileWriter writer = new FileWriter(novaNota)) {
			writer.write(notas);
		}

		AbrirArquvio(novaNota);
	}

	/**
	 * Replaces every occurrence of the token, not just the first, with the HTML-escaped text of
	 * valor. A null valor throws NullPointerException from toString.
	 */
	private void add(String constante, Object valor) {
		nota = nota.replace(constante, TextUtils.htmlEncode(valor.toString()));
	}

	/**
	 * Builds one row per order item from getRow and joins the rows in item order. It then puts all
	 * rows into the {produtos} token and the padding from getSpace into the {espaco} token.
	 */
	private void fillProducts() {
		String produtos = "";
		for (PedidoItem item : pedido.getItens()) {
			// Text fields are HTML-escaped, CST is truncated to an int and quantity is written as
			// is. The ICMS base shows the item's sale price only when its ICMS rate is non-zero;
			// with a rate of 0 it shows 0.
			produtos += getRow().replace(Constantes.produtoCodigo, TextUtils.htmlEncode(item.getCodigo()))
							.replace(Constantes.produtoDescricao, TextUtils.htmlEncode(item.getDescricao()))
							.replace(Constantes.produtoNcm, TextUtils.htmlEncode(item.getNcm()))
							.replace(Constantes.produtoCst, String.valueOf((int) item.getCst()))
							.replace(Constantes.produtoCfop, TextUtils.htmlEncode(item.getCfop()))
							.replace(Constantes.produtoUnidade, TextUtils.htmlEncode(item.getUnidade()))
							.replace(Constantes.produtoQuantidade, String.valueOf(item.getQtdvendida()))
							.replace(Constantes.produtoValorUnitario, Moeda.Format(item.getPrecovendido()))
							.replace(Constantes.produtoValorTotal, Moeda.Format(item.getTotalLiquido()))
							.replace(Constantes.produtoAliquotaIcms, Moeda.Format(item.getAliquotaIcms()))
							.replace(Constantes.produtoValorIcms, Moeda.Format(item.getTotalICMS()))
							.replace(Constantes.produtoBcIcms, Moeda.Format(item.getAliquotaIcms() != 0 ? item.getPrecovenda() : 0));
		}
		nota = nota.replace(Constantes.produtos, produtos);
		String espaco = getSpace();
		nota = nota.replace(Constantes.produtosEspaco, espaco);
	}

	/**
	 * Pads the product table with <br> tags. For up to 23 items it returns one tag plus 48 −
	 * 2×items, so 10 items give 1 + 28 = 29 tags and 0 items give 49. For more than 23 items it
	 * returns three tags and subtracts 23 from quantidadeItemNota, so 30 becomes 7.
	 */
	private String getSpace() {
		String space = "<br>";
		if (quantidadeItemNota >23){
			quantidadeItemNota = quantidadeItemNota - 23;
			for (int i = 0; i < 2 ; i++ ){
				space +="<br>";
			}
		}else {
			for (int i = 0; i < 48-(quantidadeItemNota * 2 ); i++) {
				space += "<br>";
			}
		}

		return space;
	}

	/**
	 * Método que abrirá o HTML de forma externa. Um programa exterior ao serviço será utilizado.
	 * @param arquivo Arquivo que será exibido
	 * @throws IOException Lança exceção de I/O, caso encontre erro
	 */
	private void AbrirArquvio(File arquivo) throws IOException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Only the single package named here may handle the view. If it is missing, startActivity
		// fails and that is raised as IOException; any other failure is raised as it is.
		intent.setPackage("com.dynamixsoftware.printershare");
		intent.setDataAndType(Uri.fromFile(arquivo), "text/html");
		try {
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e) {
			throw new IOException("Aplicativo necessário não encontrado.", e);
		}
	}

	/**
	 * Fills the page counters, the note identifiers, a fixed nature-of-operation text, the emitter
	 * block from empresa and the recipient block from the order's client.
	 */
	private void AdicionarInformacoesBasicas() {
		add(Constantes.pagAtual, pagAtual);
		add(Constantes.pagTotal, pagTotal);
		add(Constantes.serie, nfe.getSerie());
		add(Constantes.nota, nfe.getNota());
		add(Constantes.protocolo, nfe.getProtocolo());
		add(Constantes.chaveAcesso, nfe.getChave());
		add(Constantes.naturezaOperacao, "VENDA DE MERCADORIA FORA DO ESTABELECIMENTO");
		add(Constantes.emissorBairro, empresa.getBairro());
		add(Constantes.emissorCidade, empresa.getObjCidade().getNome());
		add(Constantes.emissorCnpj, empresa.getCnpj());
		// Keeps only the text before the first hyphen, so "Rua A, 10 - Centro" becomes "Rua A, 10
		// ".
		add(Constantes.emissorEndereco, empresa.getEndereco().split("-")[0]);
		add(Constantes.emissorEstado, empresa.getObjCidade().getEstado());
		add(Constantes.emissorInscEst, empresa.getRg());
		add(Constantes.emissorRazao, empresa.getRazao());
		add(Constantes.emissorTelefone, empresa.getFone());
		add(Constantes.destinatarioBairro, pedido.getObjCliente().getBairro());
		add(Constantes.destinatarioCep, pedido.getObjCliente().getCep());
		add(Constantes.destinatarioCidade, pedido.getObjCliente().getObjCidade().getNome());
		add(Constantes.destinatarioCnpj, pedido.getObjCliente().getCnpj());
		add(Constantes.destinatarioEndereco, pedido.getObjCliente().getEndereco());
		add(Constantes.destinatarioEstado, pedido.getObjCliente().getObjCidade().getEstado());
		add(Constantes.destinatarioRazao, pedido.getObjCliente().getRazao());
		add(Constantes.destinatarioInscEst, pedido.getObjCliente().getRg());
		add(Constantes.destinatarioTelefone, pedido.getObjCliente().getFone());
	}

	private void AdicionarInformacoesdeCalculo() {
		// The stored rate is a percentage, so 18 becomes 0.18. With an order total of 200.00, the
		// ICMS value is 36.00. The value is computed from the order total rather than summed from
		// the items' ICMS.
		Double aliquotaIcms = new PermissaoDao().Buscar().getAliquotaIcms() / 100.0;
		add(Constantes.valorIcms, Moeda.Format(aliquotaIcms * pedido.getTotal()));
		add(Constantes.valorLiquido, Moeda.Format(pedido.getTotal()));
		add(Constantes.valorBruto, Moeda.Format(pedido.getTotalBruto()));
		// The discount is gross minus net, shown as 0 when negative: gross 100 and net 90 give 10,
		// while net 105 gives 0.
		Double desconto = pedido.getTotalBruto() - pedido.getTotal();
		add(Constantes.valorDesconto, Moeda.Format(desconto < 0 ? 0 : desconto));
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		add(Constantes.dataEmissao, sdf.format(dataEmissao));
		add(Constantes.dataSaida, sdf.format(dataEmissao));
		SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
		add(Constantes.horaSaida, sdfHora.format(dataEmissao));
	}
	
	/**
	 * Returns the markup for one product row. Its tokens must match the product constants exactly,
	 * including the spelling {produto_desricao}, or the replace calls leave them in place.
	 */
	private String getRow() {
		return "</tr>\n    <tr>\n    <td  style=\"border-collapse: collapse; border-right: 2px solid #000000;\">\n      <dadosNota>\n  \t    {produto_codigo}\n     </dadosNota>    \n    </td>\n    <td height=\"18\" align=\"left\"  valign=\"top\" style=\"border-right: 2px solid  \n    \t#000000;\">\n      <dadosNota>\n\t  \t{produto_desricao}\n      </dadosNota>\n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n      <dadosNota>\n\t  \t{produto_ncm}\n      </dadosNota> \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n\t  <dadosNota>\n\t  \t{produto_cst}\n      </dadosNota>    \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n      <dadosNota>\n\t  \t{produto_cfop}\n      </dadosNota>   \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n     <dadosNota>\n  \t    {produto_unidade}\n     </dadosNota>    \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n      <dadosNota>\n  \t  \t{produto_quantidade} \n      </dadosNota>    \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid \n    \t#000000;\">\n      <dadosNota>\n\t  \t{produto_valor_unitario}\n      </dadosNota>   \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid\n    \t #000000;\">\n     <dadosNota>\n  \t    {produto_valor_total}\n     </dadosNota>    \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid\n    \t #000000;\">\n      <dadosNota>\n  \t  \t{produto_bc_icms}\n      </dadosNota>  \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\" style=\"border-right: 2px solid\n    \t #000000;\">\n      <dadosNota>\n  \t  \t{produto_aliquota_icms} \n      </dadosNota>    \n    </td>\n    <td height=\"18\"  align=\"center\"  valign=\"top\">\n     <dadosNota>\n\t  \t{produto_valor_icms}\n     </dadosNota>   \n    </td>\n  </tr>";
	}

	/**
	 * Placeholder tokens, matched literally against the template and the row markup. Replacing a
	 * token the text does not contain has no effect.
	 */
	private class Constantes {

		public static final String chaveAcesso = "{chave_acesso}";
		public static final String produtosEspaco = "{espaco}";
		public static final String dataEmissao = "{data_emissao}";
		public static final String horaSaida = "{hora_saida}";
		public static final String dataSaida = "{data_saida}";
		public static final String protocolo = "{protocolo}";
		public static final String baseIcmsSubs = "{base_icms_sub}";
		public static final String valorIcms = "{valor_icms}";
		public static final String valorIcmsSubs = "{valor_icms_sub}";
		public static final String valorDesconto = "{valor_desconto}";
		public static final String valorBruto = "{valor_bruto}";
		public static final String valorLiquido = "{valor_liquido}";
		
		// dados emissor
		public static final String emissorRazao = "{emissor_razao}";
		public static final String emissorEndereco = "{emissor_endereco}";
		public static final String emissorBairro = "{emissor_bairro}";
		public static final String emissorCidade = "{emissor_cidade}";
		public static final String emissorTelefone = "{emissor_telefone}";
		public static final String emissorCnpj = "{emissor_cnpj}";
		public static final String emissorInscEst = "{emissor_inscricao_estadual}";
		public static final String emissorEstado = "{emissor_estado}";		
		
		// Dados destinatário
		public static final String destinatarioRazao = "{destinatario_razao}";
		public static final String destinatarioEndereco = "{destinatario_endereco}";
		public static final String destinatarioBairro = "{destinatario_bairro}";
		public static final String destinatarioCidade = "{destinatario_cidade}";
		public static final String destinatarioTelefone = "{destinatario_telefone}";
		public static final String destinatarioCnpj = "{destinatario_cnpj}";
		public static final String destinatarioInscEst = "{destinatario_inscricao_estadual}";
		public static final String destinatarioEstado = "{destinatario_estado}";
		public static final String destinatarioCep = "{destinatario_cep}";
		
		// produtos
		public static final String produtoCodigo = "{produto_codigo}";
		public static final String produtoDescricao = "{produto_desricao}";
		public static final String produtoNcm = "{produto_ncm}";
		public static final String produtoCst = "{produto_cst}";
		public static final String produtoCfop = "{produto_cfop}";
		public static final String produtoUnidade = "{produto_unidade}";
		public static final String produtoQuantidade = "{produto_quantidade}";
		public static final String produtoValorUnitario = "{produto_valor_unitario}";
		public static final String produtoValorTotal = "{produto_valor_total}";
		public static final String produtoBcIcms = "{produto_bc_icms}";
		public static final String produtoAliquotaIcms = "{produto_aliquota_icms}";
		public static final String produtoValorIcms = "{produto_valor_icms}";
		public static final String produtos = "{produtos}";
		
		// paginação
		public static final String pagAtual = "{pag_atual}";
		public static final String pagTotal = "{pag_total}";
		
		// dados da nota e pedido
		public static final String nota = "{nota}";
		public static final String serie = "{serie}";
		public static final String naturezaOperacao = "{natureza_operacao}";
	}
 
}
