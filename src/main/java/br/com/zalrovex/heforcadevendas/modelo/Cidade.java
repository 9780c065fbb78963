/*
 * A city record with a code, a state and a name. Inserir stores this object through CidadeDao, and
 * toString returns the bare name, so anything that prints the object shows the name, or null when
 * it is unset.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.CidadeDao;

public class Cidade {

    private int codigo;
    private String estado;
    private String nome;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void Inserir() {
        // Builds a new CidadeDao on each call and returns nothing, so the caller cannot see how
        // the insert went.
        new CidadeDao().Inserir(this);
    }

    @Override
    public String toString() {
        return nome;
    }
}
