/*
 * Takes a Context and stores nothing; the class has no other members or behavior.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.content.Context;

/**
 * ComprarAdapter so o constroi; as fotos dos produtos sao lidas da pasta de imagens.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

}
