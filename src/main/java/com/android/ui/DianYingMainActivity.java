/*
 * Shows one film's detail screen. onCreate reads the film id and a type flag from the intent
 * extras. initView then wires the buy button, builds a three-page pager that is kept in step with
 * a gallery, sends a BC0005 request, and registers a receiver for "pinglu" broadcasts. When the
 * reply tagged DianYingMainActivity_net arrives, the handler sets the title, stores the server's
 * filmId and filmname, and refreshes each fragment. The buy button later forwards those stored
 * values. A "pinglu" broadcast re-sends the same request, and the receiver is unregistered in
 * onDestroy.
 */
package com.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.adapter.GalleryAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.fragment.JianjieFragment;
import com.android.fragment.PinglunFragment;
import com.android.fragment.YuGaoFragment;
import com.android.globle.LogGloble;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;
import com.android.widget.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DianYingMainActivity extends BaseFragmentActivity {
	ViewPager viewpager; // 电影预告 简介 评论的fragment
	MyGallery gallery; // 电影图片
	ImageView img; // 电影图片
	TextView title; // 电影名称
	JianjieFragment mJianjieFragment; // 简介
	PinglunFragment mPinglunFragment; // 评论
	FinalBitmap bitmapF;
	YuGaoFragment mYuGaoFragment;
	Button textGouMai;
	/**
	 * Film id from the previous screen, sent as "filmId" in request.
	 */
	String id = "";// 电影id
	// 服务器返回的电影id和名称
	public String filmId = "";
	public String filmname = "";
	/**
	 * Overwritten in onCreate from the "type" extra; "1" blocks purchase and replaces the button
	 * text with the release date.
	 */
	String type = ""; // 1为不能购买电影

	public String getFilID() {

		return filmId;
	}

	/**
	 * Tag passed to httpResquest and compared in getHttpResultForTag so the reply reaches the
	 * right branch.
	 */
	public static final String DianYingMainActivity_net = "DianYingMainActivity_net";

	@Override
	protected void initView() {
		textGouMai = (Button) findViewById(R.id.paiqigoupiao);
		textGouMai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreUtils sp = new SharedPreUtils(context);
				// Type "1" only shows a toast and returns, so no navigation happens.
				if (type.equals("1")) {
					ViewRun.showToast(context, "电影还没上映,敬请期待!");
					return;
				}

				Bundle b = new Bundle();
				b.putString("id", filmId);// 传入电影id
				b.putString("fname", filmname);// 传入电影名称

				// PaiQiActivity receives the server's filmId and filmname under the keys "id" and
				// "fname".
				goActivity(DianYingMainActivity.this, PaiQiActivity.class, b,
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		// init must run before replies are handled, because the handler calls refresh on the
		// fragments that init creates.
		init();
		request();

		// Paired with unregisterReceiver in onDestroy; without that call the receiver would
		// outlive the activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pinglu");
		registerReceiver(pingluReceiver, intentFilter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getExtras().getString("data"); // 获取上一界面传入的电影id
		bitmapF = FinalBitmap.create(context);
		// Disk cache for FinalBitmap goes in the app's private files directory.
		bitmapF.configDiskCachePath(context.getFilesDir().getAbsolutePath());
		type = getIntent().getExtras().getString("type");
		bitmapF.configLoadingImage(R.drawable.loading);
		setContentView(R.layout.shaohai_select_layout);
	}

	public void init() {
		viewpager = (ViewPager) findViewById(R.id.viewpager_content);
		gallery = (MyGallery) findViewById(R.id.gallery);
		// Returning false leaves the touch unconsumed, so the view's own scrolling still runs.
		gallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The gallery position is used directly as the page index, so gallery item n
				// selects page n.
				viewpager.setCurrentItem(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		viewpager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		// With three pages and a limit of 3, no page is torn down while swiping.
		viewpager.setOffscreenPageLimit(3);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		mJianjieFragment = new JianjieFragment();
		mYuGaoFragment = new YuGaoFragment();
		mPinglunFragment = new PinglunFragment();
		// Page order is 0 trailer/media, 1 synopsis, 2 comments; the titles in str must keep the
		// same order and length.
		fragmentList.add(mYuGaoFragment);
		fragmentList.add(mJianjieFragment);
		fragmentList.add(mPinglunFragment);
		viewpager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			String[] str = new String[] { "资料", "简介", "评论" };

			@Override
			public Fragment getItem(int arg0) {
				return fragmentList == null || fragmentList.size() == 0 ? null
						: fragmentList.get(arg0);
			}

			@Override
			public int getCount() {
				return fragmentList == null ? 0 : fragmentList.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return str[position];
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Mirrors the gallery listener, so either control moves the other.
				gallery.setSelection(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens on the synopsis page.
		viewpager.setCurrentItem(1);
	}

	public void request() {// 请求电影信息
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId",
				new SharedPreUtils(context).getString(MyContants.sp_login_useId, "'"));
		// BC0005 is the transaction code the server uses to return film info, images and comments.
		map.put("trancode", "BC0005"); // 交易码
		map.put("filmId", id); // 传入电影id
		httpResquest(DianYingMainActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		LogGloble.i("", "getHttpResultForTag");
		if (DianYingMainActivity_net.equals(tag)) {
			// "infor" carries the film fields as strings; "images" and "comments" are separate
			// lists in result.
			HashMap<String, String> list = (HashMap<String, String>) result
					.get("infor"); // 获取电影信息
			filmname = list.get("filmName"); // 获取电影名称
			title.setText(filmname); // 传入电影名称
			filmId = list.get("filmId"); // 获取电影id
			mJianjieFragment.refresh(list); // 传入获取的电影信息，刷新电影简介
			mYuGaoFragment.refresh((List) result.get("images"),
					list.get("vdoNo"), list.get("imgNo")); // 获取展示图片
			// f is true unless type is "1"; it is passed to the comments fragment along with the
			// comment list.
			boolean f = true;
			if (type.equals("1")) {
				f = false;
				textGouMai.setText("上映日期:" + list.get("screen"));
			}
			mPinglunFragment.refresh((List) result
					.get("comments"), f);
			GalleryAdapter adapter = new GalleryAdapter(context,
					list.get("image"));
			gallery.setAdapter(adapter);
			// Selecting item 1 also moves the pager to page 1 through the gallery listener.
			gallery.setSelection(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pingluReceiver); // 取消广播接收器
	}

	// 广播接收器，收到评论广播后重新请求电影信息
	private BroadcastReceiver pingluReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("", "BroadcastReceiver");
			if (intent.getAction().equals("pinglu")) {
				// Re-running the full request refreshes every fragment and the gallery, not only
				// the comments.
				request();
			}
		}
	};
}
