/*
 * Shows a comparison table: a first row with two overall averages, then one row per map with a
 * name, two scores and their difference. setData stores the list together with the two averages
 * and refreshes. For each row, getView picks the texts and sets the colours, blue for the averages
 * row and black otherwise. It then parses the two scores and prints score1 minus score2 to two
 * decimals.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bazhou.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 对比
 */
public class DuiBiAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	public DuiBiAdapter(Context context) {
		this.context = context;
	}
	/**
	 * The two averages for the first row, as passed to setData.
	 */
	String score1 ,score2;

	public void setData(List<HashMap<String, String>> list,String score1 ,String score2) {
		this.list = list;
		this.score1 =score1;
		this.score2 =score2;
		notifyDataSetChanged();
	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	/**
	 * With no list there are no rows at all, not even the averages row; an empty list gives just
	 * that one row.
	 */
	@Override
	public int getCount() {
		// one extra row on top for the averages
		return list != null ? list.size()+1 : 0;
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
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.duibi_fragment_listview_item, null);
			mHodler.nameTV = (TextView) v.findViewById(R.id.tv1);
			mHodler.date1TV = (TextView) v.findViewById(R.id.date_1);
			mHodler.date2TV = (TextView) v.findViewById(R.id.date2);
			mHodler.chazhiTV = (TextView) v.findViewById(R.id.chazhi);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		
		String s1 =score1;
		String s2 =score2;
		try {
			
		
				// Rows are shifted by one: position 0 is the averages row, and position n shows
				// list entry n-1.
				if (position == 0) {
					mHodler.nameTV.setText(context.getString(R.string.pingjunchengji));
					mHodler.nameTV.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
					mHodler.date1TV.setText(score1);
					mHodler.date1TV.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
					mHodler.date2TV.setText(score2);
					mHodler.date2TV.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
					// The colours are set on every bind in both branches, because a recycled view
					// may come from the other kind of row.
					mHodler.chazhiTV.setTextColor(context.getResources().getColor(
							R.color.text_color_blue));
				} else {
				HashMap<String, String> map = list.get(position - 1);
				mHodler.nameTV.setText(map.get("sunOrgName"));
				 s1 = map.get("score1");
				 s2 = map.get("score2");
					// An empty score shows "-" and counts as 0, so the scores "" and "72" show
					// "-", "72" and a difference of -72.00.
					if (s1.length() <= 0) {
						mHodler.date1TV.setText("-");
						s1 = "0";
					} else {
						mHodler.date1TV.setText(map.get("score1"));
					}
					if (s2.length() <= 0) {
						mHodler.date2TV.setText("-");
						s2 = "0";
					} else {
						mHodler.date2TV.setText(map.get("score2"));
					}
				
					mHodler.chazhiTV.setTextColor(context.getResources().getColor(
							R.color.black));
					mHodler.nameTV.setTextColor(context.getResources().getColor(
							R.color.black));
					mHodler.date1TV.setTextColor(context.getResources().getColor(
							R.color.black));
					mHodler.date2TV.setTextColor(context.getResources().getColor(
							R.color.black));
				}
		// Example: 85.5 and 80 give 5.5, which prints as 5.50, and a difference of 0.456 prints as
		// 0.46.
		float f1 = Float.parseFloat(s1);
		float f2 = Float.parseFloat(s2);
			float chizhi = f1 - f2;
			DecimalFormat fnum = new DecimalFormat("##0.00"); // 精确到2位小数
			String dd = fnum.format(chizhi);
			mHodler.chazhiTV.setText(dd);

		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;

	}

	

	public static class Hodler {
		TextView chazhiTV, date2TV, date1TV, nameTV;
	}
}
