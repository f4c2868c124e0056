/*
 * Logs the user in. It prefills the phone number and password when the stored remember flag is
 * "1". It checks the phone format, then sends the mobile number and an MD5 of the password with
 * trancode BC0002. The reply tagged login_net is saved to shared preferences: mobile, remember
 * flag, sessionId, password, privilege count, userId and nickname. The activity then finishes.
 * Other screens read the stored userId for their own requests.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;
import com.android.util.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseFragmentActivity {
	ImageView check; // 是否记住密码
	EditText edit_psw; // 密码
	/**
	 * Always starts true, so the box shows checked on every visit whatever flag was saved.
	 */
	boolean ischeck = true; // 是否记住密码
	
	@Override
	protected void initView() {
		check = (ImageView) findViewById(R.id.ischeck);
		final EditText edit_name = (EditText) findViewById(R.id.login_people_name); // 获取手机号码
		SharedPreUtils sp = new SharedPreUtils(context);
		// Written as "1" or "0" by the login reply handler, depending on ischeck at that time.
		String jizhu = sp.getString(MyContants.sp_login_jizhumiam, ""); // 是否记住密码?
		edit_psw = (EditText) findViewById(R.id.login_people_psw); // 密码
		final TextView loginBtn = (TextView) findViewById(R.id.login_button);
		//如果上次记住了密码则设置手机号码和密码给editText
		if (jizhu.equals("1")) {
			edit_psw.setText(sp.getString(MyContants.sp_login_mima, "")); // 密码
			edit_name.setText(sp.getString(MyContants.sp_login_name, "")); // 手机号码
		}
		// 设置点击登陆监听器
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证手机号码是否合法? 如果合法则访问服务器进行登陆
				// 否则提示用户重新输入
				if (!Utils.isPhoneNumberValid(edit_name.getText().toString()))
					ViewRun.showToast(context, "请输入正确的手机号码.");
				else
					if (edit_name.getText().toString().length() > 0
						&& edit_psw.getText().toString().length() > 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", edit_name.getText().toString());
					// Only the MD5 hash is sent; the field keeps the typed text.
					map.put("password",
							MD5.encode(edit_psw.getText().toString()));
					map.put("trancode", "BC0002");
					httpResquest(login_net, MyContants.Base_Url,
							1, map);
				} else {
					ViewRun.showToast(context,
							context.getString(R.string.login_edit_error));
				}
			}

		});
		// '注册有新用户'创建新用户监听器
		findViewById(R.id.register_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						goActivity(LoginActivity.this, RegisterAcyivity.class,
								null, R.anim.push_left_in, R.anim.push_left_out);
						// Registration closes this screen, while forgot-password leaves it on the
						// back stack.
						finish();
					}
				});
		findViewById(R.id.wangji_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goActivity(LoginActivity.this,
								chongzhimimaActivity.class, null,
								R.anim.push_left_in, R.anim.push_left_out);
					}
				});
		findViewById(R.id.ischeck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the choice and redraws the box; refresh at the end of initView sets the
				// initial image.
				ischeck = !ischeck;
				refresh();
			}
		});
		refresh();
	}

	void refresh(){
		if(ischeck){
			check.setBackgroundResource(R.drawable.check_logion);
		}else{
			check.setBackgroundResource(R.drawable.check_logion_bg);
		}
	}
	
	public static final String login_net = "login_net"; //登陆
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if(login_net.equals(tag)){
			// All saved values are taken from the reply's "infor" map.
			HashMap<String, String> map = (HashMap<String, String>)result.get("infor");
			SharedPreUtils sp = new SharedPreUtils(context);
			sp.addOrModify(MyContants.sp_login_name, map.get("mobile"));
			if (ischeck) {
				sp.addOrModify(MyContants.sp_login_jizhumiam, "1");
			} else
				sp.addOrModify(MyContants.sp_login_jizhumiam, "0");

			sp.addOrModify(MyContants.sp_login_sessionId, map.get("sessionId"));
			// The typed password is saved whatever ischeck is; it is only read back for prefill
			// when the flag is "1".
			sp.addOrModify(MyContants.sp_login_mima, edit_psw.getText().toString());
			sp.addOrModify(MyContants.sp_login_yhj_num, map.get("privilege"));
			// The film and order screens read this key as the "userId" request parameter.
			sp.addOrModify(MyContants.sp_login_useId, map.get("userId"));
			sp.addOrModify(MyContants.sp_login_nicheng, map.get("nickname"));
			finish();
		}
	}
}
