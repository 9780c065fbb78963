/*
 * Declares an empty class with no fields or methods.
 */
package br.com.zalrovex.heforcadevendas.conexao;

public class MetodoWeb {

}
