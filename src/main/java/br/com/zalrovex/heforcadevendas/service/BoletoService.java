/*
 * Retrofit description of the boleto web endpoints: listing clients, listing one client's boletos
 * and creating a boleto from an order. Every call identifies the device with the imei query
 * parameter. Instances come from RetrofitConfig.getBoletoService.
 */
package br.com.zalrovex.heforcadevendas.service;

import br.com.zalrovex.heforcadevendas.modelo.Boleto;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.PedidoBoleto;
import br.com.zalrovex.heforcadevendas.modelo.Response;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface BoletoService {

    /**
     * The paths start with "/", so Retrofit resolves them against the host of the base URL, not
     * under any path in it.
     */
    @GET("/HeWebServiceAtacado/api/boleto/clientes")
    Call<List<Cliente>> FetchClients(@Query("imei") String imei);

    @GET("/HeWebServiceAtacado/api/boleto")
    Call<List<Boleto>> FetchBoletos(@Query("imei") String imei, @Query("cliente") int cliente);

    /**
     * The PedidoBoleto body is serialized to JSON by the Gson converter configured in
     * RetrofitConfig.
     */
    @PUT("/HeWebServiceAtacado/api/boleto")
    Call<Response> CreateBoleto(@Query("imei") String imei, @Body PedidoBoleto pedidoBoleto);

}
