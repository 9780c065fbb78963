/*
 * A code with a description. Inserir stores it through a new NaovendeDao; the class has no lookup
 * and no display text, so toString is Object's.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.NaovendeDao;

public class Naovende {

    private int codigo;
    private String descricao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void Inserir() {
        new NaovendeDao().Inserir(this);
    }
}
