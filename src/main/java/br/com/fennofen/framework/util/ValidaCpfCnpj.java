/*
 * Checks the two check digits of CPF (11 digits) and CNPJ (14 digits) numbers using mod-11
 * weighted sums. Both methods first strip every non-digit character, then keep their sums and
 * flags in static fields that the class shares, resetting the flags at the start of each call. A
 * wrong digit count returns false, and null input throws NullPointerException from replaceAll.
 */
package br.com.fennofen.framework.util;

public class ValidaCpfCnpj {

    /**
     * Static scratch state used by both validators. The field cont is used only by validarCNPJ,
     * since validarCPF declares its own local cont.
     */
    private static boolean ok = false;
    private static boolean confirmUm = false;
    private static boolean confirmDois = false;
    private static String inteiro = "";
    private static int soma = 0, troca = 0, resto = 0, digitoUm = 0, digitoDois = 0, cont = 0;

    public static boolean validarCPF(String CPF) {
        CPF = CPF.replaceAll("[^0-9]", "");
        ok = false; confirmUm = false; confirmDois = false;
        if (CPF.length() == 11) {
            String vetor[] = new String[11];
            // Joins four slices that together make the same 11 digits, then puts one digit in each
            // array cell.
            inteiro = CPF.substring(0,3) + CPF.substring(3,6);
            inteiro += CPF.substring(6,9) + CPF.substring(9,11);
            for (int g = 0; g < vetor.length; g++) {
                vetor[g] = inteiro.substring(g, g + 1);
            }
            // First check digit: digits 0 to 8 are weighted 10 down to 2, and the loop stops once
            // the weight drops below 2. A remainder below 2 gives 0, otherwise the digit is 11
            // minus the remainder; for example, a sum of 250 leaves 250 % 11 = 8, so the digit
            // must be 3.
            soma = 0; int cont = 10;
            for (int i = 0; cont >= 2; i++) {
                troca = Integer.parseInt(vetor[i]);
                soma += (troca * cont); cont--;
            }
            resto = soma % 11;
            if (resto > 1) {
                digitoUm = 11 - resto;
            } else {
                digitoUm = 0;
            }
            if (digitoUm == Integer.parseInt(inteiro.substring(9,10))) {
                confirmUm = true;
            }
            // Second check digit: digits 0 to 9 are weighted 11 down to 2, so the first check
            // digit also counts.
            soma = 0; cont = 11;
            for (int i = 0; cont >= 2; i++) {
                troca = Integer.parseInt(vetor[i]);
                soma += (troca * cont); cont--;
            }
            resto = soma % 11;
            if (resto > 1) {
                digitoDois = 11 - resto;
            } else {
                digitoDois = 0;
            }
            if (digitoDois == Integer.parseInt(inteiro.substring(10,11))) {
                confirmDois = true;
            }
            if (confirmUm && confirmDois) {
                ok = true;
            }
        }
        return ok;
    }

    public static boolean validarCNPJ(String CNPJ) {
        CNPJ = CNPJ.replaceAll("[^0-9]", "");
        ok = false; confirmUm = false; confirmDois = false;
        if (CNPJ.length() == 14) {
            // The first 12 digits are weighted 5, 4, 3, 2, and then 9 down to 2, with the weight
            // resetting to 9 after reaching 2.
            cont = 5; soma = 0;
            for (int i = 0; i < CNPJ.length() - 2; i++) {
                soma += (Integer.parseInt(CNPJ.substring(i, i + 1)) * cont);
                if (cont == 2) {
                    cont = 9;
                } else {
                    cont--;
                }
            }
            // For example, a sum of 100 leaves 100 % 11 = 1, which is below 2, so the digit must
            // be 0.
            digitoUm = soma % 11;
            if (digitoUm < 2) {
                digitoUm = 0;
            } else {
                digitoUm = 11 - digitoUm;
            }
            if (digitoUm == Integer.parseInt(CNPJ.substring(12,13))) {
                confirmUm = true;
            }
            // The second pass covers 13 digits, including the first check digit, with weights 6
            // down to 2 and then 9 down to 2.
            cont = 6; soma = 0;
            for (int i = 0; i < CNPJ.length() - 1; i++) {
                soma += (Integer.parseInt(CNPJ.substring(i, i + 1)) * cont);
                if (cont == 2) {
                    cont = 9;
                } else {
                    cont--;
                }
            }
            digitoDois = soma % 11;
            if (digitoDois < 2) {
                digitoDois = 0;
            } else {
                digitoDois = 11 - digitoDois;
            }
            if (digitoDois == Integer.parseInt(CNPJ.substring(13,14))) {
                confirmDois = true;
            }
            if (confirmUm && confirmDois) {
                ok = true;
            }
        }
        return ok;
    }
}
