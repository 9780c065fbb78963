/*
 * Stores and reads the Naovende code and description pairs. InserirAt batches up to 499 rows into
 * each INSERT ... SELECT statement of quoted literals, and Inserir binds one row's values. Buscar
 * and ListarTodos map rows by column position. Each method closes the Connection created with the
 * DAO, so an instance handles one call.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Naovende;

import java.util.ArrayList;
import java.util.List;

public class NaovendeDao {

	private Connection con =  new Connection();

	public void InserirAt(List<Naovende> naovendes) {
		String sql_insert_at =  "INSERT INTO Naovende (" +
								"  codigo," +
								" descricao"+
								" ) select";
		
		
		StringBuilder sb_at = new StringBuilder();
		int j = 0;
		for(Naovende naovende : naovendes){

			j++;
			

			// Escapar doubles single quotes; the trailing UNION SELECT of the last row is cut
			// before each batch runs.
			sb_at.append(" '"+Connection.Escapar(naovende.getCodigo())+"', '"+Connection.Escapar(naovende.getDescricao())+"' UNION SELECT");

			if(j == 499){

				sb_at = new StringBuilder().append(sql_insert_at).append(sb_at.toString(), 0, sb_at.toString().length()-12); 
				
				//  inserir na tabela
				this.con.Executar(sb_at.toString());
				
				j = 0;
				sb_at = new StringBuilder();
			}
		}

		// insere o que sobrou
		if(!sb_at.toString().equals("")){

			sb_at = new StringBuilder().append(sql_insert_at).append(sb_at.toString(), 0, sb_at.toString().length()-12);

			this.con.Executar(sb_at.toString());
		}
		
		this.con.Fechar();
		
	}

	public void Inserir(Naovende naovende) {

		List<Object> param = new ArrayList<>();
		param.add(naovende.getCodigo());
		param.add(naovende.getDescricao());

		this.con.Executar("INSERT INTO Naovende " +
							"(codigo,descricao)" +
							" VALUES(?,?)",param);

		this.con.Fechar();
		
	}
	
	/**
	 * Returns an empty Naovende, never null, when the code is absent; only the first match is
	 * used.
	 */
	public Naovende Buscar(int codigo) {
		
		List<Object> param = new ArrayList<>();
		Naovende naovende = new Naovende();
		
		param.add(codigo);
		Cursor cu = this.con.ExecutarQuery("Select * from Naovende where codigo = ?",param);
		if(cu.moveToNext()){
		
			naovende.setCodigo(cu.getInt(0));
			naovende.setDescricao(cu.getString(1));
		
		}
		  
		cu.close();
		this.con.Fechar();
		
		return naovende;
	}
	
	public List<Naovende> ListarTodos() {
		List<Naovende> naovendes = new ArrayList<>();
		Naovende naovende;
		
		// Reads codigo and descricao as columns 0 and 1, so the table must keep that order.
		Cursor cu = this.con.ExecutarQuery("Select * from Naovende");
		while(cu.moveToNext()){
		    naovende = new Naovende();
		    naovende.setCodigo(cu.getInt(0));
		    naovende.setDescricao(cu.getString(1));
		    
		    naovendes.add(naovende);
		}
		cu.close();
		this.con.Fechar();
		
		return naovendes;
	}
}
