/*
 * Loads company records into the Empresas table and reads one back. InserirAt batches eleven
 * quoted values per company into INSERT ... SELECT ... UNION SELECT statements of up to 499 rows.
 * Inserir binds the same eleven columns as parameters, and Buscar maps the first stored row by
 * column position. Every method closes the Connection made with the DAO, so each instance serves
 * one call.
 */
package br.com.zalrovex.heforcadevendas.dao;

import android.database.Cursor;

import br.com.zalrovex.heforcadevendas.modelo.Empresa;

import java.util.ArrayList;
import java.util.List;

public class EmpresaDao {

	private Connection con =  new Connection();

	public void InserirAt(List<Empresa> empresas) {
		String sql_insert_at =  "INSERT INTO Empresas(" +
								"  codigo," +
								"  cidade,"+
								" cnpj," +
								"  razao," +
								"  fantasia," +
								"  rg," +
								"  endereco," +
								"  bairro," +
								"  cep," +
								"  fone," +
								"  email"+
								" ) select";
		
		
		StringBuilder sb_at = new StringBuilder();
		int j = 0;
		for(Empresa empresa : empresas){

			j++;
			

			// Values are quoted with Escapar in the same order as the column list above; a null
			// getter result is stored as the text null.
			sb_at.append(" '"+Connection.Escapar(empresa.getCodigo())+"', '"+Connection.Escapar(empresa.getCidade())+"', '"+
								Connection.Escapar(empresa.getCnpj())+"', '"+Connection.Escapar(empresa.getRazao())+"', '"+
								Connection.Escapar(empresa.getFantasia())+"', '"+Connection.Escapar(empresa.getRg())+"', '"+
								Connection.Escapar(empresa.getEndereco())+"', '"+Connection.Escapar(empresa.getBairro())+"', '"+
								Connection.Escapar(empresa.getCep())+"', '"+Connection.Escapar(empresa.getFone())+"', '"+
								Connection.Escapar(empresa.getEmail())+"' UNION SELECT");

			if(j == 499){

				// Drops the last UNION SELECT of the batch before running it; Executar rethrows
				// any SQL error from this statement.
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

	public void Inserir(Empresa empresa) {

		List<Object> param = new ArrayList<>();
		param.add(empresa.getCodigo());
		param.add(empresa.getCidade());
		param.add(empresa.getCnpj());
		param.add(empresa.getRazao());
		param.add(empresa.getFantasia());
		param.add(empresa.getRg());
		param.add(empresa.getEndereco());
		param.add(empresa.getBairro());
		param.add(empresa.getCep());
		param.add(empresa.getFone());
		param.add(empresa.getEmail());

		// SQL errors are only logged, so a failed insert returns normally.
		this.con.Executar("INSERT INTO Empresas " +
							"(codigo,cidade,cnpj,razao,fantasia,rg,endereco," +
							"bairro,cep,fone,email)" +
							" VALUES(?,?,?,?,?,?,?,?,?,?,?)",param);

		this.con.Fechar();
	}

	
	/**
	 * Returns a blank Empresa when the table is empty. Columns are read by position, so codigo and
	 * cidade must come first and are read as integers.
	 */
	public Empresa Buscar() {
		Empresa emp = new Empresa();
		
		Cursor cu = this.con.ExecutarQuery("Select * from Empresas");
		if(cu.moveToNext()){
		
			emp.setCodigo(cu.getInt(0));
			emp.setCidade(cu.getInt(1));
			emp.setCnpj(cu.getString(2));
			emp.setRazao(cu.getString(3));
			emp.setFantasia(cu.getString(4));
			emp.setRg(cu.getString(5));
			emp.setEndereco(cu.getString(6));
			emp.setBairro(cu.getString(7));
			emp.setCep(cu.getString(8));
			emp.setFone(cu.getString(9));
			emp.setEmail(cu.getString(10));
		}
		  
		cu.close();
		this.con.Fechar();
		
		return emp;
	}

	
	
}
