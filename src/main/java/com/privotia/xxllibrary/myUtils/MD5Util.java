/*
 * Turns a string into its MD5 digest in hex; the checked NoSuchAlgorithmException is wrapped as
 * unchecked, so callers need no try block.
 */
package com.privotia.xxllibrary.myUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking turns a negative byte into the range 0 to 255, so -1 prints as ff and
                // every byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
