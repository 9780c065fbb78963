/*
 * Runs one SOAP 1.1 request over HTTP with ksoap2. Callers set a URL and a Metodo, then call
 * Solicitar and read getResposta. Solicitar runs Solicitacao either inline or on a worker thread
 * that it waits for. Solicitacao builds the request from the Metodo's parameters and headers,
 * sends it, and stores the first property of the reply as text. The reply text and the success
 * flag stay in fields between calls, so a failed call leaves the previous reply in place.
 */
package br.com.zalrovex.heforcadevendas.connection;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {
    private Metodo metodo;
    private String resposta;
    /**
     * Prefixes both the request element and the SOAPAction.
     */
    private String nameSpace = "http://he/";
    /**
     * Written by Solicitacao and read by Solicitar once the work ends.
     */
    private boolean retornoSolicitacao;
    private boolean thread = false;
    private String url;
    /**
     * Passed to HttpTransportSE in milliseconds, so 360000 is six minutes.
     */
    private int timeout = 360000;


    public Metodo getMetodo() {
        return metodo;
    }

    public String getResposta() {
        return resposta;
    }

    public int getTimeout(){
        return timeout;
    }

    public void setMetodo(Metodo metodo) {
        this.metodo = metodo;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    /**
     * Setar se sera feito por thread.
     *
     * @param thread true se sera feito por thread, false caso contrario.
     */
    public void setThread(boolean thread) {
        this.thread = thread;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * In thread mode the request runs on a new thread, but join still blocks the caller. This
     * keeps network I/O off the calling thread, which Android requires when that is the main
     * thread, while the call stays synchronous.
     */
    public boolean Solicitar() {
        if (this.thread) {
            Thread threadMobile = new Thread(new Runnable() {
                @Override
                public void run() {
                    Solicitacao();

                }
            });

            threadMobile.start();
            try {
                // Besides waiting, join guarantees that the caller sees the field values the
                // worker wrote.
                threadMobile.join();
            } catch (InterruptedException e) {
                Log.e("InterruptedException", "ERRO AO ESPERAR THREAD!>>" + e.getMessage());
                // Restores the interrupt flag for callers. The worker may still be running and
                // write its results later.
                Thread.currentThread().interrupt();
                return false;
            }
        } else {
            Solicitacao();
        }

        return retornoSolicitacao;

    }

    private void Solicitacao() {


        try {
            SoapObject Request = new SoapObject(nameSpace, metodo.getNome());
            //construir Mensagem SOAP
            for (Map.Entry<String, Object> entry : metodo.getHashMap().entrySet()) {
                // Parameters go out in HashMap iteration order.
                Request.addProperty(entry.getKey(), entry.getValue());
            }
            //montar envelope
            SoapSerializationEnvelope envolopeRequisicao = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envolopeRequisicao.dotNet = false;
            List<Element> elements = metodo.getElements();
            if (!elements.isEmpty()) {
                // Headers are copied only when present, otherwise headerOut is left alone.
                envolopeRequisicao.headerOut = new Element[elements.size()];
                for(int i = 0; i < elements.size(); i++){
                    envolopeRequisicao.headerOut[i] = elements.get(i);
                }
            }
            envolopeRequisicao.setOutputSoapObject(Request);


            //Envio
            try {
                HttpTransportSE transporte = new HttpTransportSE(this.getUrl(),this.getTimeout());
                // The SOAPAction is nameSpace followed directly by the operation name, so the
                // namespace must end with its own separator.
                transporte.call(nameSpace + metodo.getNome(), envolopeRequisicao);
                //pega resposta
                try {
                    SoapObject soapResposta = (SoapObject) envolopeRequisicao.bodyIn;
                    // Only the first property of the response body is kept, as text.
                    resposta = soapResposta.getProperty(0).toString();

                } catch (ClassCastException ex) {
                    Log.e(getClass().getName(), "ClassCastException: " + ex.getMessage());

                    // When the server faults, bodyIn holds a SoapFault instead of a SoapObject.
                    // getResponse then throws that fault, and the call is reported as failed.
                    try {
                        //caso nao tenha uma resposta esperada, captura alguma mensagem de error
                        SoapObject soapResposta = (SoapObject) envolopeRequisicao.getResponse();
                        resposta = soapResposta.getProperty(0).toString();
                    } catch (SoapFault ex1) {
                        Log.e(getClass().getName(), "SoapFault: " + ex1.getMessage());
                        retornoSolicitacao = false;
                        return;
                    }
                }

                // Success is recorded only after a reply text has been taken.
                retornoSolicitacao = true;
            } catch (IOException | XmlPullParserException e) {
                Log.e(getClass().getName(), "Exception: " + e.toString());
                retornoSolicitacao = false;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception: " + e.getMessage());
            // Any other exception, such as a null metodo, is also reported as a failure. resposta
            // keeps its earlier value on every failure path.
            retornoSolicitacao = false;
        }
    }
}
