/*
 * Shows one cinema's page. On start it requests the cinema's films for today, fills the gallery
 * with their posters and sets the favourite star from the reply. Selecting a poster requests that
 * film's showtimes for the chosen day. The three date tabs, three indicator buttons and the
 * three-page ViewPager are kept in step through the click handlers and switchTab, which set
 * istoday and time before calling requestFilm. All replies come back to getHttpResultForTag,
 * routed by request tag; showtime tags end in the day index, so each result reaches the page of
 * the day it was asked for.
 */
package com.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.adapter.PagerContentAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.fragment.JianjieFragment;
import com.android.fragment.PinglunFragment;
import com.android.fragment.YuGaoFragment;
import com.android.fragment.yytab1Fragment;
import com.android.run.ViewRun;
import com.android.util.CacheTool;
import com.android.util.SharedPreUtils;
import com.android.widget.MyGallery;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 影院
 * 页面
 * 
 */
public class YingyuanMainActivity extends BaseFragmentActivity {
	/**
	 * YId and Yname come from the intent. finlID is the film picked in the gallery. time is the
	 * yyyyMMdd date sent with every film and showtime request.
	 */
	public String YId = "", Yname = "", finlID = "", time = "";// 影院ID,影院姓名，影片id，时间
	/**
	 * Only the value "isGroup" keeps groupIv visible; any other value hides it in initView.
	 */
	public String type = "";
	int width;// 界面屏幕的宽
	/**
	 * Day offset 0, 1 or 2. It is also the pager page index and the digit appended to the showtime
	 * request tag.
	 */
	int istoday = 0;
	ImageView img, iscollection;

	/**
	 * "0" means not a favourite and "1" means a favourite; the star click does nothing for any
	 * other value.
	 */
	String collection = "0";
	TextView pingfenTV, YnameTv, ViewNameTv, lijigoupiaoTV;
	ImageView groupIv;
	MyGallery gallery;
	ViewPager viewpager;
	/**
	 * 当前gallery显示影院，列表
	 */
	List<HashMap<String, String>> filmList;

	/**
	 * 影院简介
	 */
	JianjieFragment mJianjieFragment;

	/** 评论列表fragment **/
	PinglunFragment mPinglunFragment;

	/**
	 * 预告
	 */
	YuGaoFragment mYuGaoFragment;

	/**
	 * 显示选择的日期
	 */
	RadioButton todayIndicator, tomorrowIndicator, dayAfterTomorrowIndicator;

	/**
	 * Set from each showtime reply and shown in the buy button text.
	 */
	String lowPrice = "";
	/**
	 * Request tags passed to httpResquest and matched in getHttpResultForTag. film is only a
	 * prefix: requestFilm appends istoday, giving tags such as "film2".
	 */
	public static final String colleciton = "colleciton";
	public static final String collecitoncancel = "collecitoncancel";
	public static final String grllery = "grllery";
	public static final String film = "film";

	/**
	 * 初始化显示页签数据
	 */
	@Override
	protected void initView() {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The screen width is kept for sizing gallery posters at 40% of it.
		width = wm.getDefaultDisplay().getWidth();

		iscollection = (ImageView) findViewById(R.id.collection);
		iscollection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored user id means the user is not logged in, so only a toast is
				// shown and no request is sent.
				String str = new SharedPreUtils(context).getString(
						MyContants.sp_login_useId, "");
				if (str.length() == 0) {
					ViewRun.showToast(context, "请登录.");
					return;
				}
				if (collection.equals("0")) {
					requestCollection();

				} else if (collection.equals("1")) {
					requestCollectioncancel();
				}
			}
		});

		pingfenTV = (TextView) findViewById(R.id.pingfen);
		YnameTv = (TextView) this.findViewById(R.id.title);
		ViewNameTv = (TextView) this.findViewById(R.id.filmname);
		lijigoupiaoTV = (TextView) this.findViewById(R.id.paiqigoupiao);
		groupIv = (ImageView) this.findViewById(R.id.isgroup);
		YnameTv.setText(Yname);
		if (!type.equals("isGroup")) {
			groupIv.setVisibility(View.GONE);
		}
		// 影院介绍
		findViewById(R.id.read).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("YID", YId);
				goActivity(YingyuanMainActivity.this, yingyuanxinxiActivity.class,
						b, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// 影片介绍
		findViewById(R.id.ypjs).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("data", finlID);
				b.putString("type", "0");
				goActivity(YingyuanMainActivity.this,
						DianYingMainActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

		// 初始化页面的viewpager
		init();
		// time must hold today's date before request(), because request sends it as the date
		// field.
		time = date(istoday);
		request();
	}

	/**
	 * 日期查看 查看 前后 天的 0表示今天 1 表示明天 2后天
	 * 
	 * @param num
	 * @return
	 */
	public String date(int num) {

		// Adds num days to the current date with Calendar.add, so month and year ends roll over;
		// for example, num 2 gives the day after tomorrow as yyyyMMdd.
		java.util.Date date = new java.util.Date();
		java.util.Calendar calendar = new java.util.GregorianCalendar();
		calendar.setTime(date);

		calendar.add(calendar.DATE, num);// 把日期往后增加num天.整数往后推,负数往前移动
		date = calendar.getTime(); // 这个时间就是日期往后推num天的结果
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
				"yyyyMMdd");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * radiobutton日期设置模式
	 * 
	 * @param num
	 * 
	 * @return
	 */
	public String RadioButtondate(int num) {

		// Same calculation as date, but formatted as "MM月dd日" for the tab labels written by
		// refreshRadioButton.
		java.util.Date date = new java.util.Date();
		java.util.Calendar calendar = new java.util.GregorianCalendar();
		calendar.setTime(date);

		calendar.add(calendar.DATE, num);// 把日期往后增加num天.整数往后推,负数往前移动
		date = calendar.getTime(); // 这个时间就是日期往后推num天的结果
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
				"MM月dd日");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 影院id
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read here because initView uses Yname for the title and type for the
		// group icon.
		YId = getIntent().getExtras().getString("id");
		Yname = getIntent().getExtras().getString("name");
		type = getIntent().getExtras().getString("type");
		setContentView(R.layout.yymain_layout);
	}

	/**
	 * fragment
	 */
	RadioButton dayAfterTomorrowTab, tomorrowTab, todayTab;// 今天，明天，后天
	yytab1Fragment todayFragment, tomorrowFragment, dayAfterTomorrowFragment;

	public void init() {
		viewpager = (ViewPager) this.findViewById(R.id.viewpager_content);
		// With three pages and a limit of 3, every page fragment stays retained, so setdata can
		// reach whichever day a reply belongs to.
		viewpager.setOffscreenPageLimit(3);
		List<Fragment> list = new ArrayList<Fragment>();
		todayFragment = new yytab1Fragment();
		tomorrowFragment = new yytab1Fragment();
		dayAfterTomorrowFragment = new yytab1Fragment();
		// The list order fixes page indexes 0, 1 and 2 to today, tomorrow and the day after. This
		// matches istoday and the digit read back from the showtime tag.
		list.add(todayFragment);
		todayFragment.setnum("1");
		list.add(tomorrowFragment);
		list.add(dayAfterTomorrowFragment);
		viewpager.setAdapter(new PagerContentAdapter(
				getSupportFragmentManager(), list));
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swiping to a page runs switchTab, so the tabs, indicators and showtime request
				// follow the swipe.
				switchTab(arg0);// 页签焦点跟随

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		gallery = (MyGallery) findViewById(R.id.gallery);
		/**
		 * 立即购票
		 */
		lijigoupiaoTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current cinema, the selected film id and the film name as displayed,
				// for the seat-selection screen.
				Bundle b = new Bundle();
				b.putString("YID", YId);
				b.putString("fileID", finlID);
				b.putString("isresult", "1");
				b.putString("filaName", ViewNameTv.getText().toString());
				b.putString("YingyuanName", Yname);
				goActivity(YingyuanMainActivity.this,
						SelectZuoWeiActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			/**
			 * 选中影片后请求场次
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int location, long id) {
				// finlID is set before requestFilm so the request carries the newly selected film,
				// together with the day currently in time.
				finlID = filmList.get(location).get("filmId");
				requestFilm();
				ViewNameTv.setText(filmList.get(location).get("filmName"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 日期 点击事件
		todayTab = (RadioButton) this.findViewById(R.id.tab1);
		// This text is overwritten at once by refreshRadioButton(0) further down.
		todayTab.setText("今天");
		todayTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tab click sets the day, requests showtimes and moves the pager. Moving to a
				// different page also fires onPageSelected, which then runs switchTab for that
				// index.
				todayIndicator.setChecked(true);
				istoday = 0;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(0);
			}
		});
		tomorrowTab = (RadioButton) this.findViewById(R.id.tab2);
		tomorrowTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tomorrowIndicator.setChecked(true);
				istoday = 1;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(1);

			}
		});
		dayAfterTomorrowTab = (RadioButton) this.findViewById(R.id.tab3);
		dayAfterTomorrowTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayAfterTomorrowIndicator.setChecked(true);
				istoday = 2;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(2);

			}
		});
		// refreshRadioButton is called only after all three tabs are found, because it writes to
		// all of them; the indicators are not needed by it.
		todayIndicator = (RadioButton) this.findViewById(R.id.one);
		todayIndicator.setChecked(true);
		refreshRadioButton(0);
		tomorrowIndicator = (RadioButton) this.findViewById(R.id.two);
		dayAfterTomorrowIndicator = (RadioButton) this.findViewById(R.id.thire);
		// The indicators forward to the tab click handlers, so both controls run the same
		// day-switch code.
		todayIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				todayTab.performClick();
			}
		});
		tomorrowIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tomorrowTab.performClick();
			}
		});
		dayAfterTomorrowIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dayAfterTomorrowTab.performClick();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	/**
	 * Only the selected day gets a date suffix. For example, num 1 gives "明天" plus tomorrow as
	 * MM月dd日, and the other two tabs get their plain labels. Any num other than 0, 1 or 2 leaves
	 * the labels unchanged.
	 */
	public void refreshRadioButton(int num) {
		switch (num) {
		case 0:
			todayTab.setText("今天" + RadioButtondate(0));
			tomorrowTab.setText("明天");
			dayAfterTomorrowTab.setText("后天");
			break;
		case 1:
			todayTab.setText("今天");
			tomorrowTab.setText("明天" + RadioButtondate(1));
			dayAfterTomorrowTab.setText("后天");
			break;
		case 2:
			todayTab.setText("今天");
			tomorrowTab.setText("明天");
			dayAfterTomorrowTab.setText("后天" + RadioButtondate(2));
			break;
		}
	}

	// 切换页签
	public void switchTab(int index) {
		// The page is changed only when it differs from the current one, which avoids setting the
		// same page again from onPageSelected.
		if (viewpager.getCurrentItem() != index)
			viewpager.setCurrentItem(index);
		refreshRadioButton(index);
		switch (index) {
		case 0:
			todayTab.setChecked(true);
			todayIndicator.setChecked(true);
			istoday = 0;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(0);
			break;
		case 1:
			tomorrowTab.setChecked(true);
			tomorrowIndicator.setChecked(true);
			istoday = 1;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(1);
			break;
		case 2:
			dayAfterTomorrowTab.setChecked(true);
			dayAfterTomorrowIndicator.setChecked(true);
			istoday = 2;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * 收藏
	 */
	public void requestCollection() {
		// Adds the cinema to the user's favourites; the reply arrives under the colleciton tag and
		// turns the star orange.
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);
		map.put("trancode", "BC0029");
		map.put("code", YId);
		map.put("name", Yname);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(colleciton, MyContants.Base_Url, 1, map);
	}

	/**
	 * 取消收藏
	 */
	public void requestCollectioncancel() {
		// Removes the cinema from favourites; the reply arrives under the collecitoncancel tag.
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);
		map.put("trancode", "BC0031");
		map.put("code", YId);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));// userId
		httpResquest(collecitoncancel, MyContants.Base_Url, 1, map);
	}

	/**
	 * 请求影片接口
	 */
	public void request() {
		// Asks for the cinema's film list for the date in time; the reply, under the grllery tag,
		// fills the gallery and the favourite state.
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);
		map.put("trancode", "BC0010");
		map.put("code", YId);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));// userId
		map.put("date", time);
		httpResquest(grllery, MyContants.Base_Url, 1, map);
	}

	/**
	 * 请求播放场次接口
	 */
	public void requestFilm() {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);
		map.put("trancode", "BC0011");
		map.put("code", YId);
		map.put("filmId", finlID);
		map.put("date", time);
		// The tag carries the day of the request, for example "film1" for tomorrow. The reply then
		// goes to tomorrow's page even if the user has switched days before it arrives.
		httpResquest(film + istoday, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String ActionTag,
			HashMap<String, Object> map) {

		super.getHttpResultForTag(ActionTag, map);
		if (grllery.equals(ActionTag)) {

			// The adapter reads the filmList field each time it is called, so its count and items
			// follow the latest film list reply.
			filmList = (List<HashMap<String, String>>) map.get("films");
			gallery.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return filmList.size();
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
				public View getView(int arg0, View arg1, ViewGroup arg2) {
					// Each call inflates a new layout without reusing the old view. The progress
					// bar is hidden only in onLoadingComplete, so it stays visible if loading
					// fails or is cancelled.
					RelativeLayout mImageView = (RelativeLayout) LayoutInflater
							.from(context).inflate(R.layout.welcome_layout,
									null);
					ImageView img = (ImageView) mImageView.findViewById(R.id.img);
					
					HashMap<String, String> fields = filmList.get(arg0);
					final ProgressBar bar= (ProgressBar) mImageView.findViewById(R.id.bar);
					bar.setVisibility(View.VISIBLE);
					CacheTool.displayImg(img, fields.get("image"),
							new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									
								}
								
								@Override
								public void onLoadingFailed(String arg0, View arg1,
										FailReason arg2) {
									
								}
								
								@Override
								public void onLoadingComplete(String arg0, View view,
										Bitmap arg2) {
									((ImageView)view).setImageBitmap(arg2);
									bar.setVisibility(View.GONE);
									
								}
								
								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
									
								}
							});
					// Posters are 40% of the screen width and 250 px high; for example, a width of
					// 1080 gives 432 px.
					img.setLayoutParams(new RelativeLayout.LayoutParams(
							(int) (width * 0.4), 250));
					return mImageView;
				}
			});
			// Selects the first film so its showtimes are shown without a tap.
			gallery.setSelection(0);
			// The reply's iscollection value sets both the flag and the star: "1" shows orange,
			// and any other value shows gray.
			collection = ((HashMap<String, String>) map.get("infor"))
					.get("iscollection");
			if (collection.equals("1")) {
				iscollection.setBackgroundResource(R.drawable.ico_star_orange);
			} else {
				iscollection.setBackgroundResource(R.drawable.ico_star_gray);
			}
			// 返回所有的影片以及收藏状态
		} else if (ActionTag.startsWith(film)) {
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) map
					.get("schedule");
			lowPrice = ((HashMap<String, String>) map.get("infor"))
					.get("lowprice");
			lijigoupiaoTV.setText("立即购票    ￥" + lowPrice + "起");
			// 刷新数据
			switch (ActionTag.charAt(film.length()) - '0') { // 按请求时的日期放入对应页
			case 0:
				// The film id and name passed here are the ones current when the reply arrives.
				todayFragment.setdata(list, YId, finlID, ViewNameTv.getText()
						.toString(), Yname);
				break;
			case 1:
				tomorrowFragment.setdata(list, YId, finlID, ViewNameTv.getText()
						.toString(), Yname);
				break;
			case 2:
				dayAfterTomorrowFragment.setdata(list, YId, finlID, ViewNameTv
						.getText().toString(), Yname);
				break;
			}

			// 有场次时显示购票按钮
			if (list.size() > 0) {
				lijigoupiaoTV.setVisibility(View.VISIBLE);
				pingfenTV.setText(list.get(0).get("score"));
				pingfenTV.setVisibility(View.GONE);
			} else {
				lijigoupiaoTV.setVisibility(View.GONE);
			}

		} else if (ActionTag.equals(colleciton)) {
			// The reply is not checked beyond its tag; the flag and star switch to favourite.
			collection = "1";
			iscollection.setBackgroundResource(R.drawable.ico_star_orange);
		} else if (ActionTag.equals(collecitoncancel)) {
			collection = "0";
			iscollection.setBackgroundResource(R.drawable.ico_star_gray);

		}
	}
}
