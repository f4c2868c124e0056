/*
 * Sets up the app process: it initialises the shared ImageLoader with its default configuration
 * and installs a process-wide crash handler. The handler packs the stack trace and the app version
 * into a SerializableMap, starts ErrorActivity with it, and then kills the process. mActivities is
 * the shared list of open screens, and exit and exitzhifu finish screens from it without changing
 * it themselves.
 */
package com.android.bazhou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.android.bean.SerializableMap;
import com.android.ui.ErrorActivity;
import com.android.ui.XuanZuoActivity;
import com.android.ui.ZhiFuActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends Application {

	/**
	 * 打开的页面，BaseActivity/BaseFragmentActivity 在 onCreate 加入、onDestroy 移除
	 */
	public List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs once per process, before any screen is shown; the library needs init before
		// its display calls work.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// 未捕获的异常交给 ErrorActivity，由用户决定是否提交错误报告
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				// The report goes out under the extra "data" as a SerializableMap with two keys:
				// "error" holds the full printed stack trace and "version" holds the version name.
				HashMap<String, String> report = new HashMap<String, String>();
				report.put("error", trace.toString());
				report.put("version", getVersionName());
				SerializableMap data = new SerializableMap();
				data.setMapS(report);
				Intent intent = new Intent(BaseApplication.this, ErrorActivity.class);
				// NEW_TASK is required because the start comes from the Application context, not
				// from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data", data);
				startActivity(intent);
				// The process is killed right after the start request, so the crashed state does
				// not keep running.
				Process.killProcess(Process.myPid());
			}
		});
	}

	/**
	 * Returns the installed version name, or an empty string if the package lookup throws, so the
	 * crash report always has a version entry.
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 关闭所有页面
	 */
	public void exit() {
		// Looping over a copy keeps the loop unaffected when finished activities remove themselves
		// from mActivities.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}

	/**
	 * 重新选座前关闭上一次购票打开的选座、支付页面
	 */
	public void exitzhifu() {
		// Uses the same copy-then-finish pattern, but only XuanZuoActivity and ZhiFuActivity
		// instances are finished; every other open screen stays.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (activity instanceof XuanZuoActivity
					|| activity instanceof ZhiFuActivity) {
				activity.finish();
			}
		}
	}
}
