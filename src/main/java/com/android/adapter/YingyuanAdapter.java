/*
 * Lists cinemas with a name, a description and a line giving the remaining and total counts, plus
 * one message shown on every row when one is given. setData stores the list and that message
 * together and refreshes. getItem, gettype and getname read a row's code, isGroup and name for
 * callers that handle a click. getView also toggles a group icon and an online marker from each
 * map.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

public class YingyuanAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	public YingyuanAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	public List<HashMap<String, String>> getData() {
		return list;
	}

	/**
	 * One message shared by all rows; when it is empty, the tv5 and layout views are hidden.
	 */
	String msg = "";

	public void setData(List<HashMap<String, String>> list, String msg) {
		this.list = list;
		this.msg = msg;
		notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		// Returns the code string of the map at this position, not the map itself.
		return list.get(position).get("code");
	}
	public String gettype(int position) {
		return list.get(position).get("isGroup");
	}
	public String getname(int position) {
		return list.get(position).get("name");
	}


	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.paiban_listview_item, null);
			
			mHodler.tv2 = (TextView) v.findViewById(R.id.tv2);
			mHodler.tv3 = (TextView) v.findViewById(R.id.tv3);
			mHodler.tuan = (ImageView) v.findViewById(R.id.isgroup);

			mHodler.tv4 = (TextView) v.findViewById(R.id.tv4);
			mHodler.tv5 = (TextView) v.findViewById(R.id.tv5);
			mHodler.layout = (LinearLayout) v.findViewById(R.id.show);
			mHodler.zaixian = (TextView) v.findViewById(R.id.zaixian);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		mHodler.tv2.setText(map.get("name"));
		mHodler.tv3.setText(map.get("description"));
		// The left and total values go into the fixed text as they stand: left 3 and total 10 fill
		// in 3 and 10.
		mHodler.tv4.setText("剩" + map.get("left") + "场,共" + map.get("total")
				+ "场");
		mHodler.tv5.setText(msg);
		// An empty isGroup shows the tuan icon and any other value hides it; a map without that
		// key throws here.
		if(map.get("isGroup").equals("")){
			mHodler.tuan.setVisibility(View.VISIBLE);
		}else{
			
			mHodler.tuan.setVisibility(View.GONE);
		}
		// Since msg is shared by all rows, every row shows or hides these views together; both
		// cases are set because rows are recycled.
		if (msg.length() > 0) {
			mHodler.tv5.setVisibility(View.VISIBLE);
			mHodler.layout.setVisibility(View.VISIBLE);
		} else {
			mHodler.tv5.setVisibility(View.GONE);
			mHodler.layout.setVisibility(View.GONE);
		}
		String show =map.get("seatFlag");

		// "0" shows zaixian; any other value, or no seatFlag, hides it as the layout does.
		if (show != null) {
			if (show.equals("0")) {
				mHodler.zaixian.setVisibility(View.VISIBLE);
			} else {
				mHodler.zaixian.setVisibility(View.GONE);
			}

		} else {
			mHodler.zaixian.setVisibility(View.GONE);
		}

		return v;
	}

	public static class Hodler {
		LinearLayout layout;
		TextView tv2;
		TextView tv3;
		TextView zaixian;
		ImageView tuan;

		TextView tv4;
		TextView tv5;
	}

}
