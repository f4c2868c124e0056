/*
 * Account screen that shows the user's mobile and nickname. Its rows open the number, password and
 * nickname editors. Every onResume sends BC0013 with only the userId. The reply's infor map fills
 * both fields, so returning from an editor shows the updated values.
 */
package com.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

public class peopleActivity extends BaseFragmentActivity {
	/**
	 * Tag that matches this screen's BC0013 reply in getHttpResultForTag.
	 */
	public static final String people_net = "peopleActivity";
	TextView number, nicheng;

	@Override
	protected void initView() {
		number = (TextView) findViewById(R.id.number);
		nicheng = (TextView) findViewById(R.id.nicheng);
		findViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// No extras are passed; numberActivity reads the user id itself from
				// SharedPreUtils.
				goActivity(peopleActivity.this, numberActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goActivity(peopleActivity.this, mimaActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.layout3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goActivity(peopleActivity.this, nichengActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peopleset);

	}

	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0013");
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(people_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on every resume, not only in initView, refreshes the fields after a child
		// screen has changed the number or nickname.
		requestMessageList();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {

		super.getHttpResultForTag(tag, result);
		if (people_net.equals(tag)) {
			HashMap<String, String> list = ((HashMap<String, String>) result.get("infor"));
			number.setText(list.get("mobile"));
			String ni = list.get("nickName");
			// An empty nickname shows the "未设定" placeholder in red instead of a blank field.
			if (ni.length() > 0) {
				nicheng.setText(ni);
			} else {
				nicheng.setText("未设定");
				nicheng.setTextColor(Color.RED);
			}
		}
	}
}
