/*
 * Lists the logged-in user's tickets. initView builds the adapter and sends one request keyed by
 * the stored user id, and the tagged result fills the list and toggles an empty-state text.
 * Choosing an item opens a detail screen with that item's id.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.adapter.mymovieAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.globle.LogGloble;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 我的电影
 * 
 */
public class MydianyingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_shensu_layout);

	}

	ListView list;
	mymovieAdapter adapter;

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.listview);
		// The adapter calls back with an item id, which is passed on under the "data" extra.
		adapter = new mymovieAdapter(context, new mymovieAdapter.callback() {
			
			@Override
			public void goncallvack(String id) {
				Bundle b = new Bundle();
				b.putString("data", id);
				goActivity(MydianyingActivity.this, DianyingpaoXiangQingActivity.class, b,R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		list.setAdapter(adapter);
		request();
	}

	static final String MydianyingActivity_net = "MydianyingActivity_net";

	public void request() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, "'"));
		map.put("trancode", "BC0017");

		httpResquest(MydianyingActivity_net,
				MyContants.Base_Url, 1, map);

	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		LogGloble.i("", "getHttpResultForTag");
		// Only responses carrying this screen's tag are handled, and the result must hold a
		// "tickets" list.
		if (MydianyingActivity_net.equals(tag)) {
			List<HashMap<String, String>>  list = (List<HashMap<String, String>>) result
					.get("tickets");
			adapter.setData(list);
			// The text view is shown only when no tickets came back.
			if (list.size() > 0) {
				findViewById(R.id.text).setVisibility(View.GONE);
			} else {
				findViewById(R.id.text).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
