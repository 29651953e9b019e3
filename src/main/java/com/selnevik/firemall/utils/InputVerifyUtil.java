/*
 * Checks phone number format by delegating to RegexUtils; null gives false.
 */
package com.selnevik.firemall.utils;

public class InputVerifyUtil {

    /**
     * 手机号格式校验
     */
    public static boolean verifyPhoneno(String phone) {
        return RegexUtils.isPhoneNumber(phone);
    }
}
