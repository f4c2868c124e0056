/*
 * Shows coupons, one HashMap per row with "money", "startDay", "endDay", "state" and "password".
 * getView reuses rows through the Hodler tag and fills the price and the start and end days. It
 * colours layout1, layout2 and useTV according to state. It also sets useTV so that a tap passes
 * the row's "password" to the Mycallback given at construction.
 */
package com.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

public class youhuijuanAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, String>> list;
	Mycallback mMycallback;

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public List<HashMap<String, String>> getData() {
		return list;

	}

	public youhuijuanAdapter(Context context, Mycallback mycallback) {
		super();
		this.context = context;
		mMycallback = mycallback;
	}

	/**
	 * Clears the old list in place before swapping, so anyone still holding it (for example from
	 * getData) sees it emptied. Passing the current list again keeps its rows.
	 */
	public void setData(List<HashMap<String, String>> list) {
		if (this.list != null && this.list != list) {
			this.list.clear();
		}
		this.list = list;
		this.notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		// Null for every position, so callers reach rows through getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_listview_item, null);
			mHodler.priceTV = (TextView) convertView.findViewById(R.id.price);
			mHodler.startTv = (TextView) convertView.findViewById(R.id.start);
			mHodler.endTV = (TextView) convertView.findViewById(R.id.end);
			mHodler.typeTv = (TextView) convertView.findViewById(R.id.type);
			mHodler.useTV = (TextView) convertView.findViewById(R.id.use);
			mHodler.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			mHodler.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);

			convertView.setTag(mHodler);
		}
		mHodler = (Hodler) convertView.getTag();
		// The list must be non-null. The ListView only requests positions below getCount, which
		// returns 0 for a null list.
		final HashMap<String, String> map = list.get(position);
		mHodler.startTv.setText(map.get("startDay"));
		mHodler.endTV.setText(map.get("endDay"));
		// A new listener is installed on every bind, so a recycled useTV sends the password of the
		// row it currently shows.
		mHodler.useTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMycallback.oncall(map.get("password"));

			}
		});
		// For example, money "20" is shown as ￥20.
		mHodler.priceTV.setText("￥" + map.get("money"));
		// "state" must be present or equals throws. "0" uses orgen_1 and defaultTextColor and
		// hides typeTv. "1" and "2" share the orgen_2 and orgen_3 colours and show typeTv with
		// ico_use or icon_end respectively. Any other value keeps the colours and typeTv state
		// left by whichever row last used this view.
		String statu = map.get("state");
		if (statu.equals("0")) {
			// getColor resolves the resource id to an actual colour value before it is set as
			// background.
			mHodler.layout1.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_1));
			mHodler.layout2.setBackgroundColor(context.getResources().getColor(
					R.color.defaultTextColor));
			mHodler.typeTv.setVisibility(View.GONE);
			mHodler.useTV.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_1));
		} else if (statu.equals("1")) {
			mHodler.layout1.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_2));
			mHodler.layout2.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_3));
			mHodler.typeTv.setVisibility(View.VISIBLE);
			mHodler.typeTv.setBackgroundResource(R.drawable.ico_use);
			mHodler.useTV.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_2));


		} else if (statu.equals("2")) {
			mHodler.layout1.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_2));
			mHodler.layout2.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_3));
			mHodler.typeTv.setVisibility(View.VISIBLE);
			mHodler.useTV.setBackgroundColor(context.getResources().getColor(
					R.color.orgen_2));
			mHodler.typeTv.setBackgroundResource(R.drawable.icon_end);
		}

		return convertView;
	}

	public static class Hodler {
		TextView priceTV, startTv, endTV, typeTv, useTV;
		LinearLayout layout1;
		LinearLayout layout2;

	}

	/**
	 * Host-side handler for the useTV tap. It receives the row's "password", which is null if the
	 * map lacks that key.
	 */
	public interface Mycallback {
		public void oncall(String password);

	}

}
