/*
 * Converts between doubles and Brazilian-style money text, with '.' grouping thousands and ','
 * before two decimals; Format rounds and formats, addPontos groups the integer digits, and the
 * other helpers build on these.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.text.Editable;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class Moeda {

    public static Double EditableToDouble(Editable s) {
        // "1.234,5" becomes "1234.5"; an empty field yields 0.0, and a trailing comma, as in
        // "12,", is completed to "12.0".
        String num = s.toString().replace(".", "").replace(',', '.');

        if (num.length() == 0) {
            return 0.00;
        }

        if (num.charAt(num.length() - 1) == '.') {
            num = num + "0";
            return Double.valueOf(num);
        }

        if (num.charAt(0) == '.') {
            num = "0" + num;
            return Double.valueOf(num);
        } else {
            return Double.valueOf(num);
        }
    }

    public static String Format(Double value) {
        // Worked: 1234.567 rounds half up to 1234.57, becomes "1234,57", and addPontos gives
        // "1.234,57".
        BigDecimal bd = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        String num;
        num = String.valueOf(bd);
        String[] partes = num.split(Pattern.quote("."));

        if (partes[1].length() == 1) {
            num = num + "0";
        }

        num = num.replace('.', ',');

        num = addPontos(num);

        return num;
    }

    public static Double Format2(Double value){
        BigDecimal bd = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    private static String DoubleToString(double value) {
        return Format(value).replace(".", "");
    }

    public static String DoubleToInt(double value) {
        // Rounding comes first, so 9.999 gives "10,00" and then "10".
        return DoubleToString(value).split(",")[0];
    }

    // Insere o separador de milhar na parte inteira
    private static String addPontos(String value) {
        String[] partes = value.split(Pattern.quote(","));
        String num = "";
        if (partes.length > 1) {
            char[] digitos = partes[0].toCharArray();
            int j = 0;

            // Walks the integer digits from the right and puts a '.' before every fourth one, so
            // "1234567" becomes "1.234.567"; the input must contain a comma, which Format always
            // supplies.
            for (int i = digitos.length - 1; i >= 0; i--) {
                if (j == 3) {
                    num = "." + num;
                    j = 1;
                } else
                    j++;
                num = digitos[i] + num;
            }
        }

        return num + "," + partes[1];
    }

}
