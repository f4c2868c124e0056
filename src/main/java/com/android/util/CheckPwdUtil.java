/*
 * Classifies a password and returns a code: 0 for 8 to 12 mixed letters and digits, otherwise a
 * nonzero reason.
 */
package com.android.util;

public class CheckPwdUtil {
    //数字格式
    private static final String numberRegEx = "^[\\d]{8,12}$";
    //字母格式
    private static final String lettersRegEx = "^[a-zA-Z]{8,12}$";
    //字符格式
    private static final String charRegEx = "([0-9a-zA-Z]){8,12}$";

    /**
     * Codes: 1 for null or empty, 2 for a trimmed length outside 8–12, 3 for digits only, 4 for
     * letters only, and 5 for any other character, such as a space. Example: "abc12345" returns 0.
     */
    public static int check(String password) {
        // 密码为空
        if ("".equals(password) || password == null)
            return 1;
        password = password.toUpperCase();
        // 密码长度须在8到12位之间
        if (!(password.trim().length() > 12 || password.trim().length() < 8)) {
            //数字
            if (password.matches(numberRegEx)) {
                return 3;
            }
            //字母
            if (password.matches(lettersRegEx)) {
                return 4;
            }
            //含有字母数字以外的字符
            if (!password.matches(charRegEx)) {
                return 5;
            }
        } else {
            return 2;
        }
        return 0;
    }
}
