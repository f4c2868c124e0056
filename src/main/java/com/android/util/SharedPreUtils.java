/*
 * Wraps one private SharedPreferences file that holds string settings. Every instance opens the
 * same file, so a value written through one instance can be read through any other.
 */
package com.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值设置（登录信息、城市、首次启动等）
 */
public class SharedPreUtils {

	private static final String NAME = "bazhou";

	private SharedPreferences sp;

	public SharedPreUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void addOrModify(String key, String value) {
		// commit writes synchronously, so the value is saved before the caller continues.
		sp.edit().putString(key, value).commit();
	}

	public void deleteItem(String key) {
		sp.edit().remove(key).commit();
	}
}
