/*
 * Lets the user pick a coupon. initView loads the user's coupons with a flag of "0", and tapping
 * one broadcasts its password and amount under the "yhj" action before closing. The caller learns
 * the choice only through that broadcast, since no activity result is set here.
 */
package com.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.youhuijuanAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 选择优惠卷
 * 
 */
public class SelectYHJActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_yhj);

	}

	youhuijuanAdapter adapter;
	TextView aboutTV;

	@Override
	protected void initView() {
		ListView listview = (ListView) findViewById(R.id.listview);
		adapter = new youhuijuanAdapter(context,
				new youhuijuanAdapter.Mycallback() {
					@Override
					public void oncall(String psw) {

					}
				});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setAction("yhj");
				// The "money" field is sent under the "price" extra, so listeners must read the
				// "password" and "price" extra names.
				intent.putExtra("password", adapter.getData()
						.get(position).get("password"));
				intent.putExtra("price", adapter.getData()
						.get(position).get("money"));
				context.sendBroadcast(intent);
				
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out) ;
				
			}
		});
		requst();
	}

	/**
	 * 得到优惠卷
	 */
	public void requst() {

		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0012");
		// The user id comes from the stored login.
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		map.put("flag", "0");

		httpResquest(SelectYHJActivity,
				MyContants.Base_Url, 1, map);
	}

	static final String SelectYHJActivity = "SelectYHJActivity";

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (SelectYHJActivity.equals(tag)) {

			// Coupons come from the response's "tickets" list and are handed to the adapter.
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) result
					.get("tickets");
			adapter.setData(list);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
