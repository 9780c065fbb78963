/*
 * Declares four private fields with no accessors or methods.
 */
package br.com.zalrovex.heforcadevendas.modelo;

public class Configuracao {
    private int representante;
    private String empresa;
    private String ip;
    private String nome;


}
