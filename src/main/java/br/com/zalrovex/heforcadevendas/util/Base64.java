/*
 * Thin wrappers over java.util.Base64 that use the basic alphabet with no line breaks.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.io.IOException;

/**
 * Base64 sem quebra de linha, entregue ao java.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) {
        // Invalid input throws the unchecked IllegalArgumentException here.
        return java.util.Base64.getDecoder().decode(s);
    }

    // options: 2 = NO_WRAP, o unico formato usado; um texto invalido vira IOException
    public static byte[] decode(String s, int options) throws IOException {
        // The options value is ignored, so every value decodes the same way.
        try {
            return decode(s);
        } catch (IllegalArgumentException ex) {
            throw new IOException(ex);
        }
    }

}
