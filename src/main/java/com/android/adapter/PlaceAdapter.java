/*
 * Lists cities grouped under letter headers, one map per city with the keys letter and city, and
 * getItem returns the city name. On each bind the header view is hidden when the row's letter
 * matches the letter of the row above.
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

public class PlaceAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	public PlaceAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list, as before setData, gives zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).get("city");
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(R.layout.list_head_benqi,
					null);
			mHodler.tv1 = (TextView) v.findViewById(R.id.tv1);
			mHodler.tv2 = (TextView) v.findViewById(R.id.tv2);
			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		// The list must be ordered by letter for each group to get one header: the letters A, A, B
		// show headers on rows 0 and 2 only.
		mHodler.tv1.setText(map.get("letter"));
		mHodler.tv2.setText(map.get("city"));
		// only show the letter header on the first city of each letter
		if (position > 0 && mHodler.tv1.getText().equals(
				list.get(position - 1).get("letter"))) {
			mHodler.tv1.setVisibility(View.GONE);
		} else {
			// The header is made visible again here because a recycled row may arrive with it
			// hidden.
			mHodler.tv1.setVisibility(View.VISIBLE);
		}
		return v;

	}

	public static class Hodler {
		TextView tv1;
		TextView tv2;

	}

}
