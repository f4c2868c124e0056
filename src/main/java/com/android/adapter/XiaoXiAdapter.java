/*
 * Shows messages as rows with a title, a publisher line and a time line, taking one map per row,
 * and getItem returns the message's type. setData replaces the list and refreshes, and rows reuse
 * the Hodler set as the view tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息
 */
public class XiaoXiAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	public XiaoXiAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list, as before setData, gives zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).get("type");
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {

		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(R.layout.xiaoxi_item_layout, null);
			mHodler.title = (TextView) v.findViewById(R.id.title);
			mHodler.time = (TextView) v.findViewById(R.id.time);
			mHodler.name = (TextView) v.findViewById(R.id.faburen);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		mHodler.title.setText(map.get("title"));
		// The view held as time carries the publisher prefix with the "athor" value. The view held
		// as name, found by the id faburen, carries the time prefix.
		mHodler.time.setText("发布人:"+map.get("athor"));
		mHodler.name.setText("发布时间:"+map.get("time"));
		return v;
	}

	public static class Hodler {
		TextView name;
		TextView title;
		TextView time;

	}

}
