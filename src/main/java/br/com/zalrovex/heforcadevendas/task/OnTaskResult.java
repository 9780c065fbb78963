/*
 * Callback that receives a task's result together with its numeric code.
 */
package br.com.zalrovex.heforcadevendas.task;

/**
 * Resultado das tasks de envio; code: 1 cliente, 2 pedido, 3 nota.
 */
public interface OnTaskResult {

    void OnResult(Object result, int code);

}
