/*
 * Saves the company's details through one reused Empresa model and reads the company back through
 * EmpresaDao. Buscar takes no key, so it returns the single record the DAO picks.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.EmpresaDao;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;

public class EmpresaCon {

    private Empresa empresa = new Empresa();

    /**
     * cidade is an int code, not a name; every other field is text and is set in order before the
     * model inserts itself.
     */
    public void Inserir(int codigo, int cidade, String cnpj, String razao, String fantasia, String rg, String endereco, String bairro, String cep, String fone, String email){
            empresa.setCodigo(codigo);
            empresa.setCidade(cidade);
            empresa.setCnpj(cnpj);
            empresa.setRazao(razao);
            empresa.setFantasia(fantasia);
            empresa.setRg(rg);
            empresa.setEndereco(endereco);
            empresa.setBairro(bairro);
            empresa.setCep(cep);
            empresa.setFone(fone);
            empresa.setEmail(email);
            empresa.Inserir();
    }

    public Empresa Buscar(){
       return new EmpresaDao().Buscar();
    }
}
