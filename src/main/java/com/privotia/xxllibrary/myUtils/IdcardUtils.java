/*
 * validateCard tests the length and characters, the first two digits against a code list, and the
 * birth date, then checks the last character of an 18-digit number. getBirth runs the same test
 * before it cuts out the date.
 */
package com.privotia.xxllibrary.myUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位（GB 11643，ISO 7064 MOD 11-2 校验码）和 15 位旧号
 */
public class IdcardUtils {

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            // A 15-digit number has a two-digit year and no check character, so "19" is prefixed
            // and no checksum is done.
            return validProvince(idCard) && validBirth("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("\\d{17}[\\dXx]") || !validProvince(idCard) || !validBirth(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight and the products are summed; the
        // sum mod 11 picks the expected last character. For example, a sum of 100 gives 1, so the
        // last character must be 0; a lower-case x counts as X.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 出生日期 yyyyMMdd（15 位号码取 6-11 位并补 19），返回 null 表示无效号码
     */
    static String getBirth(String idCard) {
        if (!validateCard(idCard)) {
            return null;
        }
        return idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
    }

    private static boolean validProvince(String idCard) {
        return PROVINCES.contains("," + idCard.substring(0, 2) + ",");
    }

    private static boolean validBirth(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects a date such as 19990230 instead of rolling it over; the year must
        // also be 1900 or later and the date must not lie in the future.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            return Integer.parseInt(birth.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
