/*
 * Stores and reads rows of the UltimopedidoItens table through the Connection held in con.
 * InserirAt writes many items as INSERT ... SELECT statements chained with UNION SELECT, run in
 * batches. Inserir writes one row with bound parameters. Buscar reads the rows for one pedido and
 * romaneio pair. Each method calls con.Fechar() once its statements have run.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.UltimoPedidoItem;

import java.util.ArrayList;
import java.util.List;

public class UltimopedidoItemDao {
	

	
	private Connection con = new Connection();
	
	
	/**
	 * Each item adds one SELECT of five quoted literals, followed by UNION SELECT. Every 499 items
	 * the chain is trimmed and run, and whatever is left over runs after the loop. An empty list
	 * runs nothing but still reaches con.Fechar(). A list of exactly 499 items runs one statement
	 * and leaves nothing over.
	 */
	public void InserirAt(List<UltimoPedidoItem> lista) {
		StringBuilder comando = new StringBuilder();
		comando.append("INSERT INTO UltimopedidoItens(  produto,  pedido,  romaneio,  qtd, precoavista ) select");
		
		StringBuilder valores = new StringBuilder();
		
		int cont = 0;
		for (UltimoPedidoItem item : lista) {
			++cont;
			
			// aspas simples do produto são duplicadas para não quebrar o literal SQL
			valores.append(" '"+String.valueOf(item.getProduto()).replace("'", "''")
					+"', '"+item.getPedido()
					+"', '"+item.getRomaneio()
					+"', '"+item.getQtd()
					+"', '"+item.getPrecoAVista()+"' UNION SELECT");
			
			
			// executa em lotes de 499 linhas
			if (cont == 499) {
				// " UNION SELECT" is 13 characters, so cutting 12 drops the trailing "UNION
				// SELECT" and keeps one space. For example, " 'A', '1', '2', '3', '4.5' UNION
				// SELECT" becomes " 'A', '1', '2', '3', '4.5' ".
				comando.append(valores.toString().substring(0, valores.toString().length() - 12));
				con.Executar(comando.toString());
				comando = new StringBuilder();			
				comando.append("INSERT INTO UltimopedidoItens(  produto,  pedido,  romaneio,  qtd, precoavista ) select");
				cont = 0;
				valores = new StringBuilder();
			}
		}
		
		if (!valores.toString().equals("")) {
			comando.append(valores.toString().substring(0, valores.toString().length() - 12));
			con.Executar(comando.toString());
		}
		
		con.Fechar();
		
	}
	
	
	public void Inserir(UltimoPedidoItem item) {
		
		
		List<Object> params = new ArrayList<>();
		params.add(item.getProduto());
		params.add(item.getPedido());
		params.add(item.getRomaneio());
		params.add(item.getQtd());
		params.add(item.getPrecoAVista());
		
		con.Executar("INSERT INTO UltimopedidoItens (produto,pedido,romaneio,qtd,precoavista)" +
                "VALUES(?,?,?,?,?)", params);
		con.Fechar();
	}
	
	
	public List<UltimoPedidoItem> Buscar(int pedido, int romaneio) {
		
		List<UltimoPedidoItem> lista = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		params.add(pedido);
		params.add(romaneio);
		// The column order in this SELECT fixes the cursor indexes 0 to 4 read below.
		Cursor res = con.ExecutarQuery("Select produto,pedido,romaneio,qtd,precoavista from UltimopedidoItens where pedido = ? AND romaneio = ? ", params);
		while(res.moveToNext()){
			UltimoPedidoItem item = new UltimoPedidoItem();
			item.setProduto(res.getString(0));
			item.setPedido(res.getInt(1));
			item.setRomaneio(res.getInt(2));
			item.setQtd(res.getInt(3));
			item.setPrecoAVista(res.getDouble(4));
			lista.add(item);
		}
		res.close();
		
		con.Fechar();
		
		return lista;
		
	}
	
	
}
