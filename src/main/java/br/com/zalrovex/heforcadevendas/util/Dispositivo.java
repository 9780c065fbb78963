/*
 * Reads the device's ANDROID_ID through the context held by PrincipalActivity. Callers always get
 * a String, empty instead of null, so they can compare or join it without a null check.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.content.Context;
import android.provider.Settings;

import br.com.zalrovex.heforcadevendas.PrincipalActivity;

public class Dispositivo {

    // ANDROID_ID do aparelho; "" antes da tela principal abrir ou quando o sistema nao informa
    public static String getId() {
        Context context = PrincipalActivity.getContext();
        if (context == null)
            return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

}
