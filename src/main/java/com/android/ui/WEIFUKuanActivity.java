/*
 * Lists the current user's orders, using a request with trancode BC0017 and flag "1". The request
 * is sent again in every onResume, so the list refreshes when the user returns from the detail
 * screen. The reply's "tickets" list fills the adapter and shows or hides the empty-state text.
 * The adapter's callback opens dingdanXiangQingActivity with the tapped id under "data".
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.adapter.mydingdanAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.globle.LogGloble;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class WEIFUKuanActivity extends BaseFragmentActivity {
	static final String WEIFUKuanActivity_net = "WEIFUKuanActivity";
	ListView list;
	mydingdanAdapter adapter;
	@Override
	protected void onResume() {
		// onResume also runs after onCreate on first start, so the first load comes from here as
		// well.
		super.onResume();
		request();
	}
	@Override
	protected void initView() {
		list=(ListView) findViewById(R.id.listview);
		adapter=new mydingdanAdapter(context ,new mydingdanAdapter
				.callback() {
			
			@Override
			public void goncallvack(String id) {
				Bundle b=new Bundle();
				b.putString("data", id);
				goActivity(WEIFUKuanActivity.this, dingdanXiangQingActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		list.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weifukuan_layout);
	}
	
	public void request(){
		HashMap<String, String> map=new HashMap<String, String>();
		// When no id is saved, the default sent is a single apostrophe.
		map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, "'"));
		map.put("trancode", "BC0017");
		map.put("flag", "1");
		httpResquest(WEIFUKuanActivity_net,
				MyContants.Base_Url, 1, map);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		LogGloble.i("", "getHttpResultForTag");
		if(WEIFUKuanActivity_net.equals(tag)){
			List<HashMap<String, String>> listdata=(List<HashMap<String, String>>) resultMap.get("tickets");
			adapter.setData(listdata);
			// A non-empty list hides the text view and an empty one shows it; a missing "tickets"
			// list would throw here.
			if(listdata.size()>0){
				findViewById(R.id.text).setVisibility(View.GONE);
			}else{
				findViewById(R.id.text).setVisibility(View.VISIBLE);
			}
		}
	}
}
