/*
 * Shows comments as rows with a time, a commenter name, the comment text and a star rating, taking
 * one map per row from the list passed to setData. Rows are recycled through the Hodler kept in
 * the view tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评论
 */
public class PinglunAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	@Override
	public int getCount() {
		// A null list, as before setData, gives zero rows.
		return list != null ? list.size() : 0;
	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	public PinglunAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {

		// A row view is inflated and its four views are looked up only once; recycled rows read
		// them from the tag.
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.pinglu_listview_item, null);
			mHodler.tv1 = (TextView) v.findViewById(R.id.tv1);
			mHodler.tv2 = (TextView) v.findViewById(R.id.tv2);
			mHodler.tv3 = (TextView) v.findViewById(R.id.tv3);
			mHodler.bar = (RatingBar) v.findViewById(R.id.ratingBar);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		mHodler.tv1.setText(map.get("time"));
		mHodler.tv2.setText(map.get("observer"));
		mHodler.tv3.setText(map.get("comment"));
		// The rating is stored as text under "start" and parsed, so "4" gives a rating of 4 and
		// "3.5" a rating of 3.5. A missing or non-numeric value makes parseDouble throw.
		mHodler.bar.setRating((float) Double.parseDouble(map.get("start")));
		return v;
	}

	public static class Hodler {
		TextView tv3;
		TextView tv2;
		TextView tv1;
		RatingBar bar;
	}

}
