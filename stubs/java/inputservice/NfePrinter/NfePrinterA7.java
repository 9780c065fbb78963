// Stand-in for the device library of a Bluetooth receipt printer: only the members this app calls.
// There is no device: connect answers true, and whatever would be printed is appended (UTF-8) to a
// text file, the one named by the system property "nfeprinter.out" or else "nfeprinter.txt" in
// java.io.tmpdir. Templates hold their tags as "%NAME%"; the gen... methods put each value (null as
// "") in place of its tag and print the result. Barcodes are printed as a line of text.
package inputservice.NfePrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class NfePrinterA7 {

    public String templateNatOp1 = "Natureza da Operacao\n%NATOP1%%NATOP2%\n";
    public String[] tagsNatOp1 = {"%NATOP1%", "%NATOP2%"};

    public String templateEmitter = "Emitente\n%RAZAO%\n%ENDERECO%\n%CIDADE%  CEP %CEP%\n"
            + "Fone %FONE%\nCNPJ %CNPJ%  IE %IE%\n%EMAIL%\n";
    public String[] tagsEmitter = {"%RAZAO%", "%ENDERECO%", "%CIDADE%", "%CEP%", "%FONE%", "%CNPJ%",
            "%IE%", "%EMAIL%"};

    public String templateReceiver = "Destinatario/Remetente\n%NOME%\n%ENDERECO%\n%CIDADE%  CEP %CEP%\n"
            + "Emissao %EMISSAO%  Saida %SAIDA% %HORA%\nFone %FONE%\nCNPJ/CPF %CNPJ%  IE %IE%\n";
    public String[] tagsReceiver = {"%NOME%", "%EMISSAO%", "%ENDERECO%", "%CIDADE%", "%SAIDA%", "%CEP%",
            "%FONE%", "%CNPJ%", "%HORA%", "%IE%"};
    /** Widths of the receiver's last field(s), IE, for the genAllByFields overload. */
    public int[] sizeslastitem = {18};

    public String templateHeader = "- - - - - - - - - - - - - - - - - - - - - - - -\n"
            + "Recebemos de %RAZAO% os produtos desta NF-e\n"
            + "Nota %NOTA%  Serie %SERIE%  Valor R$ %TOTAL%  Rom %PROMISSORIA%\n"
            + "%CLIENTE%\nData ___/___/____  Assinatura ________________\n";
    public String[] tagsHeader = {"%RAZAO%", "%NOTA%", "%SERIE%", "%TOTAL%", "%PROMISSORIA%", "%CLIENTE%"};

    private final MobilePrinter mobilePrinter = new MobilePrinter();

    public boolean connect(boolean secure) {
        return true;
    }

    public void disconnect() {
    }

    public MobilePrinter getMobilePrinter() {
        return mobilePrinter;
    }

    public void genAccessKey(String key) {
        StringBuilder grouped = new StringBuilder("Chave de Acesso\n");
        for (int i = 0; key != null && i < key.length(); i += 4) {
            grouped.append(key, i, Math.min(i + 4, key.length())).append(' ');
        }
        print(grouped.toString().trim() + "\n");
    }

    public void genBarCode128HorNRI6(String data) {
        print("[Code 128: " + data + "]\n");
    }

    public void genAllByFields(String template, String[] tags, String[] values) {
        print(fill(template, tags, values));
    }

    /**
     * As above, but the last lastItems values are first padded with spaces or cut to the widths
     * in sizes, in order; then feeds line feeds follow the block.
     */
    public void genAllByFields(String template, String[] tags, String[] values, int lastItems, int[] sizes, int feeds) {
        String[] fitted = values.clone();
        for (int k = 0; k < lastItems; k++) {
            int i = values.length - lastItems + k;
            String value = fitted[i] == null ? "" : fitted[i];
            fitted[i] = value.length() > sizes[k] ? value.substring(0, sizes[k])
                    : String.format("%-" + sizes[k] + "s", value);
        }
        print(fill(template, tags, fitted) + "\n".repeat(Math.max(0, feeds)));
    }

    public void genNotaHeaderByFields(String template, String[] tags, String[] values) {
        print(fill(template, tags, values));
    }

    private static String fill(String template, String[] tags, String[] values) {
        for (int i = 0; i < tags.length; i++) {
            template = template.replace(tags[i], values[i] == null ? "" : values[i]);
        }
        return template;
    }

    private static void print(String text) {
        File file = new File(System.getProperty("nfeprinter.out",
                new File(System.getProperty("java.io.tmpdir"), "nfeprinter.txt").getPath()));
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The printer's command channel. */
    public static class MobilePrinter {

        public void SendString(String text) throws UnsupportedEncodingException {
            print(text);
        }

        /** Resets the device's print modes; there are none here. */
        public void Reset() {
        }
    }
}
