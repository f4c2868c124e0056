/*
 * Shows the about text. initView sends a single request with the stored user id, and the reply's
 * infor.content is put into the one TextView.
 */
package com.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 关于
 */
public class aboutActivity extends BaseFragmentActivity {
	TextView aboutTV;
	final static String aboutActivity_net = "aboutActivity_net";

	@Override
	protected void initView() {
		aboutTV = (TextView) findViewById(R.id.content);
		// The request is sent as soon as the view is set up, and the text appears only when the
		// reply with this tag arrives.
		requestMessageList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenpi_layout);
	}

	/**
	 * 请求关于内容
	 */
	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0015");
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(aboutActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String ActionTag,
			HashMap<String, Object> map) {
		super.getHttpResultForTag(ActionTag, map);
		if (aboutActivity_net.equals(ActionTag)) {
			// The reply holds the text under "infor" then "content".
			String str = ((HashMap<String, String>) map.get("infor"))
					.get("content");
			aboutTV.setText(str);
		}
	}

}
