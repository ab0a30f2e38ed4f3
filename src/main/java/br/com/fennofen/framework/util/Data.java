/*
 * Converts between Date values and strings, for display and for SQLite storage, and finds the
 * first and last days of months. Each conversion builds a new SimpleDateFormat on every call,
 * using the default locale and time zone. Parsers return null on null or unparsable input, and
 * formatters return null on null. Text written by DateToSqlLite or DateTimeToSqlLite is read back
 * by StrSqlLiteToDate or StrSqlLiteToDateTime with the same pattern.
 */
package br.com.fennofen.framework.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Data {

    public final static String FORMATO_DATA_BD = "yyyy-MM-dd";
    public final static String FORMATO_DATA_UI = "dd/MM/yyyy";
    /**
     * HH counts hours from 0 to 23, so a time of 00:30 is written as 00:30.
     */
    public final static String FORMATO_DATA_HORA_BD = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMATO_DATAHORA_UI = "dd/MM/yyyy HH:mm";
    public final static String FORMATO_DATAHORA_BARRA = "yyyy-MM-dd HH:mm";
    public final static String FORMATO_HORA_UI = "HH:mm";

    /**
     * Clears every field below the day in the default time zone, so calls made on the same day
     * return equal Dates; for example, 14:37:05.120 becomes 00:00:00.000.
     */
    public static Date Hoje()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTime();
    }
    /**
     * Unlike Hoje, keeps the current time down to the millisecond.
     */
    public static Date Agora()
    {
        Calendar c = Calendar.getInstance();
        return c.getTime();
    }


    /**
     * Any parse failure is swallowed and yields null. SimpleDateFormat is lenient by default, so
     * day 31 of month 02 rolls over into March instead of failing, and text after the matched
     * pattern is ignored.
     */
    public static Date StrToDate(String data) {
        Date D = null;
        if (data != null) {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_UI);
            try {
                D = formatador.parse(data);
            } catch (Exception e) {
            }
        }
        return D;
    }

    /**
     * An invalid pattern throws from the SimpleDateFormat constructor, which sits outside the try,
     * so that exception reaches the caller instead of giving null.
     */
    public static Date StrToDate(String data,String formato) {
        Date D = null;
        if (data != null) {
            SimpleDateFormat formatador = new SimpleDateFormat(formato);
            try {
                D = formatador.parse(data);
            } catch (Exception e) {
            }
        }
        return D;
    }



    /**
     * Needs both the date and the HH:mm part, so a date-only string fails here and returns null.
     */
    public static Date StrToDateTime(String data) {
        Date D = null;
        if (data != null) {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATAHORA_UI);
            try {
                D = formatador.parse(data);
            } catch (Exception e) {
            }
        }
        return D;
    }

    /**
     * The time of day is dropped, so reading the result back with StrSqlLiteToDate gives midnight
     * of the same day.
     */
    public static String DateToSqlLite(Date data) {
        String D = null;
        if (data == null) {
            D = null;
        } else {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_BD);
            D = formatador.format(data);
        }
        return D;
    }

    public static String DateTimeToSqlLite(Date data) {
        String D = null;
        if (data == null) {
            D = null;
        } else {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_HORA_BD);
            D = formatador.format(data);
        }
        return D;
    }


    public static String DateToStr(Date data) {
        String D = null;
        if (data == null) {
            D = null;
        } else {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_UI);
            D = formatador.format(data);
        }
        return D;
    }


    public static String DateTimeToStr(Date data) {
        String D = null;
        if (data == null) {
            D = null;
        } else {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATAHORA_UI);
            D = formatador.format(data);
        }
        return D;
    }

    public static String TimeToStr(Date data) {
        String D = null;
        if (data == null) {
            D = null;
        } else {
            SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_HORA_UI);
            D = formatador.format(data);
        }
        return D;
    }


    /**
     * The pattern is fixed, so only parse can throw, and any failure gives null.
     */
    public static Date StrSqlLiteToDate(String data) {
        Date D = null;
        if (data != null) {
            try {
                SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_BD);
                D = formatador.parse(data);
            } catch (Exception e) {
            }
        }
        return D;
    }

    public static Date StrSqlLiteToDateTime(String data) {
        Date D = null;
        if (data != null) {
            try {
                SimpleDateFormat formatador = new SimpleDateFormat(FORMATO_DATA_HORA_BD);
                D = formatador.parse(data);
            } catch (Exception e) {
            }
        }
        return D;
    }

    // Date.getYear() devolve o ano menos 1900
    public static Date getPrimeiroDiaMes(Date data){
        Calendar calendar = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute, second and millisecond at the time of the
        // call, so the result is the first of the month at that time of day, not at midnight.
        calendar.set(data.getYear() + 1900,data.getMonth(),1);
        return calendar.getTime();
    }

    public static Date getUltimoDiaMes(Date data){
        Calendar calendar = Calendar.getInstance();
        calendar.set(data.getYear() + 1900,data.getMonth(),1);
        // getActualMaximum is read after the day is set to 1, so it reflects the target month: 28
        // or 29 for February, 30 or 31 for the other months.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static Date getPrimeiroDiaMesAnterior(Date data){
        Calendar calendar = Calendar.getInstance();
        calendar.set(data.getYear() + 1900,data.getMonth(),1);
        // add also moves the year when needed: month 0 (January) minus one gives month 11 of the
        // previous year. Starting from day 1 keeps the day valid in every month.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static Date getUltimoDiaMesAnterior(Date data){
        Calendar calendar = Calendar.getInstance();
        calendar.set(data.getYear() + 1900,data.getMonth(),1);
        calendar.add(Calendar.MONTH, -1);
        // The maximum is read only after stepping back one month, so it gives that earlier month's
        // length.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static String FormatDate(String format, Date date) {
        // Delegates to Android's DateFormat helper and turns the CharSequence it returns into a
        // String.
        return DateFormat.format(format, date).toString();
    }

}
