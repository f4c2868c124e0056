/*
 * Hosts the four-page main screen: a ViewPager of four fragments driven by two mirrored rows of
 * radio tabs, top and bottom, which switchTab keeps in step. Bottom tabs forward their clicks to
 * the top tabs, and the top tabs move the pager. Page swipes come back through onPageSelected, so
 * both rows always show the current page. The title shows the place stored in shared preferences;
 * it is seeded with a default on first run and reread in onResume after PlaceActivity changes it.
 * Pressing back twice within two seconds ends the app.
 */
package com.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.adapter.PagerContentAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.fragment.DianYingFragment;
import com.android.fragment.HuoDongFragment;
import com.android.fragment.YingYuanFragment;
import com.android.fragment.userFragment;
import com.android.globle.LogGloble;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序的主Tabactivity
 * 
 */
public class MainTabActivity extends BaseFragmentActivity {

	RadioButton topTab1, topTab2, topTab3, topTab4;
	RadioButton bottomTab1, bottomTab2, bottomTab3, bottomTab4;
	ViewPager viewpager;
	TextView titleTV;
	ImageView login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		
	}

	@Override
	protected void initView() {

		initBottomTab();
	}

	int index;

	// 标题上的radiotab点击事件相对应的viewpager指示位置
	public void initBottomTab() {

		// This must run before onResume reads titleTV. A missing stored place is replaced with the
		// default and saved, so later reads find a value.
		titleTV = (TextView) findViewById(R.id.title);
		
		SharedPreUtils sp = new SharedPreUtils(context);
		if(sp.getString(MyContants.sp_place, "").equals("")){
			titleTV.setText("库尔勒");
			sp.addOrModify(MyContants.sp_place, "库尔勒");
		}
		titleTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goActivity(MainTabActivity.this, PlaceActivity.class, null, R.anim.push_left_in ,R.anim.push_left_out);
			}
		});
		findViewById(R.id.icon_).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goActivity(MainTabActivity.this, PlaceActivity.class, null, R.anim.push_left_in ,R.anim.push_left_out);
			}
		});
		
		login = (ImageView) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty stored admin id means nobody is logged in, so the login screen opens;
				// otherwise YanzhenActivity opens.
				String name = new SharedPreUtils(context).getString(MyContants.sp_login_adminId, "");
				if(name.length() > 0){
					goActivity(MainTabActivity.this, YanzhenActivity.class, null, R.anim.push_left_in ,
							R.anim.push_left_out);
					
				}else{
					goActivity(MainTabActivity.this, YYLoginActivity.class, null, R.anim.push_left_in ,
							R.anim.push_left_out);
				}
			}
		});
		
		topTab1 = (RadioButton) findViewById(R.id.tab1);
		// The top-tab handlers use bottomTab fields that are assigned further down. This works
		// because no click can arrive until this method has finished.
		topTab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTab1.setChecked(true);
				viewpager.setCurrentItem(0);
			}
		});
		topTab2 = (RadioButton) findViewById(R.id.tab2);
		topTab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
				bottomTab2.setChecked(true);
			}
		});
		topTab3 = (RadioButton) findViewById(R.id.tab3);
		topTab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
				bottomTab3.setChecked(true);
			}
		});
		topTab4 = (RadioButton) findViewById(R.id.tab4);
		topTab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(3);
				bottomTab4.setChecked(true);
			}
		});

		bottomTab1 = (RadioButton) findViewById(R.id.one);
		// Page 0 is shown first, so its bottom tab starts checked.
		bottomTab1.setChecked(true);
		bottomTab2 = (RadioButton) findViewById(R.id.two);
		bottomTab3 = (RadioButton) findViewById(R.id.thire);
		bottomTab4 = (RadioButton) findViewById(R.id.four);
		// Each bottom tab only replays the matching top tab's click, so the pager move and both
		// check states follow one code path.
		bottomTab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topTab1.performClick();
			}
		});
		bottomTab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topTab2.performClick();
			}
		});
		bottomTab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topTab3.performClick();
			}
		});
		bottomTab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topTab4.performClick();
			}
		});

		viewpager = (ViewPager) findViewById(R.id.viewpager_content);
		// With four pages and a limit of 4, every fragment stays alive and keeps its state while
		// other tabs are shown.
		viewpager.setOffscreenPageLimit(4);
		// The order of this list fixes the page index each tab jumps to: indexes 0 to 3 match tab1
		// to tab4.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new DianYingFragment());
		list.add(new YingYuanFragment());
		list.add(new HuoDongFragment());
		list.add(new userFragment());
		viewpager.setAdapter(new PagerContentAdapter(getSupportFragmentManager(),
				list));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				switchTab(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * viewpager 当前页和tabi移动的方法
	 * 
	 * @param position
	 */
	public void switchTab(int position) {
		// Skipping setCurrentItem when the pager is already on this page avoids redoing the move
		// that just fired onPageSelected.
		if (viewpager.getCurrentItem() != position) {
			viewpager.setCurrentItem(position);
		}
		switch (position) {
		case 0:
			topTab1.setChecked(true);
			bottomTab1.setChecked(true);
			break;
		case 1:
			topTab2.setChecked(true);
			bottomTab2.setChecked(true);
			break;
		case 2:
			topTab3.setChecked(true);
			bottomTab3.setChecked(true);
			break;
		case 3:
			topTab4.setChecked(true);
			bottomTab4.setChecked(true);
			break;
		// Positions outside 0 to 3 leave both rows unchanged.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreUtils sp = new SharedPreUtils(context);
		// The place is reread each time the screen comes back, so a choice made in PlaceActivity
		// shows up in the title.
		titleTV.setText(sp.getString(MyContants.sp_place, ""));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogGloble.i("", "-onDestroy");
	}

	// 设置双击退出
	long waitTime = 2000;
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long currentTime = System.currentTimeMillis();
				// Example: touchTime starts at 0, so a first press at 10000 ms only shows the
				// toast and records 10000. A second press at 11500 ms is 1500 ms later, under
				// waitTime, and exits. A press 2000 ms or more later starts the cycle again.
				if ((currentTime - touchTime) >= waitTime) {
					ViewRun.showToast(context, context.getString(R.string.exit_app));
					touchTime = currentTime;
				} else {
					finish();
					ViewRun.exitApp(context);
					System.exit(0);// 退出java虚拟机
				}
				// Returning true consumes the back key, so the first press does not close the
				// activity.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
