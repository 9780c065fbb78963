/*
 * A customer segment code and description. It stores itself through Inserir and reloads its own
 * fields from SegmentoDao with Buscar.
 */
package br.com.zalrovex.heforcadevendas.modelo;

import br.com.zalrovex.heforcadevendas.dao.SegmentoDao;

public class Segmento {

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
        new SegmentoDao().Inserir(this);
    }

    /**
     * Loads the stored row into this object; an unknown codigo leaves codigo 0 and descricao null.
     */
    public void Buscar(int codigo) {
        // The values are copied into this instance, so callers keep using the same object after
        // the lookup, and the looked-up codigo overwrites the current one.
        Segmento segmento = new SegmentoDao().Buscar(codigo);
        this.codigo = segmento.getCodigo();
        this.descricao = segmento.getDescricao();
    }
}
