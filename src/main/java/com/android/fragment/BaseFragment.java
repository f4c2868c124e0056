/*
 * Base for the app's tab fragments: it loads data lazily, posts requests through FinalHttp and
 * routes successful replies back by tag. initData runs once, when the fragment has both built its
 * view and been shown to the user, whichever comes last. Subclasses send requests there through
 * httpResquest with a tag, then receive the reply's content map in getHttpResultForTag under that
 * same tag. A single wait dialog is shown while a request runs and closed when it ends. With no
 * network, a notice dialog appears and no request is sent.
 */
package com.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bazhou.R;
import com.android.globle.LogGloble;
import com.android.json.JSONUtil;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseFragment extends Fragment
{


	public static final String			TAG			= BaseFragment.class.getSimpleName();

	boolean								UserVisibleHint	= false;
	boolean								isOnCreat	= false;
	public Context						context;
	private FinalHttp					mFinalHttp;
	public ProgressDialog				processDialog;

	// 1: 超时, 3: 连接异常, 4: 其他
	private int							currentErrorCode	= -1;

	/**
	 * Called every time the fragment becomes visible, unlike initData, which runs once.
	 */
	protected abstract void UserVisibleHint();

	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		context = getActivity();

		mFinalHttp = new FinalHttp();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first view creation may trigger initData, and only if visibility has already
		// arrived. For example, setUserVisibleHint(true) before the view exists sets the flag
		// without loading, and this call then loads. Subclasses call this super method after
		// building their adapters, so the adapters exist before a request starts.
		if (!isOnCreat)
		{
			if (UserVisibleHint)
			{
				initData();
			}
		}
		isOnCreat = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			UserVisibleHint();
		}
		// On the first visible call the flag is remembered, and data loads now only if the view
		// already exists; otherwise onCreateView will load it.
		if (isVisibleToUser && !UserVisibleHint)
		{
			UserVisibleHint = isVisibleToUser;
			if (isOnCreat)
			{
				initData();
			}
		}
	}

	/** 检查网络状态 **/
	private boolean checkNetworkState()
	{
		// Returns false when there is no active network, and also when the active one reports
		// itself unavailable.
		boolean flag = false;

		ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager.getActiveNetworkInfo() != null)
		{
			flag = manager.getActiveNetworkInfo().isAvailable();
		}

		return flag;
	}

	protected void httpResquest(final String tag, String url, int method, HashMap<String, String> map)
	{
		LogGloble.i(TAG, url);
		LogGloble.i(TAG, map.toString());

		// Added after logging, so the logged parameters lack it; the caller's map itself is
		// changed.
		map.put("channal", "MB");
		// Without a network nothing is sent and getHttpResultForTag is never called, so the
		// subclass keeps its old data.
		if (!checkNetworkState())
		{
			final Dialog dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText("检测到没有网络,请重新连接。");
			layout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			dialog.show();
		}
		else
		{
			showWait(context.getString(R.string.loding));
			AjaxParams params = new AjaxParams(map);
			mFinalHttp.post(url, params, new AjaxCallBack<Object>()
			{
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					LogGloble.e(TAG, t.getMessage());
					if (t instanceof ConnectException)
					{
						currentErrorCode = 3;
					}
					else if (t instanceof TimeoutException)
					{
						currentErrorCode = 1;
					}
					else
					{
						currentErrorCode = 4;
					}
					waitClose();
					filterHttp(currentErrorCode);
				}

				@Override
				public void onSuccess(Object t)
				{
					super.onSuccess(t);
					LogGloble.i(TAG, t.toString());
					try
					{
						HashMap<String, Object> map = null;
						if (t != null)
							map = (HashMap<String, Object>) JSONUtil.parseJsonResponse(t.toString());
						if (map != null)
						{
							HashMap<String, Object> common = (HashMap<String, Object>) map.get("common");
							if (map.get("common") != null && common.get("respCode") != null)
							{
								String resp = common.get("respCode").toString();
								if (("00000").equals(resp))
								{
									if (map.get("content") != null)
										getHttpResultForTag(tag, (HashMap<String, Object>) map.get("content"));
								}
								else
								{
									// 网络回复的错误信息
									LogGloble.d(TAG, common.get("respCode").toString());
									if (common.get("respMsg") != null)
										Toast.makeText(context, common.get("respMsg").toString(), Toast.LENGTH_LONG).show();
								}
							}
						}
					}
					catch (Exception e)
					{
						// Parse errors end up here, and so does any exception thrown by a
						// subclass's getHttpResultForTag, because that call runs inside the try.
						Toast.makeText(context, "服务器数据有误", 1000).show();
						LogGloble.e(TAG, e.getMessage());
					}
					// Runs after both the success and the error paths, so the wait dialog closes
					// however the reply was handled.
					waitClose();
				}

			});
		}
	}

	private void filterHttp(int currentErrorCode)
	{
		switch (currentErrorCode)
		{
		case 4:
			Toast.makeText(context, "通信异常", 1000).show();
			break;
		case 1:
			Toast.makeText(context, "请求超时，请重试", 1000).show();
			break;
		case 3:
			Toast.makeText(context, "无网络连接，请打开网络连接", 1000).show();
			break;
		}
	}

	protected void getHttpResultForTag(String tag, HashMap<String, Object> map)
	{
	}

	/**
	 * The Activity parameter shadows the context field: the no-network dialog uses the field, and
	 * the Intent uses the parameter.
	 */
	public void goActivity(Activity context, Class<?> activity, Bundle data, int enterAnim, int exitAnim)
	{
		if (!checkNetworkState())
		{
			final Dialog dialog = new Dialog(this.context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText("检测到没有网络,请重新连接。");
			layout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			dialog.show();
		}
		else
		{
			Intent intent = new Intent(context, activity);
			if (data != null)
			{
				intent.putExtras(data);
			}
			context.startActivity(intent);
			if (enterAnim > 0)
			{
				getActivity().overridePendingTransition(enterAnim, exitAnim);
			}
		}
	}

	/**
	 * The one wait dialog, created lazily and reused by every request, so the first request to
	 * finish closes it for all of them.
	 */
	Dialog dialog;

	public void showWait(String message)
	{
		if (dialog == null)
		{
			dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Consumes the first back press so the user cannot close the wait dialog;
					// held-key repeats fall through to default handling.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			};
			dialog.setOnKeyListener(keylistener);
			ProgressBar layout = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.loaddialog_layout, null);
			dialog.setContentView(layout);
		}
		if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

	public void waitClose()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
