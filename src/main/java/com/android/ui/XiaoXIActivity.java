/*
 * Shows the logged-in user's message list and opens a detail screen for a tapped row.
 * requestMessageList sends trancode BC0033 with the stored userId under this class's tag.
 * getHttpResultForTag matches that tag and loads the reply's "message" rows into the adapter. An
 * empty list reveals the R.id.text view instead. The tap handler reads the row's "messageId" from
 * the same adapter data, so clicks index whatever list the last reply set.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.adapter.XiaoXiAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class XiaoXIActivity extends BaseFragmentActivity {
	static final String XiaoXIActivity = "XiaoXIActivity";

	@Override
	protected void initView() {		
		// The adapter is assigned before the request is sent because the result handler writes
		// into this field.
		ListView lv=(ListView)findViewById(R.id.listview);
		adapter=new XiaoXiAdapter(context);
		lv.setAdapter(adapter);
		requestMessageList();	
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b=new Bundle();
				// The tapped row's "messageId" travels under the key "data", which
				// XiaoXiXiangQingActivity reads back in its onCreate.
				b.putString("data", adapter.getData().get(position).get("messageId"));		
				goActivity(XiaoXIActivity.this, XiaoXiXiangQingActivity.class, b,R.anim.push_left_in,R.anim.push_left_out);
			}
		});

	}

	XiaoXiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxi_http_layout);
	}
	
	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("trancode", "BC0033");
		params.put("userId", sp.getString(MyContants.sp_login_useId,""));
		// The tag passed here is the same string getHttpResultForTag compares against to recognise
		// this reply.
		httpResquest(XiaoXIActivity, MyContants.Base_Url, 1, params);
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if(XiaoXIActivity.equals(tag)) {
			List<HashMap<String, String>> listdata=(List<HashMap<String, String>>)result.get("message");
			adapter.setData(listdata);		
			// For example, a reply with zero rows leaves the adapter empty and makes R.id.text
			// visible; any row hides it again.
			if(listdata.size()>0){
				findViewById(R.id.text).setVisibility(View.GONE);
			}else{
				findViewById(R.id.text).setVisibility(View.VISIBLE);	
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
