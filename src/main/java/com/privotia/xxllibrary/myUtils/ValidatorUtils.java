/*
 * Static mobile-number check; a null argument returns false rather than throwing.
 */
package com.privotia.xxllibrary.myUtils;

import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * 手机号：以 1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
