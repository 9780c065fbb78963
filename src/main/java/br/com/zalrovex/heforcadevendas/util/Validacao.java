/*
 * Checks CPF (11 digits) and CNPJ (14 digits) numbers. Both reject wrong lengths and strings of
 * one repeated digit, then recompute the two check digits with calcularDigito and compare the
 * rebuilt string with the input.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validacao {

    private static final int[] pesoCPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] pesoCNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    // Calcula o digito verificador de CPF ou CNPJ
    private static int calcularDigito(String str, int[] peso) {
        int soma = 0;
        // Weights are aligned to the right end of peso, so 9 CPF digits use 10..2 and 10 digits
        // use 11..2; 12 CNPJ digits use the table from its second entry.
        for (int indice = str.length() - 1, digito; indice >= 0; indice--) {
            digito = Integer.parseInt(str.substring(indice, indice + 1));
            soma += digito * peso[peso.length - str.length() + indice];
        }
        // Remainders 0 and 1 give digit 0. Worked: a sum of 162 leaves 8, so the digit is 3.
        soma = 11 - soma % 11;
        return soma > 9 ? 0 : soma;
    }

    // Valida CPF
    public boolean isValidCPF(String cpf) {
        // valida o tamanho
        if (cpf == null || cpf.length() != 11) {
            return false;
        }
        // Verifica se não é um CPF com números iguais, ou seja não valida uma
        // sequencia de numeros identicos: tipo 111.111.111-11
        Pattern pattern = Pattern.compile(cpf.charAt(0) + "{" + cpf.length() + "}");
        Matcher matcher = pattern.matcher(cpf);
        if (matcher.find()) {
            return false;
        }
        // Calcula o primeiro digito, atravez dos 9 primeiros nrs
        Integer digito1 = calcularDigito(cpf.substring(0, 9), Validacao.pesoCPF);
        // Calcula o segundo digito atravez dos 9 primeiros nrs mais o primeiro digito
        Integer digito2 = calcularDigito(cpf.substring(0, 9) + digito1, Validacao.pesoCPF);
        // formata o nro e compara com o nro informado pelo usuario
        return cpf.equals(cpf.substring(0, 9) + digito1.toString() + digito2.toString());
    }

    // Valida CNPJ
    public boolean isValidCNPJ(String cnpj) {
        if (cnpj == null || cnpj.length() != 14) {// valida o tamanho
            return false;
        }
        // Verifica se não é um CNPJ com números iguais, ou seja não valida uma sequencia de numeros identicos: tipo 11.111.111/1111-11
        Pattern pattern = Pattern.compile(cnpj.charAt(0) + "{" + cnpj.length() + "}");
        Matcher matcher = pattern.matcher(cnpj);
        if (matcher.find()) {
            return false;
        }
        Integer digito1 = calcularDigito(cnpj.substring(0, 12), pesoCNPJ);
        Integer digito2 = calcularDigito(cnpj.substring(0, 12) + digito1, pesoCNPJ);
        return cnpj.equals(cnpj.substring(0, 12) + digito1.toString() + digito2.toString());
    }

}
