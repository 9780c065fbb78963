/*
 * Keeps the family list (code and name) in the Familias table. InserirAt uses REPLACE, so a
 * batched row that clashes with an existing key replaces that row instead of failing, while
 * Inserir uses plain INSERT. The Buscar overloads look up by code, list names sorted, or match an
 * exact name. Every method closes the Connection opened with the DAO, so use a new instance per
 * call.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Familia;

import java.util.ArrayList;
import java.util.List;

public class FamiliaDao {

	private Connection con =  new Connection();

	public void InserirAt(List<Familia> familias) {
		String sql_insert_at =  "REPLACE INTO Familias (  codigo, nome)"
				+ " select";
		
		
		StringBuilder sb_at = new StringBuilder();
		int j = 0;
		for(Familia familia : familias){

			j++;
			

			// Batches hold 499 rows per REPLACE statement. Escapar doubles the quotes, and the
			// trailing UNION SELECT is cut before each statement runs.
			sb_at.append(" '"+Connection.Escapar(familia.getCodigo())+"', '"+Connection.Escapar(familia.getNome())+"' UNION SELECT");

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

	public void Inserir(Familia familia) {

		List<Object> param = new ArrayList<>();
		param.add(familia.getCodigo());
		param.add(familia.getNome());

		this.con.Executar("INSERT INTO Familias(codigo,nome) VALUES(?,?)",param);

		this.con.Fechar();
		
	}
	
	/**
	 * Returns every row with that code, possibly none, reading codigo and nome by position.
	 */
	public List<Familia> Buscar(int codigo) {
		
		List<Familia> familias = new ArrayList<>();
		List<Object> param = new ArrayList<>();
		Familia familia = new Familia();
		
		param.add(codigo);
		Cursor cu = this.con.ExecutarQuery("Select * from Familias where codigo = ?",param);
		while(cu.moveToNext()){
			familia = new Familia();
		
			familia.setCodigo(cu.getInt(0));
			familia.setNome(cu.getString(1));
		
			familias.add(familia);
		}
		  
		cu.close();
		this.con.Fechar();
		
		return familias;
	}
	/**
	 * Only nome is read, so codigo is never set on these results.
	 */
	public List<Familia> Buscar() {
		
		List<Familia> familias = new ArrayList<>();
		Familia familia;
		Cursor cu = this.con.ExecutarQuery("Select f.nome from Familias f order by f.nome ");
		while(cu.moveToNext()){

			familia = new Familia();
			familia.setNome(cu.getString(0));
			
			familias.add(familia);
		}
		  
		cu.close();
		this.con.Fechar();
		
		return familias;
	}
	public void ExcluirTudo() {
		// Deletes every family; SQL errors are rethrown to the caller.
		this.con.Executar("delete from Familias ");
		this.con.Fechar();
	}

	/**
	 * Exact match on nome; several rows may share a name, so a list is returned.
	 */
	public List<Familia> Buscar(String nome) {
		
		List<Familia> familias = new ArrayList<>();
		List<Object> param = new ArrayList<>();
		Familia familia = new Familia();
		
		param.add(nome);
		Cursor cu = this.con.ExecutarQuery("Select * from Familias where nome = ?",param);
		while(cu.moveToNext()){
			familia = new Familia();
		
			familia.setCodigo(cu.getInt(0));
			familia.setNome(cu.getString(1));
		
			familias.add(familia);
		}
		  
		cu.close();
		this.con.Fechar();
		
		return familias;
	}
}
