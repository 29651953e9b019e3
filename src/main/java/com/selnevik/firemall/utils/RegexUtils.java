/*
 * Validates phone and ID card formats by regex; null input returns false.
 */
package com.selnevik.firemall.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    // 大陆手机号：1[3-9] 开头共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 身份证：15 位数字，或 17 位数字加数字/X
    private static final Pattern IDCARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit the pattern, so an 11-digit number with a
        // trailing space fails.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isIdcard(String idcard) {
        return idcard != null && IDCARD.matcher(idcard).matches();
    }
}
