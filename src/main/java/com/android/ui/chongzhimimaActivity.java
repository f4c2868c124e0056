/*
 * Resets a password by phone number. The code button checks the phone number, starts a 60-second
 * countdown and asks the server to text a code. The countdown runs on a background thread that
 * posts a message every second to a handler, which updates the button on the main thread. The save
 * button checks the phone, code and password, hashes the password with MD5.encode and sends the
 * reset. A success reply closes the screen with a toast.
 */
package com.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;
import com.android.util.Utils;

import java.util.HashMap;

/**
 * 重置密码
 * 
 * 
 */
public class chongzhimimaActivity extends BaseFragmentActivity {
	EditText phone, yanzhenma, mima1;
	TextView getyanzhenma;
	public static final String chongzhimimaActivity_yanzhenma = "chongzhimimaActivity";
	public static final String chongzhimimaActivity_net = "chongzhimimaActivity_net";
	/**
	 * time is the seconds left on the code button. istime keeps the countdown thread's loop
	 * running.
	 */
	int time = 60;
	boolean istime = false;

	// 验证码倒计时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The first message lowers 60 to 59. After the 60th message time is 0, so the next one
			// resets it to 60, clears istime to end the thread's loop and re-enables the button.
			if (time == 0) {
				time = 60;
				istime = false;
				getyanzhenma.setEnabled(true);
				getyanzhenma.setText("获取验证码");
			} else {
				time--;
				getyanzhenma.setText("验证码(" + time + ")");
			}
		};
	};

	@Override
	protected void initView() {
		phone = (EditText) this.findViewById(R.id.number);
		yanzhenma = (EditText) this.findViewById(R.id.yanzhenma);
		mima1 = (EditText) this.findViewById(R.id.mima1);

		findViewById(R.id.save).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order (phone, code, password), and the first failure shows a toast
				// and sends nothing.
				String str = phone.getText().toString();
				if (!Utils.isPhoneNumberValid(str)) {
					ViewRun.showToast(context, "输入的手机号码不正确.");
					return;
				}
				String str2 = yanzhenma.getText().toString();
				if (str2.length() <= 0) {
					ViewRun.showToast(context, "请输入的验证码.");
					return;
				}
				String str3 = mima1.getText().toString();
				if (str3.length() <= 0) {
					ViewRun.showToast(context, "输入的密码不能为空.");
					return;
				}
				// Only the password is hashed; the phone and the code are sent as typed.
				requestMessageList(str, MD5.encode(str3), str2);

			}
		});

		getyanzhenma = (TextView) this.findViewById(R.id.get);
		getyanzhenma.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = phone.getText().toString();
				if (!Utils.isPhoneNumberValid(str)) {

					ViewRun.showToast(context, "输入的手机号码不正确.");
					return;
				}
				// istime is set before the thread starts so its while loop runs, and the button is
				// disabled until the handler counts down to zero.
				istime = true;
				getyanzhenma.setEnabled(false);
				
				new Thread(){
					@Override
					public void run() {
						while (istime) {
							handler.sendMessage(handler.obtainMessage());
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
				}.start();

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0035");
				// The phone number is sent as the userId field.
				map.put("userId", str);
				httpResquest(chongzhimimaActivity_yanzhenma, MyContants.Base_Url, 1, map);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mimaset);

	}

	/**
	 * 设置新密码
	 */
	public void requestMessageList(String phone, String mima, String yanzhenma) {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0036");
		map.put("password", mima);
		map.put("dypass", yanzhenma);
		map.put("userId", phone);
		httpResquest(chongzhimimaActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing istime lets the countdown thread leave its loop after its current sleep.
		istime = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void getHttpResultForTag(String ActionTag,
			HashMap<String, Object> map) {
		super.getHttpResultForTag(ActionTag, map);
		if (chongzhimimaActivity_yanzhenma.equals(ActionTag)) {
			ViewRun.showToast(context, "请查看短信，填写验证码.");
		} else if (chongzhimimaActivity_net.equals(ActionTag)) {
			// The screen closes only on a reply under the reset tag, followed by the reverse slide
			// animation.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			ViewRun.showToast(context, "重置密码成功,请登录");
		}
	}

}
