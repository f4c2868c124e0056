/*
 * Password change form. The checks run in order: both fields filled, new password at least 6
 * characters, then confirmation matching; the first one that fails shows its toast and nothing is
 * sent. Only after all three pass is trancode BC0016 sent, carrying MD5 hashes of the old and new
 * passwords. On the reply, the plain new password kept in psw is saved under sp_login_mima.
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

import java.util.HashMap;

/**
 * 修改密码
 */
public class mimaActivity extends BaseFragmentActivity {
	public static final String mima_net = "mimaActivity";
	EditText oldmima, newmima, newmima2;
	/**
	 * Keeps the most recently entered new password so the reply handler can store it; it is
	 * overwritten on every press of save.
	 */
	String psw = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mima_layout);
	}

	@Override
	protected void initView() {
		oldmima = (EditText) findViewById(R.id.oldmima);
		newmima = (EditText) findViewById(R.id.newmima);
		newmima2 = (EditText) findViewById(R.id.newmima2);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String old = oldmima.getText().toString();
				psw = newmima.getText().toString();
				// Neither field is trimmed, so spaces count as characters for the empty and length
				// checks.
				if (old.length() == 0 || psw.length() == 0) {
					ViewRun.showToast(context, "输入的密码不能为空.");
				} else if (psw.length() < 6) {
					ViewRun.showToast(context, "密码长度不能小于6位.");
				} else if (!psw.equals(newmima2.getText().toString())) {
					ViewRun.showToast(context, "两次输入的密码不一致.");
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("trancode", "BC0016");
					map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
					// Both passwords are sent as 32-character lowercase MD5 hex of their UTF-8
					// bytes.
					map.put("password", MD5.encode(old));
					map.put("newpassword", MD5.encode(psw));
					httpResquest(mima_net, MyContants.Base_Url, 1, map);
				}
			}
		});
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (mima_net.equals(tag)) {
			// 自动登录用的密码跟着改
			new SharedPreUtils(context).addOrModify(MyContants.sp_login_mima, psw);
			ViewRun.showToast(context, "密码修改成功.");
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
