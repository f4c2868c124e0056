/*
 * Lists the user's coupons. initData sends one request carrying the stored user id and flag "0".
 * The reply, tagged yhjFragment_net, fills the adapter and switches an empty-list text on or off.
 * Tapping a coupon reaches the adapter's callback, which passes that coupon's data string to
 * show_youhuijuanactivity.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.youhuijuanAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.ui.show_youhuijuanactivity;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class yhjFragment extends BaseFragment {

	/**
	 * Tag that pairs the request in requst with its reply in getHttpResultForTag.
	 */
	static final String yhjFragment_net = "yhjFragment";
	youhuijuanAdapter adapter;
	TextView content;

	@Override
	protected void initData() {

		requst("");

	}

	Button zhibiaoButton, dateButton;
	String isEditStr = "";

	/**
	 * The keyword argument is not read, so every call sends the same trancode, user id and flag;
	 * with no stored user id, userId goes out as "".
	 */
	public void requst(String keyword) {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0012");
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		map.put("flag", "0");
		httpResquest(yhjFragment_net, MyContants.Base_Url,
				1, map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  LinearLayout layoutP= (LinearLayout)
		  inflater.inflate(R.layout.shifen_layout, null);
		  ListView listview = (ListView) layoutP.findViewById(R.id.listview);
		   // Coupon taps arrive through this adapter callback, which forwards the data string
		   // under the "data" key.
		   adapter=new youhuijuanAdapter(context, new youhuijuanAdapter.Mycallback() {
			
			@Override
			public void oncall(String data) {
				Bundle b=new Bundle();
				b.putString("data", data);
				goActivity(getActivity(), show_youhuijuanactivity.class, b,R.anim.push_left_in,R.anim.push_left_out);
				
			}
		});
		  listview.setAdapter(adapter);
		  listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		  content = (TextView) layoutP.findViewById(R.id.text);
		  
		  super.onCreateView(inflater, container, savedInstanceState); return layoutP;

	}
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);

		// Expects a "tickets" list; the empty-list text is shown only when the list has no
		// entries.
		if (yhjFragment_net.equals(tag)) {
			List<HashMap<String, String>> list= (List<HashMap<String, String>>) result.get("tickets");
			adapter.setData(list);
			if(list.size()>0){
				content.setVisibility(View.GONE);
			}else{
				content.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void UserVisibleHint() {
	}



}
