/*
 * Left-pads an int with zeros to at least two digits: 5 gives "05", 12 stays "12", and 123 stays
 * "123".
 */
package com.android.util;

import java.text.DecimalFormat;

public class NumberHelper {

    /**
     * 功能：整数左补零至至少两位
     *
     * @param str 处理前整数
     * @return 处理后字符串
     */
    public static String LeftPad_Tow_Zero(int str) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(str);
    }

}
