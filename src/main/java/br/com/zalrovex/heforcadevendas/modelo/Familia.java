/*
 * A product family code and name. Inserir hands this object to a new FamiliaDao to store it and
 * returns nothing.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.FamiliaDao;

public class Familia {

    private int codigo;
    private String nome;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void Inserir() {
        new FamiliaDao().Inserir(this);
    }
}
