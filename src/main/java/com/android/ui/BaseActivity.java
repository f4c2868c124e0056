/*
 * Base for ActivityGroup screens that post form requests with FinalHttp, show a progress dialog
 * while they wait, and pass the parsed reply to subclasses. httpResquest logs the call, shows the
 * dialog, tags the map with the channal entry and posts it. On failure, the throwable becomes an
 * error code that filterHttp turns into a toast. On success, the JSON is parsed, and when respCode
 * is "00000" its content map goes to getHttpResultForTag. Subclasses implement initView, which the
 * setContentView overrides call once the layout is attached.
 */
package com.android.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.bazhou.BaseApplication;
import com.android.bazhou.R;
import com.android.globle.LogGloble;
import com.android.json.JSONUtil;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseActivity extends ActivityGroup {

	public static final String TAG = BaseActivity.class.getSimpleName();
	public Context context;
	private FinalHttp mFinalHttp;
	public ProgressDialog processDialog;
	private int currentErrorCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After framework setup, the activity adds itself to the application's mActivities list,
		// and onDestroy takes it out, so it is listed only between the two callbacks.
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).mActivities.add(this);
		mFinalHttp = new FinalHttp();
		this.context = this;
	}

	protected abstract void initView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((BaseApplication) getApplication()).mActivities.remove(this);
	}

	/**
	 * 
	 * http请求总入口
	 * 
	 * @param tag
	 *            请求标识，原样传给getHttpResultForTag
	 * @param url
	 *            请求地址
	 * @param sendContentMap
	 *            发送的内容
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	protected void httpResquest(final String tag, String url, int timeOut,
			HashMap<String, String> sendContentMap) {

		// The map is logged before the channal entry is added, so the log shows only what the
		// caller supplied.
		LogGloble.i(TAG, url);
		LogGloble.i(TAG, sendContentMap.toString());
		showWait(context.getString(R.string.loding));
		// This writes into the caller's map, so the caller sees the extra entry after the call and
		// it is sent with every request.
		sendContentMap.put("channal", "MB");
		AjaxParams ajaxParams = new AjaxParams(sendContentMap);
		mFinalHttp.post(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogGloble.e(TAG, t.getMessage());
				int error;
				// Failures are mapped to codes: a ConnectException gives 3 and a TimeoutException
				// gives 1. Anything else gives 4, so a generic IOException, for example, ends up
				// as the "通信异常" toast.
				if (t instanceof ConnectException) {
					error = 3;
				} else if (t instanceof TimeoutException) {
					error = 1;
				} else {
					error = 4;
				}
				// The dialog is closed before the toast, so the error message shows without the
				// loading overlay.
				waitClose();
				filterHttp(error);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogGloble.i(TAG, t.toString());
				HashMap<String, Object> jsonToMap = null;
				try {
					// JSONUtil's result is cast to a HashMap; a reply that is not shaped like that
					// throws inside the try, which the catch turns into a toast.
					if (t != null) {
						jsonToMap = (HashMap<String, Object>) JSONUtil
								.parseJsonResponse(t.toString());
					}
					// 解析正常
					if (jsonToMap != null) {
						HashMap<String, Object> common = (HashMap<String, Object>) jsonToMap
								.get("common");
						// Both "common" and its "respCode" must be present; otherwise nothing is
						// shown and only the dialog is closed.
						if (jsonToMap.get("common") != null
								&& common.get("respCode") != null) {
							// The code is compared as a string, so a numeric 0 in the JSON does
							// not count as success, only the text "00000".
							if ("00000".equals(common.get("respCode")
									.toString())) {
								// Here the subclass is called only when "content" exists; a
								// success reply with no content reaches no handler.
								if (jsonToMap.get("content") != null) {
									getHttpResultForTag(tag, (HashMap<String, Object>) jsonToMap
											.get("content"));
								}
							} else {
								LogGloble.d(TAG, common.get("respCode")
										.toString());
								if (common.get("respMsg") != null) {
									Toast.makeText(BaseActivity.this,
											common.get("respMsg").toString(),
											4000).show();
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception from parsing, casting or the subclass's getHttpResultForTag
					// lands here.
					Toast.makeText(context, "服务器数据有误", 1000).show();
					LogGloble.e(TAG, e.getMessage());
				}
				// Runs after both the success and the error-code paths, because the catch does not
				// return.
				waitClose();
			}

		});

	}

	/**
	 * 解析异常信息
	 * 
	 * @param errorCode
	 *            1超时，3无网络，4通信异常
	 */
	private void filterHttp(int errorCode) {
		// Only codes 1, 3 and 4 show a message; any other value shows nothing.
		switch (errorCode) {
		case 3:
			Toast.makeText(this, "无网络连接，请打开网络连接", 1000).show();
			break;
		case 1:
			Toast.makeText(this, "请求超时，请重试", 1000).show();
			break;
		case 4:
			Toast.makeText(this, "通信异常", 1000).show();
			break;
		}
	}

	/**
	 * 子activity处理http请求，返回数据
	 * 
	 * @param tag
	 * @param jsonToMap
	 */
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> jsonToMap) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Resets context before initView so that subclass lookups have it; the View overload below
		// does not do this.
		context = this;
		initView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initView();
	}

	/**
	 * 外部传递的HashMap<String,String>集合
	 */
	protected HashMap<String, String> getSendData() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("sendData") != null) {
			return (HashMap<String, String>) getIntent().getExtras()
					.getSerializable("sendData");
		} else {
			return null;
		}
	}

	/**
	 * 页面跳转
	 * 
	 * @param activity
	 *            当前Activity
	 * @param clz
	 *            需要跳转到的Activity
	 * @param b
	 *            传递的数据，可为null
	 * @param inAnim
	 *            新的Activity进入动画，为0无动画
	 * @param outAnim
	 *            原Activity退出动画
	 */

	public void goActivity(Activity activity, Class<?> clz, Bundle b,
			int inAnim, int outAnim) {
		Intent intent = new Intent(activity, clz);
		if (b != null) {
			intent.putExtras(b);
		}
		activity.startActivity(intent);
		// An inAnim of 0 or less keeps the default transition; the animation is applied to this
		// activity, not to the activity parameter.
		if (inAnim > 0) {
			overridePendingTransition(inAnim, outAnim);
		}

	}

	public void showWait(final String msg) {
		// Posted to the UI thread, so it may be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (processDialog == null) {
					processDialog = new ProgressDialog(BaseActivity.this);
					// The message is set only when the dialog is first built; later calls reuse it
					// and keep the first text.
					processDialog.setMessage(msg);
					processDialog.setIndeterminate(true);
					processDialog.setCancelable(false);
				}
				if (!processDialog.isShowing()) {
					processDialog.show();
				}
			}
		});
	}

	public void waitClose() {
		// Also posted to the UI thread, so it runs after any showWait posted earlier from the same
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (processDialog != null && processDialog.isShowing()) {
					processDialog.dismiss();
				}
			}
		});
	}

}
