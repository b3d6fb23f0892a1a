/*
 * Takes the yyyyMMdd string from IdcardUtils.getBirth and cuts it at fixed offsets. For example,
 * "19850312" gives 1985, 3 and 12; a 15-digit number arrives with its 19 prefix already added.
 */
package com.privotia.xxllibrary.myUtils;

/**
 * 从身份证号中取出生年月日；号码无效时均为 0
 */
public class IdcardInfoExtractor {

    private int year;
    private int month;
    private int day;

    public IdcardInfoExtractor(String idcard) {
        String birth = IdcardUtils.getBirth(idcard);
        if (birth != null) {
            year = Integer.parseInt(birth.substring(0, 4));
            month = Integer.parseInt(birth.substring(4, 6));
            day = Integer.parseInt(birth.substring(6, 8));
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
