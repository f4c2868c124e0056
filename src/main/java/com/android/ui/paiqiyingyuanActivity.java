/*
 * Shows one cinema's schedule for one film over three days: today, tomorrow and the day after.
 * onCreate reads the cinema and film extras, and initView builds a three-page pager with one
 * yytab1Fragment per day. It then sends BC0010 for the cinema's favourite state and BC0011 for the
 * day in istoday. Two rows of radio buttons, r1..r3 and l1..l3, are kept in step with each other
 * and with the pager. A click on any tab or a swipe updates istoday and time, then requests that
 * day's schedule. Each schedule reply carries its day in its tag, so it lands on the matching
 * page. The star icon toggles favourite state through BC0029 and BC0031.
 */
package com.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.adapter.PagerContentAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.fragment.JianjieFragment;
import com.android.fragment.PinglunFragment;
import com.android.fragment.YuGaoFragment;
import com.android.fragment.yytab1Fragment;
import com.android.globle.LogGloble;
import com.android.util.SharedPreUtils;
import com.android.widget.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class paiqiyingyuanActivity extends BaseFragmentActivity {
	/**
	 * YId, Yname and fname are filled from the "id", "name" and "fname" extras in onCreate.
	 */
	public String YId = "";
	public String Yname = "";
	public String fname = "";
	ImageView img;
	FinalBitmap bitmapF;
	ViewPager viewpager;
	TextView lijigoupiaoTV, pingfenTV, YnameTv;
	MyGridView listview;
	/**
	 * One page per day: m1 is today, m2 tomorrow, m3 the day after.
	 */
	yytab1Fragment m1, m2, m3;
	JianjieFragment mJianjieFragment;
	YuGaoFragment mYuGaoFragment;
	PinglunFragment mPinglunFragment;
	/**
	 * r1..r3 are the date tabs whose text changes. l1..l3 are a second row; clicks on them are
	 * forwarded to r1..r3.
	 */
	RadioButton l1, l2, l3, r1, r2, r3;
	/**
	 * Request tags. film is only a prefix; requestFilm appends the day offset.
	 */
	public static final String grllery = "grllery";
	public static final String film = "film";
	public static final String colleciton = "colleciton";
	public static final String collecitoncancel = "collecitoncancel";
	/**
	 * Film id taken from the "fid" extra and sent as filmId with every schedule request.
	 */
	public String finlID = "";
	public String time = "";
	public String type = "";
	TextView ViewNameTv;
	/**
	 * Day offset 0..2. It feeds date() for the request and becomes the digit at the end of the
	 * film tag.
	 */
	int istoday = 0;
	/**
	 * Favourite state as sent by the server: "1" means favourited, "0" means not.
	 */
	String collection = "0";
	ImageView iscollection;
	ImageView groupIv;
	List<HashMap<String, String>> filmList;
	int width;

	@Override
	protected void initView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		iscollection = (ImageView) findViewById(R.id.collection);
		iscollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "0" = not in favourites, "1" = in favourites
				if (collection.equals("0")) {
					requestCollection();
				} else if (collection.equals("1")) {
					requestCollectioncancel();
				}

			}
		});
		pingfenTV = (TextView) findViewById(R.id.pingfen1);
		YnameTv = (TextView) findViewById(R.id.title);
		ViewNameTv = (TextView) findViewById(R.id.filmname);
		// Looked up before init(), because init() attaches the buy-ticket click listener to this
		// view.
		lijigoupiaoTV = (TextView) findViewById(R.id.paiqigoupiao);
		groupIv = (ImageView) findViewById(R.id.isgroup);
		YnameTv.setText(Yname);
		// The group icon stays visible only when the "type" extra is exactly "isGroup".
		if(!type.equals("isGroup")){
			groupIv.setVisibility(View.GONE);
		}
		findViewById(R.id.read).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("YID", YId);
				goActivity(paiqiyingyuanActivity.this, yingyuanxinxiActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		findViewById(R.id.ypjs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("data", finlID);
				b.putString("type", "0");
				goActivity(paiqiyingyuanActivity.this, DianYingMainActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
		ViewNameTv.setText(fname);
		// init() must run before any reply arrives, because the handlers use the radio buttons and
		// fragments it creates.
		init();
		// time must be set before request() and requestFilm(), since both send it as "date".
		time = date(istoday);
		request();
		requestFilm();
	}

	/**
	 * Adds index days to the current date and formats the result as yyyyMMdd. For example, index 2
	 * gives the date two days from now as eight digits.
	 */
	public String date(int index) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, index);
		date = calendar.getTime();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String dateString = formatter.format(date);
		return dateString;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Yname, fname and type read here are used later by initView for the title, film name and
		// group icon.
		fname = getIntent().getExtras().getString("fname");
		finlID = getIntent().getExtras().getString("fid");
		YId = getIntent().getExtras().getString("id");
		Yname = getIntent().getExtras().getString("name");
		type = getIntent().getExtras().getString("type");
		// Sets up the image loader with a placeholder drawable and a disk cache under the app's
		// files directory.
		bitmapF = FinalBitmap.create(context);
		bitmapF.configLoadingImage(R.drawable.loading);
		bitmapF.configDiskCachePath(context.getFilesDir().getAbsolutePath());
		setContentView(R.layout.apiqiyy_layout);

	}

	public void init() {
		viewpager = (ViewPager) findViewById(R.id.viewpager_content);
		// With exactly three pages, a limit of 3 keeps every day's fragment retained when it is
		// scrolled away.
		viewpager.setOffscreenPageLimit(3);
		List<Fragment> list = new ArrayList<Fragment>();
		m1 = new yytab1Fragment();
		m1.setnum("1");
		m2 = new yytab1Fragment();
		m3 = new yytab1Fragment();
		list.add(m1);
		list.add(m2);
		list.add(m3);
		viewpager.setAdapter(new PagerContentAdapter(getSupportFragmentManager(), list));
		// Swipes go through switchTab, so both tab rows and the schedule follow the visible page.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switchTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Opens seat selection with the cinema id, film id, film name and cinema name. The film
		// name is read from the view at click time.
		lijigoupiaoTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("YID", YId);
				b.putString("fileID", finlID);
				b.putString("isresult", "1");
				b.putString("filaName", ViewNameTv.getText().toString());
				b.putString("YingyuanName", Yname);
				goActivity(paiqiyingyuanActivity.this, SelectZuoWeiActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		r1 = (RadioButton) findViewById(R.id.tab1);
		r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the mirrored l button, moves to today, requests its schedule and shows
				// page 0. If the page actually changes, the pager also fires onPageSelected, which
				// runs switchTab and requests the schedule again.
				l1.setChecked(true);
				istoday = 0;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(0);

			}
		});
		r2 = (RadioButton) findViewById(R.id.tab2);
		r2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				l2.setChecked(true);
				istoday = 1;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(1);
			}
		});
		r3 = (RadioButton) findViewById(R.id.tab3);
		r3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				l3.setChecked(true);
				istoday = 2;
				time = date(istoday);
				requestFilm();
				viewpager.setCurrentItem(2);

			}
		});
		// Runs after r1..r3 are found, because it writes their text. At start only the today tab
		// shows a date.
		refreshRadioButton(0);
		l1 = (RadioButton) findViewById(R.id.one);
		l1.setChecked(true);
		l2 = (RadioButton) findViewById(R.id.two);
		l3 = (RadioButton) findViewById(R.id.thire);
		l1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each l button delegates to its r button, so both rows share one code path.
				r1.performClick();

			}

		});
		l2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				r2.performClick();

			}

		});
		l3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				r3.performClick();
			}

		});

	}

	/**
	 * Appends the month and day to the selected tab only. For example, num 1 gives "明天" followed
	 * by tomorrow's date in "MM月dd日" form, while the other two tabs show plain labels. Values
	 * outside 0..2 leave the text unchanged.
	 */
	public void refreshRadioButton(int num) {
		switch (num) {
		case 0:
			r1.setText("今天" + RadioButtondate(0));
			r2.setText("明天");
			r3.setText("后天");
			break;
		case 1:
			r1.setText("今天");
			r2.setText("明天" + RadioButtondate(1));
			r3.setText("后天");
			break;
		case 2:
			r1.setText("今天");
			r2.setText("明天");
			r3.setText("后天" + RadioButtondate(2));
			break;
		default:
			break;
		}
	}

	public String RadioButtondate(int index) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, index);
		date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		String dateString = formatter.format(date);
		return dateString;
	}

	public void switchTab(int index) {

		// Moves the pager only when it is not already on index, which avoids a redundant page
		// change when this was called from onPageSelected.
		if (viewpager.getCurrentItem() != index) {
			viewpager.setCurrentItem(index);

		}
		// Re-labels the tabs, then checks the r and l buttons for index, resets time to that day
		// and requests its schedule.
		refreshRadioButton(index);
		switch (index) {
		case 0:
			r1.setChecked(true);
			l1.setChecked(true);
			l1.setChecked(true);
			istoday = 0;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(0);
			break;
		case 1:
			r2.setChecked(true);
			l2.setChecked(true);
			l2.setChecked(true);
			istoday = 1;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(1);
			break;
		case 2:
			r3.setChecked(true);
			l3.setChecked(true);
			istoday = 2;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the cinema to favourites. The reply handler then sets collection to "1" and the orange
	 * star.
	 */
	public void requestCollection() {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);

		map.put("trancode", "BC0029");
		map.put("code", YId);
		map.put("name", Yname);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(colleciton, MyContants.Base_Url, 1, map);
	}

	public void requestCollectioncancel() {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);

		map.put("trancode", "BC0031");
		map.put("code", YId);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(collecitoncancel, MyContants.Base_Url, 1, map);
	}

	/**
	 * BC0010 returns the film list and the cinema's favourite flag for the given date.
	 */
	public void request() {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);

		map.put("trancode", "BC0010");
		map.put("code", YId);
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		map.put("date", time);
		httpResquest(grllery, MyContants.Base_Url, 1, map);
	}

	public void requestFilm() {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreUtils sp = new SharedPreUtils(context);

		map.put("trancode", "BC0011");
		map.put("code", YId);
		map.put("filmId", finlID);
		map.put("date", time);
		// The tag is the prefix plus the day offset; for istoday 2 it is "film2". This lets the
		// reply find its page even after the user has switched days.
		httpResquest(film + istoday, MyContants.Base_Url, 1, map);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {

		super.getHttpResultForTag(tag, result);
		LogGloble.i("", "getHttpResultForTag");
		// After the gallery reply, the star matches the server flag. The view then resets to today
		// and requests today's schedule again.
		if (grllery.equals(tag)) {
			filmList = (List<HashMap<String, String>>) result.get("films");
			collection = ((HashMap<String, String>) result.get("infor")).get("iscollection");
			if (collection.equals("1")) {
				iscollection.setBackgroundResource(R.drawable.ico_star_orange);
			} else {
				iscollection.setBackgroundResource(R.drawable.ico_star_gray);
			}
			r1.setChecked(true);
			l1.setChecked(true);
			l1.setChecked(true);
			istoday = 0;
			time = date(istoday);
			requestFilm();
			viewpager.setCurrentItem(0);
		} else if (tag.startsWith(film)) {
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) result.get("schedule");
			// Reads the digit after the prefix. For "film1", '1' minus '0' is 1, so the list goes
			// to m2. Digits other than 0..2 update no page.
			switch (tag.charAt(film.length()) - '0') { // 按请求时的日期放入对应页
			case 0:
				m1.setdata(list, YId, finlID, ViewNameTv.getText().toString(), Yname);
				break;
			case 1:
				m2.setdata(list, YId, finlID, ViewNameTv.getText().toString(), Yname);
				break;
			case 2:
				m3.setdata(list, YId, finlID, ViewNameTv.getText().toString(), Yname);
				break;
			default:
				break;
			}
			// The buy button appears only when the day has showings. Its text uses lowprice from
			// the reply's infor map, and the first showing's score goes into pingfenTV.
			if(list.size()>0){
				lijigoupiaoTV.setVisibility(View.VISIBLE);
				HashMap<String, String> map = ((HashMap<String, String>) result.get("infor"));
				lijigoupiaoTV.setText("立即购票    ￥" + map.get("lowprice") + "起");
				pingfenTV.setText(list.get(0).get("score"));
				pingfenTV.setVisibility(View.GONE);
			}else{
				lijigoupiaoTV.setVisibility(View.GONE);
			}
			
		} else if (tag.equals(colleciton)) {
			// The local flag is flipped only on a reply, so the next star click sends the opposite
			// request.
			collection = "1";
			iscollection.setBackgroundResource(R.drawable.ico_star_orange);
		} else if (tag.equals(collecitoncancel)) {
			collection = "0";
			iscollection.setBackgroundResource(R.drawable.ico_star_gray);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
