/*
 * Registers a new account by phone number and password. The button checks the number, a minimum
 * password length and that both password fields match, then sends the number and an MD5 hash of
 * the password. A tagged result stores the login name, the password, the returned user id and the
 * nickname in shared preferences, then closes the screen.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;
import com.android.util.Utils;

import java.util.HashMap;

/**
 * 注册activity
 * 
 */
public class RegisterAcyivity extends BaseFragmentActivity {

	static final String RegisterAcyivity_net = "RegisterAcyivity_net";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_layout);

	}

	@Override
	protected void initView() {
		edit_name = (EditText) findViewById(R.id.login_people_name);
		edit_psw = (EditText) findViewById(R.id.login_people_psw);
		edit_psw_again = (EditText) findViewById(R.id.login_people_psw_again);
		findViewById(R.id.register_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = edit_name.getText().toString();
						// The checks run in order: phone number, then length, then match. Each
						// failure shows its own toast and sends nothing.
						if(!Utils.isPhoneNumberValid(name)){
							ViewRun.showToast(context, "请输入正确的手机号码.");
							return;
						}
						final String psw = edit_psw.getText().toString();
						String psw_a = edit_psw_again.getText().toString();
						if (Utils.isPhoneNumberValid(name)
								) {
							// Example: "12345" has 5 characters and is refused, while "123456"
							// passes if the repeat field holds the same text.
							if(psw.length() >= 6){
								if (psw.equals(psw_a)) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("mobile", name);
									// Only the MD5 hash of the password goes into the request, not
									// the typed text.
									map.put("password", MD5.encode(psw));
									map.put("trancode", "BC0001");
									httpResquest(RegisterAcyivity_net,
											MyContants.Base_Url,
											1, map);
								} else {
									ViewRun.showToast(context, "两次输入的密码不一致.");
								}
							} else {
								ViewRun.showToast(context, "密码长度不能小于6位.");
							}
						} else {
							ViewRun.showToast(context, "请输入正确的手机号和密码.");
						}
					}
				});
	}

	EditText edit_name, edit_psw,edit_psw_again;

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (RegisterAcyivity_net.equals(tag)) {
			HashMap<String, String> map = (HashMap<String, String>) result
					.get("infor");

			
			SharedPreUtils sp = new SharedPreUtils(context);
			// The name and password are read from the fields when the response arrives, so they
			// hold whatever the fields contain at that moment.
			sp.addOrModify(MyContants.sp_login_name, edit_name.getText().toString());
			sp.addOrModify(MyContants.sp_login_mima, edit_psw.getText().toString());
			// userId and userName come from the response's "infor" map.
			sp.addOrModify(MyContants.sp_login_useId, map.get("userId"));
			sp.addOrModify(MyContants.sp_login_nicheng, map.get("userName"));
			
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out) ;
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	
}
