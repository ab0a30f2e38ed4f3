/*
 * Turns numbers into strings using DecimalFormat masks or the default-locale currency format, and
 * trims a trailing ".0" from numeric text. The String overloads first parse with
 * Double.parseDouble, so text that is not a number throws NumberFormatException.
 */
package br.com.fennofen.framework.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Formatacao {

    /**
     * Formata uma string que simboliza um valor numérico
     *
     * @param num o valor a ser formatado
     * @return string formatada
     */
    public static String FormatDouble2Casas(String num) {
        // Groups thousands and always shows two decimals; under an English default locale, 1234.5
        // becomes 1,234.50.
        return FormatDouble("###,##0.00", num);
    }

    public static String FormatDouble2Casas(double num) {
        return FormatDouble("###,##0.00", num);
    }

    public static String FormatDouble(String mascara, String numero) {
        return FormatDouble(mascara, Double.parseDouble(numero));
    }

    public static String FormatDouble(String mask, double d) {
        DecimalFormat decFormat = new DecimalFormat(mask);
        return decFormat.format(d);
    }

    public static String FormatDouble(double d) {
        String ret;
        // Allows at most two decimals and forces none: 2.0 gives "2" and 2.5 gives "2.5".
        ret = FormatDouble("0.##", d);

        return ret;
    }

    public static String FormatarMoeda(Double num) {
        String moeda = NumberFormat.getCurrencyInstance().format(num);
        return moeda;
    }

    public static String AjustarCasaDecimal(String num) {
        // Input shorter than two characters throws StringIndexOutOfBoundsException. For example,
        // "12.0" returns "12", while "12.05" is returned unchanged.
        if (num.substring(num.length() - 2, num.length()).equals(".0")) {
            return num.substring(0, num.length() - 2);
        } else {
            return num;
        }
    }
}
