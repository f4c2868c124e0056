/*
 * Builds and starts intents from an Activity or Context. It covers explicit launches of a class in
 * the app with an optional String map attached, a contact picker, a plain-text share chooser, and
 * a view intent for web links.
 */
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.HashMap;

public class IntentUtil
{

	/**
	 * 
	 *<b>Title:</b>startActivity<br/>
	 *<b>Function Describe:启动同一个app的不同类</b> <br/>
	 * @param activity  上下文
	 * @param cls       activity 的类
	 * @param data 传递的参数
	 */
	public static void startActivity(Activity activity, Class<?> cls,
			HashMap<String, String> data)
	{
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		if (data != null)
		{
			Bundle bundle = new Bundle();
			// The map goes into the extras as a Serializable under the key "sendData", which the
			// started activity must read. A null map sends no extras.
			bundle.putSerializable("sendData", data);
			intent.putExtras(bundle);

		}
		activity.startActivity(intent);
	}

	/**
	 * 
	 *<b>Title:</b>startActivity<br/>
	 *<b>Function Describe:启动同一个app的不同类</b> <br/>
	 * @param activity  上下文
	 * @param cls       activity 的类
	 * @param flag      Intent 标志
	 * @param data 传递的参数
	 */
	public static void startActivity(Activity activity, Class<?> cls, int flag,
			HashMap<String, String> data)
	{
		Intent intent = new Intent();
		// setFlags replaces any existing flags with flag.
		intent.setFlags(flag);
		intent.setClass(activity, cls);
		if (data != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendData", data);
			intent.putExtras(bundle);

		}
		activity.startActivity(intent);
	}

	public static void startActivity(Context mContext, Class<?> cls,
			HashMap<String, String> data)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		if (data != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendData", data);
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}

	public static void startActivity(Activity activity)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		// The picked contact comes back to onActivityResult with request code 1.
		activity.startActivityForResult(intent, 1);
	}

	public static void recommandToYourFriend(Activity activity, String url,
			String shareTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the title, three spaces, then the url. The chooser titled "分享" lets
		// the user pick the app.
		intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "   " + url);
		Intent itn = Intent.createChooser(intent, "分享");
		activity.startActivity(itn);

	}

	/**
	 * 
	 *<b>Title:</b>openUrl<br/>
	 *<b>Function Describe:根据url打开url链接</b> <br/>
	 * @param context
	 * @param url
	 */
	public static void openUrl(Context context, String url)
	{
		// Only strings starting with "http", which includes https, are opened. A null url returns
		// silently, and a failure to start the viewer is printed rather than thrown.
		if (url == null || !url.startsWith("http"))
		{
			return;
		}
		try
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			context.startActivity(viewIntent);

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}
}
