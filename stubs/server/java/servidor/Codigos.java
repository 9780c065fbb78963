// Stand-in for the company's server (HeWebServiceAtacado), not the real one: the numbers it
// computes for its documents, the NF-e access key and the boleto's FEBRABAN barcode and
// "linha digitavel", with their check digits.
package servidor;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

final class Codigos {

    /** IBGE code of each state, two letters then two digits. */
    private static final String UFS = "RO11AC12AM13RR14PA15AP16TO17MA21PI22CE23RN24PB25PE26AL27SE28BA29"
            + "MG31ES32RJ33SP35PR41SC42RS43MS50MT51GO52DF53";

    /** Base date of the boleto's due-date factor. */
    private static final LocalDate BASE_FATOR = LocalDate.of(1997, 10, 7);

    private Codigos() {
    }

    static String codigoUf(String uf) {
        int i = uf == null || uf.length() != 2 ? -1 : UFS.indexOf(uf.toUpperCase());
        if (i < 0) {
            throw new IllegalArgumentException("UF desconhecida: " + uf);
        }
        return UFS.substring(i + 2, i + 4);
    }

    /**
     * The 44-digit NF-e access key: UF, yymm of issue, CNPJ, model, series, number, emission type,
     * numeric code and the mod-11 check digit.
     */
    static String chaveNfe(String uf, LocalDate emissao, String cnpj, int modelo, int serie, int nota,
                           int tipoEmissao, int codigoNumerico) {
        String chave = codigoUf(uf)
                + String.format("%02d%02d", emissao.getYear() % 100, emissao.getMonthValue())
                + String.format("%14s", Dados.digitos(cnpj)).replace(' ', '0')
                + String.format("%02d%03d%09d%d%08d", modelo, serie, nota, tipoEmissao, codigoNumerico);
        int resto = somaPesos(chave) % 11;
        return chave + (resto < 2 ? 0 : 11 - resto);
    }

    /**
     * The 44-digit boleto barcode: bank, currency 9, general check digit, due-date factor, value in
     * cents and the bank's 25-digit free field.
     */
    static String codigoBarras(String banco, LocalDate vencimento, double valor, String campoLivre) {
        if (campoLivre.length() != 25) {
            throw new IllegalArgumentException("campo livre deve ter 25 digitos: " + campoLivre);
        }
        String semDigito = String.format("%03d9%04d%010d", Integer.parseInt(Dados.digitos(banco)),
                fatorVencimento(vencimento), Math.round(valor * 100))
                + campoLivre;
        int digito = 11 - somaPesos(semDigito) % 11;
        if (digito == 0 || digito > 9) {
            digito = 1;
        }
        return semDigito.substring(0, 4) + digito + semDigito.substring(4);
    }

    /** Days since 1997-10-07; from 10000 on the factor starts again at 1000. */
    static int fatorVencimento(LocalDate vencimento) {
        long dias = ChronoUnit.DAYS.between(BASE_FATOR, vencimento);
        return (int) (dias < 1000 ? dias : (dias - 1000) % 9000 + 1000);
    }

    /** Bradesco's free field: agency (4), wallet (2), "nosso numero" (11), account (7) and 0. */
    static String campoLivre(String agencia, String carteira, long nossoNumero, String conta) {
        return String.format("%04d%02d%011d%07d0", Long.parseLong(Dados.digitos(agencia)),
                Long.parseLong(Dados.digitos(carteira)), nossoNumero, Long.parseLong(Dados.digitos(conta)));
    }

    /** The barcode rewritten as the five fields of the "linha digitavel". */
    static String linhaDigitavel(String codigoBarras) {
        String campo1 = codigoBarras.substring(0, 4) + codigoBarras.substring(19, 24);
        String campo2 = codigoBarras.substring(24, 34);
        String campo3 = codigoBarras.substring(34, 44);
        campo1 += modulo10(campo1);
        campo2 += modulo10(campo2);
        campo3 += modulo10(campo3);
        return campo1.substring(0, 5) + "." + campo1.substring(5) + " "
                + campo2.substring(0, 5) + "." + campo2.substring(5) + " "
                + campo3.substring(0, 5) + "." + campo3.substring(5) + " "
                + codigoBarras.charAt(4) + " " + codigoBarras.substring(5, 19);
    }

    /** Weights 2, 1, 2, 1... from the right, a two-digit product adding its digits. */
    static int modulo10(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            int produto = (numero.charAt(i) - '0') * peso;
            soma += produto > 9 ? produto - 9 : produto;
            peso = 3 - peso;
        }
        return (10 - soma % 10) % 10;
    }

    /** The weighted sum of mod 11: weights 2 to 9 from the right, then again from 2. */
    private static int somaPesos(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += (numero.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        return soma;
    }
}
