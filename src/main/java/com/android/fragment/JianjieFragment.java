/*
 * Displays one film's details: refresh copies values from the caller's map into the text views and
 * the rating bar. It requests nothing itself, because initData and the reply hook do nothing. Data
 * therefore arrives only through refresh, which needs onCreateView to have run first.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.bazhou.R;

import java.util.HashMap;

public class JianjieFragment extends BaseFragment
{


	TextView	tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	RatingBar	bar;

	@Override
	protected void UserVisibleHint()
	{
	}

	@Override
	protected void initData()
	{

	}

	/**
	 * A missing key shows as the word null after the label prefixes, because string concatenation
	 * turns a null value into "null".
	 */
	public void refresh(HashMap<String, String> map2)
	{
		tv0.setText(map2.get("filmName"));
		tv1.setText(map2.get("score"));
		tv2.setText("导演: " + map2.get("director"));
		tv3.setText("主演: " + map2.get("major"));
		tv4.setText("地区: " + map2.get("area"));
		tv5.setText("类型: " + map2.get("type"));
		tv6.setText("片长: " + map2.get("long"));
		tv7.setText("上映: " + map2.get("screen"));
		tv8.setText("剧情介绍  \n  " + map2.get("description"));
		try
		{
			// The score under start is halved for the bar; for example, "7.0" gives 3.5. A missing
			// or non-numeric value throws, the exception is printed, and the rating stays
			// unchanged.
			float start = (float) (Double.parseDouble(map2.get("start")) / 2);
			bar.setRating(start);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.shensu_layout, null);
		tv0 = (TextView) layoutP.findViewById(R.id.tv0);
		tv1 = (TextView) layoutP.findViewById(R.id.tv1);
		tv2 = (TextView) layoutP.findViewById(R.id.tv2);
		tv3 = (TextView) layoutP.findViewById(R.id.tv3);
		tv4 = (TextView) layoutP.findViewById(R.id.tv4);
		tv5 = (TextView) layoutP.findViewById(R.id.tv5);
		tv6 = (TextView) layoutP.findViewById(R.id.tv6);
		tv7 = (TextView) layoutP.findViewById(R.id.tv7);
		tv8 = (TextView) layoutP.findViewById(R.id.tv8);
		bar = (RatingBar) layoutP.findViewById(R.id.ratingBar);
		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> map)
	{

		super.getHttpResultForTag(tag, map);
	}

}
