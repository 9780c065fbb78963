/*
 * Parses the Brazilian-formatted amount into a BigDecimal, splits it into whole reais and
 * centavos, and spells each part with Inteiro. Inteiro walks the number in groups of three digits
 * from the right, names each group with Centena and its scale word, and joins the groups with "e"
 * where Portuguese puts it.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Valor em reais por extenso, sem acentos como o resto da nota impressa:
 * "1.234,56" -> "um mil duzentos e trinta e quatro reais e cinquenta e seis centavos".
 */
public class Extenso {

    private static final String[] UNIDADES = {"zero", "um", "dois", "tres", "quatro", "cinco",
            "seis", "sete", "oito", "nove", "dez", "onze", "doze", "treze", "quatorze", "quinze",
            "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta",
            "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos",
            "quatrocentos", "quinhentos", "seiscentos", "setecentos", "oitocentos", "novecentos"};
    private static final String[] GRUPO_SINGULAR = {"", "mil", "milhao", "bilhao", "trilhao"};
    private static final String[] GRUPO_PLURAL = {"", "mil", "milhoes", "bilhoes", "trilhoes"};

    // valor no formato de Moeda.Format, como "1.234,56"
    public static String getExtenso(String valor) {
        // Dots are thousand separators and the comma is the decimal mark, so "1.234,56" becomes
        // 1234.56. HALF_UP rounds any extra places, so "1,555" gives 56 centavos. Text that is not
        // a number makes BigDecimal throw NumberFormatException.
        BigDecimal numero = new BigDecimal(valor.replace(".", "").replace(",", "."))
                .setScale(2, RoundingMode.HALF_UP);
        long reais = numero.longValue();
        // For 1234.56, reais is 1234, and the fraction 0.56 moved two places gives 56.
        int centavos = numero.subtract(BigDecimal.valueOf(reais)).movePointRight(2).intValue();

        String texto = "";
        // Whole millions take "de" before the currency: 2000000 gives "dois milhoes de reais",
        // while 1000 gives "um mil reais".
        if (reais > 0) {
            // "um milhao de reais"
            texto = Inteiro(reais) + (reais % 1000000 == 0 ? " de" : "") + (reais == 1 ? " real" : " reais");
        }
        if (centavos > 0) {
            texto = texto + (texto.isEmpty() ? "" : " e ") + Inteiro(centavos) + (centavos == 1 ? " centavo" : " centavos");
        }
        return texto.isEmpty() ? "zero reais" : texto;
    }

    private static String Inteiro(long numero) {
        String texto = "";
        int anterior = 0;
        // Group 0 is units, 1 thousands, 2 millions, and so on, and each pass puts the higher
        // group in front of the text built so far. The scale arrays reach trilhoes, so the amount
        // must stay below 10^15.
        for (int grupo = 0; numero > 0; grupo++, numero /= 1000) {
            int n = (int) (numero % 1000);
            if (n == 0)
                continue;
            String parte = Centena(n);
            if (grupo > 0)
                parte = parte + " " + (n == 1 ? GRUPO_SINGULAR[grupo] : GRUPO_PLURAL[grupo]);
            if (!texto.isEmpty())
                parte = parte + (anterior < 100 || anterior % 100 == 0 ? " e " : " ") + texto;
            texto = parte;
            anterior = n;
        }
        return texto;
    }

    private static String Centena(int n) {
        // Only 100 alone is "cem"; 101 to 199 use "cento", so 115 gives "cento e quinze".
        if (n == 100)
            return "cem";
        String centena = CENTENAS[n / 100];
        int resto = n % 100;
        String dezena;
        if (resto == 0)
            return centena;
        else if (resto < 20)
            dezena = UNIDADES[resto];
        else
            dezena = DEZENAS[resto / 10] + (resto % 10 > 0 ? " e " + UNIDADES[resto % 10] : "");
        return centena.isEmpty() ? dezena : centena + " e " + dezena;
    }

}
