/*
 * Formats text fields as the user types. insert returns a TextWatcher that strips mask symbols
 * with unmask and rebuilds the field from a pattern in which '#' takes the next typed character
 * and any other character is a literal.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Mascaras {

    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");
    }

    public static TextWatcher insert(final String mask, final EditText campo) {
        return new TextWatcher() {
            boolean isUpdating;
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = unmask(s.toString());
                String mascara = "";
                // setText below fires this callback again; the flag makes that nested call only
                // record the new unmasked text as old and return, which avoids endless recursion.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Literals are added only while the text grows; on deletion every mask
                    // position takes a typed character, so the field shows the raw text. Example
                    // while growing, with mask "##.###" and raw "12": '1', '2', then '.', giving
                    // "12.".
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                        i++;
                    } catch (Exception e) {
                    }
                }
                isUpdating = true;
                campo.setText(mascara);
                campo.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public static String TratarCep(String cep) {
        return cep.replaceAll("-", "");
    }

    public static String TratarFone(String fone) {
        return fone.replace("(", "").replace(")", "").replace("-", "");
    }

    public static String TratarData(String data){
        return data.replace("/", "-");
    }

}
