/*
 * Loads an image file as a Bitmap that is shrunk to save memory but still covers the requested
 * width and height.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImagemTamanho {

    // Decodifica a imagem reduzida por potencias de 2 enquanto ela ainda cobre largura x altura
    public Bitmap Redimensionar(String path, int largura, int altura) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        opcoes.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, opcoes);

        int escala = 1;
        // Example: a 4000x3000 file asked at 800x800. 2000x1500 still covers it, so escala becomes
        // 2. At 4, the height 750 is under 800, so decoding uses 2 and gives 2000x1500.
        while (opcoes.outWidth / (escala * 2) >= largura && opcoes.outHeight / (escala * 2) >= altura)
            escala *= 2;

        opcoes.inJustDecodeBounds = false;
        opcoes.inSampleSize = escala;
        return BitmapFactory.decodeFile(path, opcoes);
    }

}
