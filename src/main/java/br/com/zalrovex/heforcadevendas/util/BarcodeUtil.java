/*
 * Renders text as a barcode image with ZXing: the encoded bit matrix becomes a black-and-white
 * ARGB bitmap, pixel by pixel.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeUtil {

    public static Bitmap encodeAsBitmap(String conteudo, BarcodeFormat formato, int largura, int altura) throws WriterException {
        // Throws WriterException when the content cannot be encoded in the chosen format.
        BitMatrix matriz = new MultiFormatWriter().encode(conteudo, formato, largura, altura);
        // The size is taken from the matrix, which can differ from the requested size, so the
        // bitmap follows the matrix.
        int w = matriz.getWidth();
        int h = matriz.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) goes at index y * w + x, which matches the stride
                // w passed to setPixels.
                pixels[y * w + x] = matriz.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
