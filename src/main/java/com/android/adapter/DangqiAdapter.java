/*
 * Binds a list of string maps to list rows, one map per row, each row filling five text views from
 * the keys time, type, language, price and address. Callers pass data in through setData, which
 * refreshes the list, and can read it back through getData. getView reuses a recycled row through
 * the Hodler tag that was set when the row was first inflated.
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
 * 当期
 */
public class DangqiAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	@Override
	public int getCount() {
		// A null list, as before the first setData, gives zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	public DangqiAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The previous list is cleared before the new one is stored, so a list obtained earlier from
	 * getData is emptied as well, unless it is the list handed in.
	 */
	public void setData(List<HashMap<String, String>> list) {
		if (this.list != null && this.list != list) {
			this.list.clear();
		}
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

		// Only a fresh row is inflated and tagged; a recycled row already carries its Hodler, so
		// the view lookups run once per row view.
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.dangqi_listview_item, null);
			mHodler.tv1 = (TextView) v.findViewById(R.id.tv1);
			mHodler.tv2 = (TextView) v.findViewById(R.id.tv2);
			mHodler.tv3 = (TextView) v.findViewById(R.id.tv3);
			mHodler.tv4 = (TextView) v.findViewById(R.id.tv4);
			mHodler.tv0 = (TextView) v.findViewById(R.id.tv0);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		mHodler.tv1.setText(map.get("time"));
		mHodler.tv2.setText(map.get("type"));
		mHodler.tv3.setText(map.get("language"));
		// The price gets a yuan sign in front, so "35" shows as ￥35, and a missing price shows as
		// ￥null.
		mHodler.tv4.setText("￥" + map.get("price"));
		mHodler.tv0.setText(map.get("address"));
		return v;
	}

	public static class Hodler {
		TextView tv4;
		TextView tv3;
		TextView tv2;
		TextView tv1;
		TextView tv0;

	}

}
