/*
 * Fills a list of single-text rows from HashMaps, showing each map's "alt" value in tv1 of
 * video_listview_item. Inflated views are reused through the Hodler tag.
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

public class videoAdapter extends BaseAdapter {

	Context context;
	List<HashMap<String, String>> list;

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	public videoAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's "image" string rather than the map, so a click handler can get that
		// value through getItem.
		return list.get(position).get("image");
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_listview_item, null);
			mHodler.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(mHodler);
		}
		mHodler = (Hodler) convertView.getTag();
		HashMap<String, String> map = list.get(position);

		// A map without "alt" passes null, which TextView displays as empty text.
		mHodler.tv1.setText(map.get("alt"));

		return convertView;
	}

	public static class Hodler {
		TextView tv1;
	}

}
