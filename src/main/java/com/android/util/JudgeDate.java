package com.android.util;

import com.android.globle.LogGloble;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JudgeDate {
    private static final String TAG = "JudgeDate";

    /**
     * 判断字符串是否是一个日期格式
     * str_input 字符串
     * rDateFormat  判断的匹配格式
     */
    public static boolean isDate(String str_input, String rDateFormat) {

        boolean flag = false;

        if (!isNull(str_input)) {

            SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);

            // Strict parsing rejects out-of-range fields such as month 13.
            formatter.setLenient(false);

            try {

                // True only if the whole input parses: trailing text gives false. A failed parse
                // returns null, which format rejects; null input gives false.
                ParsePosition pos = new ParsePosition(0);
                formatter.format(formatter.parse(str_input, pos));

                flag = pos.getIndex() == str_input.length();

            } catch (Exception e) {
            }

        }

        return flag;

    }

    /**

     * 判断字符串是否为null

     * str 字符串

     */

    private static boolean isNull(String str) {

        return str == null ? true : false;

    }

    /**
     * 比较两个时间
     * @param srcTime 被比较的時間 如2015-12-21 16:34:31
     * @param tarTime 比較的時間    如2015-12-21 16:34:30
     * @return 1 srcTime比較tarTime小
     *           0 srcTime與tarTime相等
     *           -1 srcTime比較tarTime大
     */
    public static int compareTime(String srcTime , String tarTime){
        // Returns 1 if srcTime is earlier, -1 if later, and 0 when they are equal or either fails
        // to parse.
        int b = 0;
        DateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        try {
            Date srcdate = dateFormat.parse(srcTime);
            Date tardate = dateFormat.parse(tarTime);
            if (srcdate.before(tardate)) {
                b = 1;
            } else if(srcdate.after(tardate)){
                b = -1;
            }
        } catch (ParseException e) {
            LogGloble.e(TAG, "compareTime error", e);
        }
        return b;
    }


}
