/*
 * Holds static state shared between screens: the client, order and product being worked on, and
 * flags that the screens set and clear, such as whether an order is new or open.
 */
package br.com.zalrovex.heforcadevendas;

import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.modelo.Produto;

public class Principal {

 public static boolean primeiraVez = true;

    public static String precoImagem;

    // Usados para verificar se há um pedido novo ou aberto
    public static Cliente cliente;
    public static boolean pedidoNovo;
    public static boolean pedidoAberto;
    public static Pedido pedido;
    public static Produto produto;
    public static boolean atualiza,transmicao;
}
