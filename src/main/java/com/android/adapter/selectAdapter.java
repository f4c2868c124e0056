/*
 * Lists showtimes grouped by day. Each row's HashMap supplies "date" in yyyy-MM-dd form plus
 * "time", "type", "language" and "price". getView shows the layout1 header only on the first row
 * of each run of equal dates. It labels that header with a relative-day word from date(i),
 * followed by month and day. Grouping compares each row only with the one before it, so each day
 * gets one header only when the list is ordered by date.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class selectAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;// List集合,装数据
	Context context;

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	public selectAdapter(Context context) {
		super();
		this.context = context;

	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();

			convertView = LayoutInflater.from(context).inflate(R.layout.select_iteme,
					null);
			mHodler.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			mHodler.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			mHodler.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			mHodler.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			mHodler.tv6 = (TextView) convertView.findViewById(R.id.tv6);
			mHodler.layout = (LinearLayout) convertView.findViewById(R.id.layout1);

			convertView.setTag(mHodler);
		}
		mHodler = (Hodler) convertView.getTag();
		final HashMap<String, String> map = list.get(position);

		mHodler.tv3.setText(map.get("time"));
		mHodler.tv4.setText(map.get("type"));
		mHodler.tv5.setText(map.get("language"));
		// For example, price "35" is shown as ￥35.
		mHodler.tv6.setText("￥" + map.get("price"));
		// The header shows on row 0 and wherever the date changes. Dates A, A, B show it on rows 0
		// and 2 and hide it on row 1. Visibility is set on both paths because rows are recycled.
		if (position == 0) {
			mHodler.layout.setVisibility(View.VISIBLE);
		} 
		if (position > 0) {
            // Both this row and the previous row must hold "date", or equals or the lookup throws.
            if (map.get("date").equals(list.get(position - 1).get("date"))) 
			{
				mHodler.layout.setVisibility(View.GONE);
             
			} else {
				mHodler.layout.setVisibility(View.VISIBLE);

			} 
		}

		// day is matched against today, tomorrow and the day after as computed by date(i). Any
		// other date leaves day empty, so tv2 then starts with a single space.
		String day ="";
		if (map.get("date").equals(date(0))) {
			day = "今天";
		}
		else  if(map.get("date").equals(date(1))){
			day = "明天";
		}else if (map.get("date").equals(date(2))) {
			day = "后天";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date myd;
		try {
			// A date that fails to parse only prints the stack trace, and tv2 is not updated for
			// this row.
			myd = formatter.parse(map.get("date"));
			SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
			mHodler.tv2.setText(day + " " + formatter1.format(myd));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public static class Hodler {
		LinearLayout layout;
		TextView tv2, tv3, tv4, tv5, tv6;
	}

	/**
	 * Returns the device-local date i days from now as yyyy-MM-dd. Calendar.add rolls over months
	 * and years, so i = 1 on a month's last day gives the first day of the next month.
	 */
	public String date(int i) {

		Date date = new Date();// 取时间
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(calendar.DATE, i);// 把日期往后推i天,正数往后推,负数往前移动
		date = calendar.getTime(); // 这个时间就是日期往后推i天的结果
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);

		return dateString;

	}
}
