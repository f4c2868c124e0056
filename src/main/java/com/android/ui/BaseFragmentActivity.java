/*
 * Base for FragmentActivity screens with the same request flow plus a network check in front.
 * Without an active network, httpResquest and goActivity show a one-button dialog built from
 * dialog_layout and stop there. Otherwise requests post through mFinalHttp, a loading dialog built
 * from loaddialog_layout is held in the dialog field, and the reply goes to getHttpResultForTag on
 * respCode "00000" or to a respMsg toast otherwise. Both setContentView overloads call initView,
 * then wire the back and back_icon views, where the layout has them, to finish with the push_right
 * animations that the Back key also uses.
 */
package com.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public abstract class BaseFragmentActivity extends FragmentActivity {
	public static final String TAG = BaseFragmentActivity.class
			.getSimpleName();
	public Context context;
	public FinalHttp mFinalHttp;
	public ProgressDialog processDialog;
	/**
	 * The loading dialog shared by showWait and waitClose; it is built once and reused.
	 */
	Dialog dialog;
	private int currentErrorCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers in the application's mActivities list; onDestroy removes the entry again.
		super.onCreate(savedInstanceState);
		((BaseApplication) getApplication()).mActivities.add(this);
		mFinalHttp = new FinalHttp();
		this.context = this;

	}

	/**
	 * 初始化布局
	 */
	protected abstract void initView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((BaseApplication) getApplication()).mActivities.remove(this);
	}

	/**
	 * 网络连接检测
	 * 
	 * @return 当前网络是否可用
	 */
	private boolean checkNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		// 判断网络状态
		boolean flag = false;
		// With no active network getActiveNetworkInfo returns null, and the check reports false;
		// otherwise the result is that network's isAvailable.
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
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
	@SuppressWarnings("unchecked")
	protected void httpResquest(final String tag, String url, int timeout,
			HashMap<String, String> sendContentMap) {
		LogGloble.i(TAG, url);
		// 检查网络
		if (!checkNetworkState()) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.dialog_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText("检测到没有网络,请重新连接。");
			layout.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
			dialog.setContentView(layout);
			dialog.show();
			return;
		}
		showWait(context.getString(R.string.loding));
		// This adds to the caller's map, and the log below therefore includes the channal entry.
		sendContentMap.put("channal", "MB");
		LogGloble.i(TAG, sendContentMap.toString());
		final AjaxParams ajaxParams = new AjaxParams(sendContentMap);
		mFinalHttp.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogGloble.e(TAG, "----" + t.getMessage());
				int error;
				// Uses the same mapping as filterHttp's codes: ConnectException gives 3,
				// TimeoutException gives 1, anything else gives 4.
				if (t instanceof ConnectException) {
					error = 3;
				} else if (t instanceof TimeoutException) {
					error = 1;
				} else {
					error = 4;
				}
				// The dialog is closed before the error toast appears.
				waitClose();
				filterHttp(error);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogGloble.i(TAG, t.toString());
				HashMap<String, Object> jsonToMap = null;
				try {
					if (t != null) {
						jsonToMap = (HashMap<String, Object>) JSONUtil
								.parseJsonResponse(t.toString());
					}
					// 解析正常
					if (jsonToMap != null) {
						HashMap<String, Object> common = (HashMap<String, Object>) jsonToMap
								.get("common");
						// The "common" block and its "respCode" must both be present; otherwise
						// the reply is dropped silently apart from closing the dialog.
						if (jsonToMap.get("common") != null
								&& common.get("respCode") != null) {
							if ("00000".equals(common.get("respCode")
									.toString())) {
								// Unlike BaseActivity, this passes "content" even when it is
								// absent, so a subclass can receive null here.
								getHttpResultForTag(tag, (HashMap<String, Object>) jsonToMap
										.get("content"));
							} else {
								LogGloble.d(TAG, "------"
										+ common.get("respCode").toString());
								// For this one tag, a failed code also sends a broadcast with
								// action "zhifuzuowei" before the toast.
								if ("xuanzuo_suoding_refresh".equals(tag)) {
									Intent intent = new Intent();
									intent.setAction("zhifuzuowei");
									sendBroadcast(intent);
								}
								Toast.makeText(BaseFragmentActivity.this,
										common.get("respMsg").toString(), 300)
										.show();

							}
						}
					}
				} catch (Exception e) {
					// Parse or cast errors, and exceptions thrown by the subclass handler, are
					// only logged here; no toast is shown.
					LogGloble.e(TAG, e.getMessage());
				}
				// Reached after success, error code or exception alike, so the loading dialog
				// closes in each of those cases.
				waitClose();
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back closes the page with the right-slide animation and the key is consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) { // 拦截返回按钮事件
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			flag = true;
		} else {
			// Other keys, and Back events that are not ACTION_DOWN, get the framework's default
			// handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 解析异常信息
	 * 
	 * @param errorCode
	 *            1超时，3无网络，4通信异常
	 */
	private void filterHttp(int errorCode) {
		// Codes outside 1, 3 and 4 produce no toast.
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
		// initView runs before the back wiring, so a subclass's own listener on these views is
		// replaced by the one set below.
		initView();
		// If the layout has no view with id back, findViewById returns null and the resulting
		// exception is printed. The screen still loads without the listener.
		try {
			findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Handled separately, so a missing back view does not stop back_icon from being wired.
		try {
			findViewById(R.id.back_icon).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initView();
		// Same wiring as the resource-id overload, for layouts supplied as a View.
		try {
			findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			findViewById(R.id.back_icon).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 外部传递的HashMap<String,String>集合
	 */
	@SuppressWarnings("unchecked")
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
		// Navigation is blocked while offline: the dialog is shown and no Intent is started.
		if (!checkNetworkState()) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.dialog_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText("检测到没有网络,请重新连接。");
			layout.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
			dialog.setContentView(layout);
			dialog.show();
			return;
		}
		Intent intent = new Intent(activity, clz);
		if (b != null) {
			intent.putExtras(b);
		}
		activity.startActivity(intent);
		// With an inAnim of 0 or less, the default transition is kept.
		if (inAnim > 0) {
			overridePendingTransition(inAnim, outAnim);
		}

	}

	public void showWait(final String msg) {

		// The dialog is built and configured only on the first call; later calls just show it
		// again.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog);
			// Touching outside can still dismiss it, even though Back is blocked below.
			dialog.setCanceledOnTouchOutside(true);
			ProgressBar layout = (ProgressBar) LayoutInflater.from(context)
					.inflate(R.layout.loaddialog_layout, null);
			// Consumes the first Back press while loading. Repeated Back events (repeat count
			// above 0) and other keys return false and get the dialog's default handling.
			DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// 屏蔽返回键，加载中不关闭对话框
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			dialog.setOnKeyListener(keylistener);
			dialog.setContentView(layout);
		}
		// Any exception from show is printed instead of reaching the caller.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void waitClose() {
		// A no-op if showWait has never run or the dialog is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
