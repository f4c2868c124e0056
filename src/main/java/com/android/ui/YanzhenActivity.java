/*
 * Ticket-check entry screen shown after login. It shows the stored user id and nickname, collects
 * a phone number and a pick-up password, and opens YanZhengChuPiaoActivity with them as "phone"
 * and "mima". The exit button removes the stored admin id, name and nickname and closes the
 * screen. requestMessageList sends BC0027 with flag "0", and its reply opens the same detail
 * screen with whatever the fields hold at that moment.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

public class YanzhenActivity extends BaseFragmentActivity {
	static final String YanzhenActivity_net = "YanzhenActivity";
	EditText pswed, phoneed;
	TextView name, nicheng;

	@Override
	protected void initView() {
		// The text of phoneed is passed on as "phone" and the text of pswed as "mima".
		phoneed = (EditText) findViewById(R.id.mimaed);
		pswed = (EditText) findViewById(R.id.ed);

		name = (TextView) findViewById(R.id.name);
		nicheng = (TextView) findViewById(R.id.nicheng);

		findViewById(R.id.yanzhen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sta = pswed.getText().toString();
				String phone = phoneed.getText().toString();
				// Both fields must be non-empty. The button opens the detail screen directly,
				// without calling requestMessageList.
				if (sta.length() > 0 && phone.length() > 0) {
					Bundle b = new Bundle();
					b.putString("phone", phone);
					b.putString("mima", sta);
					goActivity(YanzhenActivity.this, YanZhengChuPiaoActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
				} else {
					ViewRun.showToast(context, "请输入手机号和取票密码。");
				}
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreUtils sp = new SharedPreUtils(context);
				// Only these three keys are removed, so the remember-password entries stay and the
				// login screen can still pre-fill them.
				sp.deleteItem(MyContants.sp_login_adminId);
				sp.deleteItem(MyContants.sp_login_adminName);
				sp.deleteItem(MyContants.sp_login_adminnicheng);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		SharedPreUtils sp = new SharedPreUtils(context);
		// The header is filled once in initView and is not refreshed if the stored values change
		// later.
		name.setText("用户名:" + sp.getString(MyContants.sp_login_adminId, ""));
		nicheng.setText("昵称:" + sp.getString(MyContants.sp_login_adminnicheng, ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzheng);
	}

	public void requestMessageList(String sta, String phone) {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString(MyContants.sp_login_adminId, ""));
		map.put("trancode", "BC0027");
		map.put("flowNo", sta);
		map.put("mobile", phone);
		map.put("flag", "0");
		httpResquest(YanzhenActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (YanzhenActivity_net.equals(tag)) {
			Bundle b = new Bundle();
			// The fields are read again when the reply arrives, so any edits made while the
			// request was pending are what get passed on.
			String sta = pswed.getText().toString();
			String phone = phoneed.getText().toString();
			b.putString("phone", phone);
			b.putString("mima", sta);
			goActivity(YanzhenActivity.this, YanZhengChuPiaoActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
