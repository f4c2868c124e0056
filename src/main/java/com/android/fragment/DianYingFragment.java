/*
 * Shows two grids of films for the stored area: the BC0004 request fills the first grid and the
 * BC0038 request fills the second. Each request has its own tag, so getHttpResultForTag can tell
 * the replies apart even though both carry their list under films. Both requests are sent together
 * on first visibility and share the base class's single wait dialog, which closes when the first
 * reply is handled. Tapping a cell opens DianYingMainActivity with the cell's string as data and a
 * type of 0 or 1 that names the grid.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.adapter.DianyingListAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.ui.DianYingMainActivity;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class DianYingFragment extends BaseFragment
{

	static final String		DianYingFragment_net			= "DianYingFragment_net";
	static final String		DianYingFragment_netjijiang	= "DianYingFragment_netjijiang";
	DianyingListAdapter		adapter, adapter1;
	String					isEditStr					= "";

	@Override
	protected void UserVisibleHint()
	{
	}

	@Override
	protected void initData()
	{
		requst();
		requstjijiang();
	}

	public void requstjijiang()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0038");
		// The area comes from sp_place, and an empty string is sent if it was never saved.
		map.put("area", new SharedPreUtils(context).getString(MyContants.sp_place, ""));
		httpResquest(DianYingFragment_netjijiang, MyContants.Base_Url, 1, map);
	}

	public void requst()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0004");
		map.put("area", new SharedPreUtils(context).getString(MyContants.sp_place, ""));
		httpResquest(DianYingFragment_net, MyContants.Base_Url, 1, map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.chengji_layout, null);
		// A failure while wiring the grids is printed, and the layout is still returned.
		try
		{
			GridView listview = (GridView) layoutP.findViewById(R.id.listview);
			adapter = new DianyingListAdapter(context);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Bundle b = new Bundle();
					b.putString("data", (String) adapter.getItem(position));
					// Type 0 marks a tap in the first grid; the second grid sends 1.
					b.putString("type", "0");
					goActivity(getActivity(), DianYingMainActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);

				}
			});
			GridView listview1 = (GridView) layoutP.findViewById(R.id.listview1);
			adapter1 = new DianyingListAdapter(context);
			listview1.setAdapter(adapter1);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Bundle b = new Bundle();
					b.putString("data", (String) adapter1.getItem(position));
					b.putString("type", "1");
					goActivity(getActivity(), DianYingMainActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Called after the adapters exist, because the base class may send both requests from
		// here.
		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> map)
	{

		super.getHttpResultForTag(tag, map);
		if (DianYingFragment_net.equals(tag))
		{
			// 查电影
			adapter.setData((List<HashMap<String, String>>) map.get("films"));
		}
		else if (DianYingFragment_netjijiang.equals(tag))
		{
			// 即将上映的电影
			adapter1.setData((List<HashMap<String, String>>) map.get("films"));
		}
	}

}
