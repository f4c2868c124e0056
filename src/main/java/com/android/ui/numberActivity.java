/*
 * Lets the user change the account's mobile number. Save checks the typed text with
 * Utils.isPhoneNumberValid and sends a BC0013 request tagged number_net. The base class hands the
 * reply back through getHttpResultForTag. That handler stores the returned mobile as the saved
 * login name and closes the screen.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;
import com.android.util.Utils;

import java.util.HashMap;

public class numberActivity extends BaseFragmentActivity {
	/**
	 * Tag that routes this screen's reply back to getHttpResultForTag.
	 */
	public static final String number_net = "numberActivity";
	TextView number;

	@Override
	protected void initView() {
		number = (TextView) findViewById(R.id.number);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String phone = number.getText().toString();
				if (Utils.isPhoneNumberValid(phone)) {
					requestMessageList(phone);
				} else {
					// Invalid input sends nothing and only shows the hint toast.
					ViewRun.showToast(context, "输入正确的手机号码.");
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numset);

	}

	public void requestMessageList(String phone) {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("trancode", "BC0013");
		// Falls back to an empty userId when no login id has been saved.
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		map.put("mobile", phone);
		httpResquest(number_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {

		super.getHttpResultForTag(tag, result);
		if (number_net.equals(tag)) {
			// 登录用的手机号跟着修改
			new SharedPreUtils(context).addOrModify(MyContants.sp_login_name, ((HashMap<String, String>) result.get("infor")).get("mobile"));
			// The saved login name is updated before finishing, so later screens read the new
			// number.
			finish();

			// Called after finish() so the closing transition uses these slide animations.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

		}
	}
}
