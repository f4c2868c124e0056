/*
 * Shows the welcome screen. If the intent carries a non-empty list of maps under "data", the text
 * view is hidden and each map becomes a ViewPager page whose "image" value goes to
 * CacheTool.displayImg; otherwise the pager itself is hidden. The enter button writes a flag
 * through SharedPreUtils, starts MainTabActivity and finishes this screen, so Back does not return
 * here.
 */
package com.android.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 欢迎页: 第一次启动(StartActivity.isImg)或有新的欢迎图片("data")时显示
 */
public class WelcomeActivity extends BaseFragmentActivity {
	List<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			// This is an unchecked cast, so the extra must be a serializable List of HashMaps.
			// Without extras, list stays null, and initView treats that the same as an empty list.
			list = (List<HashMap<String, String>>) getIntent().getExtras().getSerializable("data");
		}
		setContentView(R.layout.welcome_activity);
	}

	@Override
	protected void initView() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		if (list != null && list.size() > 0) {
			// 服务器给的欢迎图片, 每页一个welcome_layout
			findViewById(R.id.welcome_text).setVisibility(View.GONE);
			viewPager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return list.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// Pages are the inflated views themselves, so comparing identity with the
					// object that instantiateItem returned is enough.
					return arg0 == arg1;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// A fresh view is inflated for every page and removed again in destroyItem;
					// nothing is recycled. Each page hides its bar and stretches the image with
					// FIT_XY.
					View v = LayoutInflater.from(context).inflate(R.layout.welcome_layout, null);
					ImageView img = (ImageView) v.findViewById(R.id.img);
					img.setScaleType(ScaleType.FIT_XY);
					v.findViewById(R.id.bar).setVisibility(View.GONE);
					CacheTool.displayImg(img, list.get(position).get("image"));
					container.addView(v, 0);
					return v;
				}
			});
		} else {
			viewPager.setVisibility(View.GONE);
		}
		findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记住已启动过, 下次直接进入主页 (StartActivity.isImg, DataRun.check_first_app)
				new SharedPreUtils(context).addOrModify("1.0", "1");
				goActivity(WelcomeActivity.this, MainTabActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
				// Finishing after the start removes the welcome screen from the back stack.
				finish();
			}
		});
	}
}
