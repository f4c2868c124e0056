/*
 * Reports whether the app is on its first launch: the "1.0" preference read through SharedPreUtils
 * still holds, or falls back to, the value "0".
 */
package com.android.run;

import android.content.Context;

import com.android.util.SharedPreUtils;

public class DataRun {

    /**
     * 判断是否第一次启动app
     */
    public static boolean check_first_app(Context context){
        SharedPreUtils sharedPreUtils = new SharedPreUtils(context);
        String firstFlag = sharedPreUtils.getString("1.0", "0"); //如果为0，则第一次启动
        if(firstFlag.equals("0")){
            return true;
        }
        return false;
    }


}
