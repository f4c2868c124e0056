/*
 * Splash screen that decides where the app goes next. initView fades in the splash image. When the
 * fade ends, it registers a connectivity receiver, and each connectivity broadcast sends a version
 * check carrying the installed versionCode. The StartActivity_net reply unregisters the receiver.
 * It then either shows a dialog that opens the returned url, or, when the url is empty, continues
 * through isImg to the welcome screen or MainTabActivity. A second tag compares a server timestamp
 * with the saved one to decide whether to show the welcome pages.
 */
package com.android.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @Title:StartActivity.java
 *
 */

public class StartActivity extends BaseFragmentActivity {
	public static final String StartActivity_update = "StartActivity_update";
	public static final String StartActivity_net = "StartActivity_net";
	/**
	 * Set only when the splash fade ends; the StartActivity_net reply unregisters it and sets it
	 * to null, so onDestroy unregisters it only if no reply has come.
	 */
	BroadcastReceiver mReceiver;
	
	
	@Override
	protected void initView() {
		ImageView v = (ImageView) findViewById(R.id.view);
		// Fades opacity from 0.3 to 1.0 over 1500 ms.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f); 
		aa.setDuration(1500);    
		v.startAnimation(aa);      
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				IntentFilter mFilter = new IntentFilter();  
				// CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current
				// state at once and the first check does not wait for a network change.
				mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
				mReceiver  = new BroadcastReceiver() {  
		            @Override  
		            public void onReceive(Context context, Intent intent) {                  
		                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){  
		                	isupdate();
		                }
		            }   
		        };  
				registerReceiver(mReceiver, mFilter);
			};
		});
		
		
	}

	private String getVersionInfo() {
		String verName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			// Sends the integer versionCode as text, for example 12 becomes "12"; if the lookup
			// fails, the fallback text is sent instead.
			verName = pinfo.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
			verName = "版本号未知";
		}
		return verName;
	}

	public void isupdate() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0032");
		map.put("version", getVersionInfo());
		httpResquest(StartActivity_net, MyContants.Base_Url, 1, map);
	}

	public void isImg() {
		SharedPreUtils sup = new SharedPreUtils(context);
		// Any non-empty value under the key "1.0" goes straight to the main screen; the empty
		// default opens WelcomeActivity.
		String appversion = sup.getString("1.0", "");
		if (appversion.length() > 0) {
			gomyactivity();
		} else {
			goActivity(this,	WelcomeActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		if (StartActivity_update.equals(tag)) {
			HashMap<String, String> map = (HashMap<String, String>) resultMap
					.get("infor");
			String timeH = map.get("time");
			// Both timestamps must parse as longs or this throws; with the stored default "0", any
			// positive server time counts as newer.
			Long time = Long.parseLong(timeH);
			SharedPreUtils sp = new SharedPreUtils(context);
			String timeSP = sp.getString(MyContants.sp_time, "0");
			Long timeS = Long.parseLong(timeSP);
			if (time > timeS) {
				List<HashMap<String, String>> list = (List<HashMap<String, String>>) resultMap.get("welcome");
				Bundle b=new Bundle();
				b.putSerializable("data", (Serializable)list);
				goActivity(this, WelcomeActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
				// The time is saved after opening the welcome pages, so a later reply with the
				// same time goes to the main screen instead.
				sp.addOrModify(MyContants.sp_time, time + "");
			} else {
				gomyactivity();
			}
		} else if (StartActivity_net.equals(tag)) {
			// 版本检查已有答复,不再随网络变化重复检查
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
			HashMap<String, String> map = (HashMap<String, String>) resultMap
					.get("infor");
			final String url = map.get("url");
			// A non-empty url means a required update; a null url would throw here.
			if(url.length()>0){
				final  Dialog dialog = new Dialog(context, R.style.dialog);
				dialog.setCanceledOnTouchOutside(false);
				LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
				TextView tv = (TextView) v.findViewById(R.id.text);
				tv.setText("有新版本,不更新将无法使用.");
				v.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);    
						Uri content_url = Uri.parse(url);   
						intent.setData(content_url);  
						// The dialog is dismissed and the url is opened in another app; this
						// activity does not navigate anywhere itself.
						startActivity(intent);
					}
				});
				dialog.setContentView(v);
				dialog.show();
			}else{
				isImg();
			}
		}
	}
	
	/**
	 * 进入主页
	 */
	public void gomyactivity(){
		goActivity(this, 	MainTabActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
	}
}
