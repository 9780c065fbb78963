/*
 * Builds and holds a single Retrofit client for the app's HTTP JSON services. The first call to
 * instance() builds it, using an OkHttp client with fixed timeouts, Gson conversion, and a base
 * URL made from ConnectionHelper.serverAddress() on port 8080. Later calls reuse that same object.
 */
package br.com.zalrovex.heforcadevendas.service;

import br.com.zalrovex.heforcadevendas.util.ConnectionHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {

    private final Retrofit retrofit;
    private static RetrofitConfig retrofitConfig;

    /**
     * The server address is read only once, here. A different address returned later by
     * ConnectionHelper is not picked up while this instance lives.
     */
    private RetrofitConfig() {
        // 20 s to connect, and 60 s each for writing and reading, for slow responses such as
        // boleto creation.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();


        retrofit = new Retrofit.Builder()
                .baseUrl("http://" + ConnectionHelper.serverAddress() + ":8080/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitConfig instance() {
        if (retrofitConfig == null)
            retrofitConfig = new RetrofitConfig();
        return retrofitConfig;
    }

    /**
     * Each call creates a fresh proxy from the shared Retrofit instance; the proxies share the
     * same OkHttp client.
     */
    public BoletoService getBoletoService() {
        return retrofit.create(BoletoService.class);
    }

}
