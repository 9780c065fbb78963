/*
 * Builds and checks a 13-character key. GerarChave interleaves random characters, drawn from fixed
 * code ranges, with the last five characters of the string from Dispositivo.getId(), then
 * Base64-encodes the result three times. Validar undoes the three encodings and, through Comparar,
 * checks only the random positions against the same ranges. Randomize and Comparar apply the same
 * range rule, so a range change must be made in both methods.
 */
package br.com.zalrovex.heforcadevendas.util;

public class Key {

    public static String GerarChave() {
        String id = Dispositivo.getId();
        // The id must have at least five characters or substring throws; these five fill positions
        // 1, 3, 5, 7 and 9.
        char[] sufixo = id.substring(id.length() - 5).toCharArray();
        char[] c = new char[13];
        c[0] = Randomize(79, 84, true);
        c[1] = sufixo[0];
        c[2] = Randomize(65, 70, true);
        c[3] = sufixo[1];
        c[4] = Randomize(66, 78, true);
        c[5] = sufixo[2];
        c[6] = Randomize(72, 76, true);
        c[7] = sufixo[3];
        c[8] = Randomize(68, 70, false);
        c[9] = sufixo[4];
        c[10] = Randomize(78, 82, true);
        // Position 11 depends on position 8, and Validar repeats this branch, so both must change
        // together.
        if (c[8] == 'D')
            c[11] = Randomize(79, 90, true);
        else
            c[11] = Randomize(65, 78, false);
        c[12] = Randomize(65, 78, true);
        String user = String.valueOf(c);

        String chave = Base64.encodeBytes(user.getBytes());
        chave = Base64.encodeBytes(chave.getBytes());
        String result = Base64.encodeBytes(chave.getBytes());

        return result;
    }


    // Sorteia um caractere no intervalo [x, y]; com sufixo, aceita tambem digitos
    private static char Randomize(int x, int y, boolean sufixo) {
        // Math.random() * 100 + 1 truncates to 1..100, so every range used here is reachable; the
        // loops retry until a draw is accepted.
        byte number = 0;
        if (!sufixo) {
            while (number < x || number > y)
                number = (byte) (Math.random() * 100 + 1);
        } else {
            do {
                number = (byte) (Math.random() * 100 + 1);
            } while (!(number >= x && number <= y) && !(number >= 48 && number <= 57));
        }
        return (char) number;
    }

    public static boolean Validar(String key) {
        char[] c;
        try {
            key = new String(Base64.decode(key));

            key = new String(Base64.decode(key));
            key = new String(Base64.decode(key));

            c = key.toCharArray();
            // A decoded text shorter than 13 characters makes an index throw here, and the catch
            // turns that into false.
            if (Comparar(c[0], 79, 84, true) && Comparar(c[2], 65, 70, true)
                    && Comparar(c[4], 66, 78, true)
                    && Comparar(c[6], 72, 76, true)
                    && Comparar(c[8], 68, 70, false)
                    && Comparar(c[10], 78, 82, true)) {
                if (c[8] == 'D') {
                    if (!Comparar(c[11], 79, 90, true))
                        return false;
                } else {
                    if (!Comparar(c[11], 65, 78, false))
                        return false;
                }
                if (!Comparar(c[12], 65, 78, true))
                    return false;
            } else
                return false;

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static boolean Comparar(int caractere, int x, int y, boolean sufixo) {
        boolean ok = false;
        if (sufixo) {
            if (caractere >= x && caractere <= y)
                ok = true;
            else if (caractere >= 48 && caractere <= 57)
                ok = true;
        } else {
            if (caractere >= x && caractere <= y)
                ok = true;
        }
        return ok;
    }

}
