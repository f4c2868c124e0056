/*
 * Payment screen for one order. It reads the order fields from the starting intent, shows them,
 * and works out the total from unit price, ticket count and an optional coupon. A coupon choice
 * arrives as a "yhj" broadcast carrying "password" and "price", which updates the coupon state and
 * redraws both totals. Pay sends trancode BC0024 with the user id, flow number, total and any
 * coupon password; a reply tagged zhifu_net shows a toast, broadcasts "zhifuzuowei" and closes the
 * screen. The receiver registered in initView is unregistered in onDestroy.
 */
package com.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 支付: 订单信息, 可选优惠券(SelectYHJActivity 广播 yhj), 支付后订单变为电影票
 */
public class ZhiFuActivity extends BaseFragmentActivity {
	/**
	 * This request tag is matched in getHttpResultForTag to recognise the payment reply.
	 */
	static final String zhifu_net = "ZhiFuActivity";
	/**
	 * yhjPassword stays empty until a coupon is chosen, and its length is what marks a coupon as
	 * selected in both the request and the display.
	 */
	String flowNo, price, num, yhjPassword = "";
	double yhjMoney = 0;
	TextView yhjTV, totalTV;
	/**
	 * Formats with exactly one decimal place, so 35 is shown as "35.0".
	 */
	DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// price and num must be numeric strings because getTotal parses them; a missing or
		// non-numeric value throws the first time the totals are drawn.
		flowNo = b.getString("flowNo");
		price = b.getString("price");
		num = b.getString("num");
		setContentView(R.layout.zhifu_layout);
		((TextView) findViewById(R.id.filmname)).setText(b.getString("filaName"));
		((TextView) findViewById(R.id.yingyuan)).setText(b.getString("YingyuanName"));
		((TextView) findViewById(R.id.date)).setText(b.getString("date"));
		((TextView) findViewById(R.id.zuowei)).setText(b.getString("zuowei"));
		((TextView) findViewById(R.id.num)).setText(num + "张 x ￥" + price);
	}

	@Override
	protected void initView() {
		yhjTV = (TextView) findViewById(R.id.yhj);
		totalTV = (TextView) findViewById(R.id.total);
		// refreshTotal writes to yhjTV and totalTV, so it can run only after both have been looked
		// up.
		refreshTotal();
		findViewById(R.id.youhuijuan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goActivity(ZhiFuActivity.this, SelectYHJActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.zhifu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0024");
				map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
				map.put("flowNo", flowNo);
				map.put("total", getTotal());
				if (yhjPassword.length() > 0) {
					map.put("password", yhjPassword);
				}
				httpResquest(zhifu_net, MyContants.Base_Url, 1, map);
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("yhj");
		registerReceiver(yhjReceiver, filter);
	}

	/** 总价 = 单价 x 张数 - 优惠券 */
	String getTotal() {
		// Example: price "35", num "2" and a coupon worth 10 give 35*2-10 = 60, shown as "60.0". A
		// coupon worth more than the order clamps the total to 0 instead of letting it go
		// negative.
		double total = Double.parseDouble(price) * Integer.parseInt(num) - yhjMoney;
		return df.format(total > 0 ? total : 0);
	}

	void refreshTotal() {
		totalTV.setText("￥" + getTotal());
		// With no coupon the prompt text shows; with one, the discount shows instead, for example
		// "-￥10.0".
		yhjTV.setText(yhjPassword.length() > 0 ? "-￥" + df.format(yhjMoney) : "选择优惠券");
	}

	private BroadcastReceiver yhjReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			yhjPassword = intent.getStringExtra("password");
			// The broadcast's "price" extra must parse as a double, or this throws on the main
			// thread.
			yhjMoney = Double.parseDouble(intent.getStringExtra("price"));
			refreshTotal();
		}
	};

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (zhifu_net.equals(tag)) {
			ViewRun.showToast(context, "支付成功,请到我的电影票中查看.");
			// 选座页重新加载座位
			Intent intent = new Intent();
			intent.setAction("zhifuzuowei");
			sendBroadcast(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in initView; leaving it registered would keep this
		// activity referenced after it is destroyed.
		unregisterReceiver(yhjReceiver);
	}
}
