/*
 * Hosts two fragments in a swipeable pager and keeps them in step with two radio-button tabs.
 * Tapping a tab moves the pager, and a page change calls switchTab to check the matching tab, so
 * the two always agree. requestMessageList sends a request under the YHJActivity_net tag, and its
 * result is handed to the base handler unchanged.
 */
package com.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.android.adapter.PagerContentAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.fragment.CopyOfyhj1Fragment;
import com.android.fragment.yhjFragment;
import com.android.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息
 */
public class YHJActivity extends BaseFragmentActivity {
	public static final String YHJActivity_net = "YHJActivity_net";
	HashMap<String, Object> userData;
	ViewPager viewpager;

	@Override
	protected void initView() {

		// 设置顶部导航条
		tab1 = (RadioButton) findViewById(R.id.one);
		// The listener reads the viewpager field only when clicked, so it works even though
		// viewpager is assigned further down in initView.
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});

		tab2 = (RadioButton) findViewById(R.id.two);
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});

		// 加载ViewPager相关内容
		viewpager = (ViewPager) findViewById(R.id.viewpager_content);
		// A limit of 4 is above the two pages added below, so both fragments stay loaded while the
		// user swipes between them.
		viewpager.setOffscreenPageLimit(4);
		List<Fragment> list = new ArrayList<Fragment>();
		
		yhjFragment yh = new yhjFragment();
		CopyOfyhj1Fragment yh2 = new CopyOfyhj1Fragment();
		
		list.add(yh);
		list.add(yh2);
		
		// Page order follows the list order, which is index 0 for tab1 and index 1 for tab2,
		// matching switchTab.
		viewpager.setAdapter(new PagerContentAdapter(getSupportFragmentManager(), list));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				switchTab(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	RadioButton tab1, tab2;

	public void switchTab(int index) {
		// 首先判断点击时当前项和点击项是否相同
		if (viewpager.getCurrentItem() != index) {
			viewpager.setCurrentItem(index);
		}
		// Any index other than 0 or 1 leaves both tabs unchanged.
		switch (index) {
		case 0:
			tab1.setChecked(true);
			break;
		case 1:
			tab2.setChecked(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxi_layout);
	}

	public void requestMessageList(String falg) {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0012");
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		map.put("flag", falg);
		// The reply comes back through getHttpResultForTag with the YHJActivity_net tag.
		httpResquest(YHJActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
	}

}
