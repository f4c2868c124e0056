/*
 * Full-screen image pager. onCreate reads the image entries ("data"), a start position ("index")
 * and a count ("video") of leading entries to drop. It removes that many entries from the front
 * and lowers index by the same amount, so index still points at the same image. initView inflates
 * one page view per remaining entry. The adapter then attaches these prebuilt views and loads each
 * image from the entry's "src" through CacheTool. The title shows the 1-based position and the
 * total.
 */
package com.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowImgActivity extends BaseFragmentActivity {
	ViewPager viewPager;
	/**
	 * Holds one view per entry in list, in the same order; the adapter indexes both lists by the
	 * same position, so their sizes must match.
	 */
	List<View> viewList;
	List<HashMap<String, String>> list;
	int index;
	TextView titleTV;
	@Override
	protected void initView() {
		titleTV = (TextView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.viewpager_content);
		viewList = new ArrayList<View>();

		for (int i = 0; i < list.size(); i++) {
			RelativeLayout v = (RelativeLayout) LayoutInflater
					.from(context).inflate(R.layout.welcome_layout, null);
			viewList.add(v);
		}
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// For example, page 0 of 5 shows "第1张,共5张".
				titleTV.setText("第"+(arg0+1)+"张,共"+list.size()+"张");
			}
		});
		viewPager.setAdapter(new ViewPagerAdapter());

		// The title is set directly because selecting the page the pager already shows does not
		// report a page change, so onPageSelected would not set it for page 0.
		titleTV.setText("第"+(index+1)+"张,共"+list.size()+"张");
		viewPager.setCurrentItem(index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int viewno=getIntent().getExtras().getInt("video");
		// For example, video=2 and index=5 give index 3 once the first two entries are removed; an
		// index below video goes negative.
		index=getIntent().getExtras().getInt("index")-viewno;
		list=(List<HashMap<String, String>>) getIntent().getExtras().getSerializable("data");
		// Each remove(0) shifts the remaining entries forward, so this drops the first viewno
		// entries; removing more than the list holds throws.
		for(int i=0;i<viewno;i++){
			list.remove(0);
		}
		setContentView(R.layout.shidian_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @ViewPager加载适配器
	 *
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			HashMap<String, String> map=list.get(position);
			final ImageView img = (ImageView) viewList.get(position)
					.findViewById(R.id.img);
			img.setScaleType(ScaleType.FIT_XY);

			final ProgressBar bar=(ProgressBar) viewList.get(position).findViewById(R.id.bar);
			
			// Only completion changes the page: it sets the bitmap and hides the progress bar.
			// Start, failure and cancel leave the page as it is.
			CacheTool.displayImg(img, map.get("src"), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					((ImageView)arg1).setImageBitmap(arg2);
					bar.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			
			// The returned view is the object isViewFromObject later compares with the page view.
			return viewList.get(position);
		}
	}
}
