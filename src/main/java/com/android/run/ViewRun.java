/*
 * Static helpers for screen actions: showing a long toast, exiting through BaseApplication, and
 * restarting from the package's launch intent.
 */
package com.android.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.bazhou.BaseApplication;

public class ViewRun {

    /**
     * 显示toast
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * 退出应用
     */
    public static void exitApp(Context context) {
        // The cast requires the application class to be BaseApplication; otherwise it throws
        // ClassCastException.
        BaseApplication application = (BaseApplication) context
                .getApplicationContext();
        application.exit();
    }

    /**
     * 重启应用
     */
    public static void restartApp(Activity context) {
        // Exits first, then starts the launcher activity again from this activity.
        exitApp(context);
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP makes an existing instance of the launch activity drop the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
