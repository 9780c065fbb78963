/*
 * An immutable menu entry: a text label and an int image value. Both are set once in the
 * constructor, and the class has no setters.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class MenuItem {

    private String descricao;
    private int imagem;

    public MenuItem(String descricao, int imagem) {
        this.descricao = descricao;
        this.imagem = imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getImagem() {
        return imagem;
    }
}
