/*
 * Formats the current time and converts date strings among the screen, storage and date-time
 * formats with SimpleDateFormat. Each call builds its own formatter, so no formatter is shared
 * between threads. Conversions return the input unchanged when it does not parse.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Datas como as telas mostram (dd/MM/yyyy), como o servidor e o banco guardam (yyyy-MM-dd) e
 * data e hora num formato que ordena como texto.
 */
public class Data {

    private static final String BR = "dd/MM/yyyy";
    private static final String US = "yyyy-MM-dd";
    private static final String DATA_HORA = "yyyy-MM-dd HH:mm:ss";

    public static String Atual() {
        return new SimpleDateFormat(BR).format(new Date());
    }

    public static String Hora() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public static String AtualDateTime() {
        return new SimpleDateFormat(DATA_HORA).format(new Date());
    }

    // Vai no nome de arquivo do backup, por isso sem barras nem dois pontos
    public static String getDateTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public static String toDateTime(String data) {
        // Parses and formats with the same pattern, so a valid date-time comes back with
        // single-digit fields padded to two digits, and any text after the seconds is dropped.
        return Converter(data, DATA_HORA, DATA_HORA);
    }

    // yyyy-MM-dd -> dd/MM/yyyy
    public static String ToBr(String data) {
        return Converter(data, US, BR);
    }

    // dd/MM/yyyy -> yyyy-MM-dd; "" fica ""
    public static String ToUs(String data) {
        return Converter(data, BR, US);
    }

    // yyyy-MM-dd; null quando o texto nao e uma data
    public static Date ToDate(String data) {
        try {
            // The parse is lenient and ignores trailing text, so a month 13 rolls into the next
            // year instead of giving null.
            return new SimpleDateFormat(US).parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    // dd/MM/yyyy de um dia que existe
    public static boolean Valida(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat(BR);
        // Strict mode rejects days that do not exist, such as day 31 of month 4, which lenient
        // parsing would roll forward.
        sdf.setLenient(false);
        ParsePosition posicao = new ParsePosition(0);
        // The index check rejects trailing text that parse alone would ignore, such as a time
        // after the date.
        return sdf.parse(data, posicao) != null && posicao.getIndex() == data.length();
    }

    // Um texto que nao esta no formato de origem volta como veio
    private static String Converter(String data, String de, String para) {
        try {
            // Lenient by default, so out-of-range fields roll over instead of failing and
            // returning the input.
            return new SimpleDateFormat(para).format(new SimpleDateFormat(de).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }

}
