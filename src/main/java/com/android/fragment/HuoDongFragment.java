/*
 * Lists items from the BC0019 request and loads them once, on first visibility. The request
 * carries only the trancode and the channal entry added by the base class. The reply's activity
 * list goes to the adapter, and tapping a row opens HuoDongWebViewActivity with that row's string
 * from the adapter as data.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.adapter.HuoDongAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.ui.HuoDongWebViewActivity;

import java.util.HashMap;
import java.util.List;

public class HuoDongFragment extends BaseFragment
{

	static final String	HuoDongFragment_net	= "HuoDongFragment_net";
	HuoDongAdapter		adapter;
	Button				zhibiaoButton, dateButton;
	String				isEditStr			= "";
	EditText			ed;

	@Override
	protected void UserVisibleHint()
	{
	}

	@Override
	protected void initData()
	{
		requst("");
	}

	public void requst(String add)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0019");
		httpResquest(HuoDongFragment_net, MyContants.Base_Url, 1, map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.shifen_layout, null);
		ListView listview = (ListView) layoutP.findViewById(R.id.listview);
		adapter = new HuoDongAdapter(context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// adapter.getItem must return a String here, or the cast throws when the row is
				// tapped.
				String id1 = (String) adapter.getItem(position);
				Bundle b = new Bundle();
				b.putString("data", id1);
				goActivity(getActivity(), HuoDongWebViewActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Called after the adapter is set, so a reply to the request from initData has a target.
		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> map)
	{

		super.getHttpResultForTag(tag, map);
		if (HuoDongFragment_net.equals(tag))
		{
			// 活动列表
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) map.get("activity");
			// A reply without an activity key passes null to setData.
			adapter.setData(list);
		}
	}

}
