/*
 * Each call builds a new SimpleDateFormat in the default locale and time zone, so no formatter is
 * shared between threads.
 */
package com.privotia.xxllibrary.myUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间与格式化字符串互转，pattern 如 "yyyy-MM-dd HH:mm:ss"
 */
public class DateTime {

    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Throws ParseException when the text does not start with a match for the pattern.
     */
    public static long stringToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
    }
}
