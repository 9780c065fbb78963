/*
 * Lists the orders stored on the device, filtered to all, transmitted or not transmitted ones. It
 * shows the total sold and, when price protection is on, a margin figure, and offers actions for
 * each order on tap. A row tap loads the order and its client into the shared Principal fields,
 * then shows one of two menus chosen by Principal.transmicao: local actions (open, items, delete,
 * audit log) or remote ones (transmit, check invoice, request boleto). Transmission chains
 * background tasks through OnResult, where a new client is sent first and only its success starts
 * the order upload. Listar rebuilds the list and totals after most actions and on resume, and
 * onResume and onBackPressed clear the shared order and client.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.ListAdapter;
import br.com.zalrovex.heforcadevendas.adapters.PedidosAdapter;
import br.com.zalrovex.heforcadevendas.adapters.SpinnerAdapter3;
import br.com.zalrovex.heforcadevendas.conexao.GPS;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.PedidoCon;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.PedidoBoleto;
import br.com.zalrovex.heforcadevendas.modelo.Response;
import br.com.zalrovex.heforcadevendas.service.RetrofitConfig;
import br.com.zalrovex.heforcadevendas.task.ChecarNotaTask;
import br.com.zalrovex.heforcadevendas.task.EnviarClienteTask;
import br.com.zalrovex.heforcadevendas.task.EnviarPedidoTask;
import br.com.zalrovex.heforcadevendas.task.OnTaskResult;
import br.com.zalrovex.heforcadevendas.util.Dispositivo;
import br.com.zalrovex.heforcadevendas.util.Executor;
import br.com.zalrovex.heforcadevendas.util.MessageView;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ConsultaPedido extends AppCompatActivity implements OnTaskResult {
	private ListView LV;
	private Spinner sFiltro;
	private TextView TVTotal;

    /**
     * Recreated on every Listar call; row taps read order codes from it, so it must match the list
     * currently shown.
     */
    private PedidosAdapter pedidosAdapter;
	private ListAdapter listAdapter;
    /**
     * Order being transmitted, copied from Principal.pedido when the user confirms sending;
     * EnviarPedido reads it, also when it runs later from OnResult after a new client was sent.
     */
    private Pedido pedido;
    private SpinnerAdapter3 spinnerAdapter;

	private String texto1, texto2;
    /**
     * Used in OnResult to save the client once its upload has succeeded.
     */
    private final ClienteCon clienteController = new ClienteCon();
	private PedidoDao pedidoDao = new PedidoDao();

    Double TotalVendas = 0.0;
	
	/**
	 * Binds the views and wires the filter spinner and the row tap handler; onCreate calls it
	 * before the first Listar, which reads spinnerAdapter, listAdapter and LV.
	 */
	private void InicializarComponentes(){
		sFiltro = findViewById(R.id.ConsPedS1);
		TVTotal = findViewById(R.id.tvTotal);
		LV = findViewById(R.id.ConsPedLV1);

        listAdapter = new ListAdapter(this, LV, R.layout.pedido_row);
		spinnerAdapter = new SpinnerAdapter3(this, sFiltro);
		// The position of each entry is the filter code Listar tests: 0 for all, 1 for
		// transmitted, 2 for not transmitted.
		spinnerAdapter.Add("Todos");
		spinnerAdapter.Add("Transmitidos");
		spinnerAdapter.Add("Não Transmitidos");
		sFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The selection is stored in the adapter before Listar runs, because Listar reads
				// the filter from there.
				spinnerAdapter.setSelectedItem(position);
				Listar();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position,long id) {
				// Menu used when Principal.transmicao is false; the switch further down maps
				// positions 0 to 3 to the listeners in this order.
				final CharSequence[] items = { "Abrir", "Itens", "Excluir", "Auditoria"};
				// Transmission menus: an order at status "0" only offers Transmitir, any other
				// status also offers Checar Nota and Gerar Boleto, whose positions 1 and 2 match
				// the switch cases.
				final CharSequence[] opcoes = { "Transmitir" };
				final CharSequence[] opcoes2 = { "Transmitir","Checar Nota","Gerar Boleto" };
                // The adapter returns the order code for the tapped row, not the row index, and
                // Buscar looks the order up by that code.
                final int codigoPedido = pedidosAdapter.getPedidoCod(position);
				Log.i("CODIGO PEDIDO", String.valueOf(codigoPedido));
				// The loaded order and client become shared state, read by the dialogs below and
				// by the screens they open.
				Principal.pedido = pedidoDao.Buscar(codigoPedido);
				Principal.cliente = new ClienteCon().Buscar(Principal.pedido.getCliente());
                view.setBackgroundColor(Color.rgb(233, 125, 1));
				AlertDialog.Builder builder = new AlertDialog.Builder(ConsultaPedido.this);
				builder.setTitle("Selecione a Opcão Desejada!");
				// The same tap shows a different menu depending on Principal.transmicao.
				if(Principal.transmicao == false){
					final DialogInterface.OnClickListener clickListenerItens = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							/* Consultar Itens */
							if(Principal.pedido != null){
								Intent intent = new Intent(ConsultaPedido.this, ConsultaPedidoItens.class);
								startActivity(intent);
							}
						}
					};
					final DialogInterface.OnClickListener clickListenerAbrir = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							if(Principal.pedido != null){
								//Verifica se o pedido já foi exportado, se sim não permite editar
								if(Principal.pedido.getExportado().equals("0")){
									// These flags are set before PedidoInformacao starts; onResume
									// resets both to false when this screen comes back.
									Principal.pedidoAberto = true;
									Principal.pedidoNovo = false;
									Intent intent = new Intent(ConsultaPedido.this, PedidoInformacao.class);
									startActivity(intent);
								}else
									mensagemExibir("Atenção", "Pedido ja Transmitido!");
							}
							// Runs whether or not the order was opened.
							Listar();
						}
					};
					final DialogInterface.OnClickListener clickListenerExcluir = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							/*Excluir o Pedido*/
							if(Principal.pedido == null) {
                                return;
                            }
                            // Status "2" (transmitted and accepted) and "1" (waiting for a status
                            // change) block deletion; any other status, including "0" and "3",
                            // reaches the confirmation dialog.
                            if("2".equals(Principal.pedido.getExportado())){
                                mensagemExibir("Atenção!", "Pedido não pode ser Excluído.\nPedido já Transmitido e Aceito.");
                            }else if("1".equals(Principal.pedido.getExportado())){
                                mensagemExibir("Atenção!", "Pedido não pode ser Excluído.\nAguardando Alteração no Status do Pedido.");
                            }else{
                                DialogInterface.OnClickListener confirmar = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE: //Confirmar
                                            PedidoCon pedidoController = new PedidoCon();
                                            // After deletion the shared order and client are
                                            // cleared, so no later action works on the removed
                                            // order.
                                            pedidoController.Excluir(Principal.pedido);
                                            Principal.pedido = null;
                                            Principal.cliente = null;
                                            Toast.makeText(ConsultaPedido.this,"Pedido Excluído com Sucesso!", Toast.LENGTH_SHORT).show();
                                            Listar();
                                            break;
                                        default:
                                            break;
                                    }
                                    }
                                };
                                DialogInterface.OnClickListener cancelar = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                Listar();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                // Deletion needs an explicit Sim; the dialog is not cancelable, so
                                // it closes only through one of its two buttons.
                                AlertDialog.Builder alert = new AlertDialog.Builder(ConsultaPedido.this);
                                android.app.AlertDialog dialog2 = alert.create();
                                dialog2.setTitle("Exclusão de Pedido!");
                                dialog2.setMessage("Tem Certeza que Deseja Excluir Este Pedido?");
                                dialog2.setButton("Sim", confirmar);
                                dialog2.setButton2("Não",cancelar);
                                dialog2.setCancelable(false);
                                dialog2.show();
                            }
						}
					};
					final DialogInterface.OnClickListener clickListenerAuditoria = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							Intent intent = new Intent(ConsultaPedido.this, PedidoLog.class);
                    		// PedidoLog receives the order code as the PEDIDO extra.
                    		intent.putExtra("PEDIDO", Principal.pedido.getCodigo());
                    		startActivity(intent);
						}
					};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item){
								case 0:
									clickListenerAbrir.onClick(dialog, item);
									break;
								case 1:
									clickListenerItens.onClick(dialog, item);
									break;
								case 2:
									clickListenerExcluir.onClick(dialog, item);
									break;
								case 3:
									clickListenerAuditoria.onClick(dialog, item);
									break;
							}
						}
					});
				}else if(Principal.transmicao == true){
					/*Verifica se o pedido já foi exportado, se sim permite também checar nota e gerar boleto*/
					CharSequence[] items1;
					// Any status other than "0" means the order has already gone out, so the
					// invoice and boleto options are offered too.
					if(!"0".equals(Principal.pedido.getExportado())){
						items1 = opcoes2;
					} else {
						items1 = opcoes;
					}
					builder.setItems(items1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item){
								case 0:
									// A second dialog is created from the same builder for the
									// yes/no confirmation, and the item list is dismissed before
									// it is shown.
									AlertDialog dialog2 = builder.create();
									dialog2.setTitle("Transmissão de Pedido");
									dialog2.setMessage("Deseja Enviar Este Pedido?");
									dialog2.setButton("Sim", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// The status is checked again here: "2" (accepted) and
											// "3" (cancelled) cannot be resent, and every other
											// status goes on to transmission.
											if("2".equals(Principal.pedido.getExportado())){
												mensagemExibir("Atenção!", "Pedido já Transmitido e Aceito.\nPedido não pode ser Retransmitido.");
												ConsultaPedido.this.Listar();
											}else if("3".equals(Principal.pedido.getExportado())){
												mensagemExibir("Atenção!", "Pedido já Transmitido e cancelado.\nPedido não pode ser Retransmitido.");
												ConsultaPedido.this.Listar();
											}else{
												ClienteCon clienteCon = new ClienteCon();
												Cliente cliente = clienteCon.Buscar(Principal.pedido.getCliente());
												pedido = Principal.pedido;
												/* Verifica se o cliente é Novo, se sim envia primeiro o cliente; o pedido segue em OnResult*/
												if(cliente.isNovo()) {
                                                    EnviarCliente();
                                                } else {
                                                    EnviarPedido();
                                                }
											}
										}
									});
									dialog2.setButton2("Não", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											ConsultaPedido.this.Listar();
										}
									});
									dialog.dismiss();
									dialog2.show();
									break;
								case 1:
									// The result comes back to OnResult under
									// ChecarNotaTask.identificador. Series and invoice number are
									// held as strings and parsed here, so a non-numeric value
									// throws NumberFormatException.
									ChecarNotaTask checarNotaTask = new ChecarNotaTask(ConsultaPedido.this);
									checarNotaTask.setOnTaskResult(ConsultaPedido.this);
									checarNotaTask.execute(Integer.valueOf(Principal.pedido.getSerie()), Integer.valueOf(Principal.pedido.getNota()));
									break;
								case 2:
									// The request is built and sent in executorBackground, and its
									// return value is handed to executorFinish.
									Executor.start(ConsultaPedido.this, "Enviando requisição para gerar boleto", new Executor.ExecutorListener() {
										@Override
										public Object executorBackground(Executor executor) {
											PedidoBoleto pedidoBoleto = new PedidoBoleto();
											Pedido pedido = Principal.pedido;
											pedidoBoleto.setPedido(pedido.getCodigo());
											pedidoBoleto.setValorTotal(Moeda.Format2(pedido.getTotal()));
											pedidoBoleto.setCliente(pedido.getObjCliente().getCnpj());
											pedidoBoleto.setEmpresa(1);
											pedidoBoleto.setCondicaoPagamento(pedido.getCondpagto());
											pedidoBoleto.setData(pedido.getData());

											// Synchronous Retrofit call; the response body becomes
											// the result, or null when the call throws
											// IOException.
											Call<Response> requisicao = RetrofitConfig.instance().getBoletoService().CreateBoleto(Dispositivo.getId(), pedidoBoleto);
											try {
												return requisicao.execute().body();
											} catch (IOException e) {
												e.printStackTrace();
											}
											return null;
										}

										@Override
										public void executorFinish(Object resultado) {
											Response resposta = (Response) resultado;
											// A null result (I/O failure or empty body) and any
											// status other than OK both show the failure message.
											if(resposta != null && resposta.getStatus() == Response.Status.OK) {
												MessageView.ShowInfo(ConsultaPedido.this, "Gerar boleto", "Requisição feita com sucesso.");
											}else {
												MessageView.ShowInfo(ConsultaPedido.this, "Gerar boleto", "Requisição mal sucedida.");
											}
										}
									});
									break;
							}
						}
					});
				}
				builder.setCancelable(true);
				builder.create().show();
				// Listar runs right after the menu is shown, before the user picks anything.
				Listar();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conspedido);
		InicializarComponentes();
		// Listar needs the adapters created by InicializarComponentes.
		Listar();
	}

	@Override
	protected void onResume() {
		// Refreshes the list, then clears the shared order, client and edit flags so that no order
		// stays selected when another screen returns here; a new row tap loads them again.
		Listar();
		super.onResume();
		Principal.pedido = null;
		Principal.cliente = null;
		Principal.pedidoAberto = false;
        Principal.pedidoNovo = false;
	}
	
	@Override
	public void onBackPressed() {
		// Clears the shared order and client before the screen closes.
		Principal.pedido = null;
		Principal.cliente = null;
		finish();
		super.onBackPressed();
	}
	
	/*------------------------------------------------------------------------------------------*/
	/* Método Listar                                                                            */
	/*                                                                                          */
	/* Retorno: Nenhum                                                                          */
	/* Parâmetros: Nenhum                                                                       */
	/*                                                                                          */
	/* Descrição: Método para listar os pedidos na ListView                                     */
	/*------------------------------------------------------------------------------------------*/
	public void Listar(){
		listAdapter.Clear();
		List<Pedido> pedidos = new ArrayList<>();
		// Filter 0 lists everything from BuscarIgnora; filter 1 keeps statuses "1", "2" and "3"
		// from the same query; filter 2 keeps status "0" but reads from pedidoDao.Buscar instead.
		if(spinnerAdapter.getSelectedItem() == 0){
			pedidos = pedidoDao.BuscarIgnora();
		}else if(spinnerAdapter.getSelectedItem() == 1){
			for (Pedido p: pedidoDao.BuscarIgnora()) {
				if(p.getExportado().equals("1") || p.getExportado().equals("2") || p.getExportado().equals("3")){
					pedidos.add(p);
				}
			}
		}else if(spinnerAdapter.getSelectedItem() == 2){
			for (Pedido p: pedidoDao.Buscar()) {
				if(p.getExportado().equals("0")){
					pedidos.add(p);
				}
			}
		}
        // A new PedidosAdapter replaces the ListView's adapter on every call.
        pedidosAdapter = new PedidosAdapter(this, 0, pedidos, -1);
        LV.setAdapter(pedidosAdapter);
        // Only statuses "1" and "2" in the filtered list count, using getTotalBanco: orders at "0"
        // for 100, "2" for 50 and "3" for 30 give 50, and filter 2 always gives 0.
        double dTotal = 0;
        for(Pedido p: pedidos) {
			if(p.getExportado().equals("1") || p.getExportado().equals("2")){
				dTotal = dTotal + p.getTotalBanco();
			}
		}
		TVTotal.setText("Total Vendido : R$ " + Moeda.Format(dTotal));

		// When getPrecoProtegido is 0 the margin panel is hidden; otherwise it shows
		// getTotalGordura minus getTotalAcumulado, so 500 and 320 show 180.
		if(new PermissaoDao().Buscar().getPrecoProtegido() == 0){
			findViewById(R.id.linearLayout).setVisibility(View.GONE);
		}else{
			double gordura = new PedidoDao().getTotalGordura() - new PedidoDao().getTotalAcumulado();
			TextView tvGordura = findViewById(R.id.tvGordura);
			tvGordura.setText("R$ "+ Moeda.Format(gordura));
		}
	}
	
	/**
	 * Shows a dialog with a single OK button; used for blocked actions and for upload errors.
	 */
	public void mensagemExibir(String _titulo, String _mensagem) {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle(_titulo);
		alert.setMessage(_mensagem);
		alert.setNeutralButton("OK", null);
		alert.show();
    }

	/**
	 * Stamps the current GPS.latitude and GPS.longitude on the order and uploads it; the result
	 * arrives in OnResult under EnviarPedidoTask.ID. The pedido field must be set first.
	 */
	private void EnviarPedido(){
		EnviarPedidoTask enviarPedidoTask = new EnviarPedidoTask(this);
		enviarPedidoTask.setOnTaskResult(this);
        pedido.setLatitude(GPS.latitude);
        pedido.setLongitude(GPS.longitude);

		enviarPedidoTask.execute(pedido);
	}
	/**
	 * Uploads the shared Principal.cliente; OnResult continues with the order only if this
	 * succeeds.
	 */
	private void EnviarCliente(){
        EnviarClienteTask enviarClienteTask = new EnviarClienteTask(this);
		enviarClienteTask.setOnTaskResult(this);
		enviarClienteTask.execute(Principal.cliente);
	}
	@Override
	public void OnResult(Object resultado, int requestCode) {
		if(requestCode == EnviarClienteTask.ID) {
			// The client task reports failure as null, "", "0" or a "#" reason; the order is not sent.
			// On success the client is marked as no longer new and saved before the order goes out.
			if (resultado == null || resultado.toString().equals("") || resultado.toString().equals("0") || resultado.toString().startsWith("#")) {
				Toast.makeText(this, "Erro ao Enviar Pedido,Novo Cliente,PF!" + (resultado != null && resultado.toString().startsWith("#") ? "\n" + resultado : ""), Toast.LENGTH_LONG).show();
				return;
			}
			Principal.cliente.setNovo("0");
			clienteController.Alterar(Principal.cliente);
			EnviarPedido();
		}else if(requestCode == EnviarPedidoTask.ID){
			// The order task reports success as the text "true"; any other result text is shown to
			// the user as the message.
			if(resultado.toString().equals("true")){
				Toast.makeText(this, "Pedido Enviado com Sucesso!", Toast.LENGTH_LONG).show();
				Listar();
			}else{
				mensagemExibir("", resultado.toString());
			}
		}else if (requestCode == ChecarNotaTask.identificador) {
			// A returned invoice is stored locally through NfeDao.Replace; a null result stores
			// nothing.
			if(resultado == null) {
				new Nfe();
			} else {
				NfeDao.Replace(((Nfe) resultado));
			}
		}
	}
}
