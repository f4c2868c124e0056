/*
 * Lists cinemas in two parts. A header list holds the user's collection, fetched with BC0030. The
 * main list holds the cinemas of the stored area, fetched with BC0008. initData sends the area
 * request. onResume and UserVisibleHint send the collection request when a user is logged in;
 * otherwise they fill the header with a single "请登录查看" placeholder row. Replies come back through
 * getHttpResultForTag, told apart by the two tag constants. Tapping a row opens
 * YingyuanMainActivity with that row's id, type and name, and tapping the placeholder opens
 * LoginActivity.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.adapter.YingyuanAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.ui.LoginActivity;
import com.android.ui.YingyuanMainActivity;
import com.android.util.SharedPreUtils;
import com.android.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YingYuanFragment extends BaseFragment {

	/**
	 * Tags that getHttpResultForTag uses to send each reply to the list it fills.
	 */
	static final String YingYuanFragment_net = "YingYuanFragment_net";
	static final String YingYuanFragment_netcoo = "YingYuanFragment_netcoo";

	YingyuanAdapter adapter;
	YingyuanAdapter adapter1;
	/**
	 * Container of the header list; it is shown or hidden depending on what the header holds.
	 */
	LinearLayout layout1;

	public YingYuanFragment() {

	}

	@Override
	protected void initData() {
		request();
	}

	/**
	 * Requests BC0030 for the stored user id. The reply arrives under YingYuanFragment_netcoo and
	 * fills the header list.
	 */
	public void collection() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0030");
		map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
		httpResquest(YingYuanFragment_netcoo, MyContants.Base_Url, 1, map);
	}

	/**
	 * Requests BC0008 for the stored MyContants.sp_place area, sending an empty string if none is set. The
	 * reply fills the main list.
	 */
	public void request() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0008");
		map.put("area", new SharedPreUtils(context).getString(MyContants.sp_place, ""));
		httpResquest(YingYuanFragment_net, MyContants.Base_Url, 1, map);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.yingyuanfragment_layout, null);

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.head_listview_layout, null);
		layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
		MyListView listview1 = (MyListView) layout.findViewById(R.id.listview_1);
		adapter1 = new YingyuanAdapter(context);
		listview1.setAdapter(adapter1);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The placeholder row is recognised by its name text, which must match the string
				// set in onResume and UserVisibleHint.
				if (adapter1.getname(position).equals("请登录查看")) {
					goActivity(getActivity(), LoginActivity.class, null, R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					Bundle b = new Bundle();
					b.putString("id", (String) adapter1.getItem(position));
					b.putString("type", adapter1.gettype(position));
					b.putString("name", adapter1.getname(position));
					goActivity(getActivity(), YingyuanMainActivity.class, b,
							R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});

		ListView listview = (ListView) layoutP.findViewById(R.id.listview);
		// The header is added before setAdapter, as older ListView versions require.
		listview.addHeaderView(layout);
		// The main list gets its own adapter, separate from adapter1 in the header, so each reply
		// updates only its own list.
		adapter = new YingyuanAdapter(context);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header view, so item positions start at 1
				position = position - 1;
				Bundle b = new Bundle();
				b.putString("id", (String) adapter.getItem(position));
				b.putString("type", adapter.gettype(position));
				b.putString("name", adapter.getname(position));
				goActivity(getActivity(), YingyuanMainActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks login on every resume, so the header switches between collection and
		// placeholder after the user logs in or out.
		String useid = new SharedPreUtils(context).getString(MyContants.sp_login_useId, "");
		if (useid.length() > 0) {
			collection();
		} else {
			layout1.setVisibility(View.VISIBLE);
			// A single-row list whose map has name "请登录查看", an empty description and isGroup "1";
			// the service value is an empty string.
			List<HashMap<String, String>> shifenlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			shifenlist.add(map);
			map.put("name", "请登录查看");
			map.put("description", "");
			map.put("isGroup", "1");
			adapter1.setData(shifenlist, "");
		}
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (YingYuanFragment_net.equals(tag)) {
			// The area reply carries the rows under "cinema" and an "infor" map whose "service"
			// value is passed to the adapter along with them.
			List<HashMap<String, String>> shifenlist = (List<HashMap<String, String>>) result.get("cinema");
			HashMap<String, String> map = (HashMap<String, String>) result.get("infor");
			adapter.setData(shifenlist, map.get("service"));

		} else if (YingYuanFragment_netcoo.equals(tag)) {
			// The collection reply carries its rows under "store" instead of "cinema".
			List<HashMap<String, String>> shifenlist = (List<HashMap<String, String>>) result.get("store");
			HashMap<String, String> map = (HashMap<String, String>) result.get("infor");

			adapter1.setData(shifenlist, map.get("service"));
			// For example, a logged-in user with no stored cinemas gets an empty list, and the
			// header area is hidden.
			if (shifenlist.size() > 0) {
				layout1.setVisibility(View.VISIBLE);
			} else {
				layout1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void UserVisibleHint() {
		// Same steps as onResume, run from the BaseFragment visibility hook.
		String useid = new SharedPreUtils(context).getString(MyContants.sp_login_useId, "");
		if (useid.length() > 0) {
			collection();
		} else {
			layout1.setVisibility(View.VISIBLE);
			List<HashMap<String, String>> shifenlist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			shifenlist.add(map);
			map.put("name", "请登录查看");
			map.put("description", "");
			map.put("isGroup", "1");
			adapter1.setData(shifenlist, "");
		}
	}
}
