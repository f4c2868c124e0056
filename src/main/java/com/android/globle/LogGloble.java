/*
 * Thin static wrappers over android.util.Log at the info, debug, warn and error levels. Each one
 * passes the message through String.valueOf, so a null message is logged as text instead of being
 * handed on as null.
 */
package com.android.globle;

import android.util.Log;

/**
 * 日志，消息为 null 时记作 "null"（如 e.getMessage()）
 */
public class LogGloble {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
