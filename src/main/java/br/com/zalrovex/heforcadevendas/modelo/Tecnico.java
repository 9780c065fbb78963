/*
 * A technician's code and name. It stores itself through Inserir and refreshes its own fields from
 * TecnicoDao with Buscar.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.TecnicoDao;

public class Tecnico {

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
        new TecnicoDao().Inserir(this);
    }

    /**
     * Loads the stored row into this object; an unknown codigo leaves codigo 0 and nome null.
     */
    public void Buscar(int codigo) {
        // Copying into this object lets a caller reload an instance it already holds. The
        // looked-up codigo overwrites the current one.
        Tecnico tecnico = new TecnicoDao().Buscar(codigo);
        this.codigo = tecnico.getCodigo();
        this.nome = tecnico.getNome();
    }
}
