/*
 * Shows one ticket order. onCreate reads a flow number from the "data" extra. initView binds the
 * views, hides the refund link, and sends a BC0018 request with that number. The reply tagged
 * DianyingpaoXiangQingActivity_net fills the order, film, seat, price, password and fee fields and
 * loads the poster image. It then decides whether the refund link is shown. Tapping the link sends
 * the flowNo taken from the reply to TuipiaoActivity.
 */
package com.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.android.util.SharedPreUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;

public class DianyingpaoXiangQingActivity extends BaseFragmentActivity {
	ImageView img;
	ProgressBar bar;
	TextView tv1;
	TextView mantianxing; // 订单号
	TextView tv2;
	TextView shoujiihaoma; // 手机号码
	TextView zhifubaojiage;// 支付价格
	TextView tv3;
	TextView xiadanshijianTV; // 下单时间
	TextView tv4;
	TextView tv5;
	TextView tv6;
	TextView tv7;
	TextView mima; // 密码
	TextView tvTuiPiao;
	TextView sshouxufeiTV; // 手续费
	/**
	 * Tag that routes the reply back into getHttpResultForTag.
	 */
	public static final String DianyingpaoXiangQingActivity_net = "DianyingpaoXiangQingActivity_net";
	TextView tv8;
	String id;
	/**
	 * Set from the reply. Because the refund link stays hidden until the reply arrives, a tap
	 * always forwards the server's value.
	 */
	String flowNo = "";

	@Override
	protected void initView() {
		mantianxing = (TextView) findViewById(R.id.mantianxing); // orderno 订单号
		shoujiihaoma = (TextView) findViewById(R.id.shoujihaoma); // mobile 手机号码
		zhifubaojiage = (TextView) findViewById(R.id.zhifujiage); // money 支付价格
		sshouxufeiTV = (TextView) findViewById(R.id.shouxufei); // fee 手续费
		xiadanshijianTV = (TextView) findViewById(R.id.tvxiadantime);
		bar = (ProgressBar) findViewById(R.id.bar);
		img = (ImageView) findViewById(R.id.img);
		mima = (TextView) findViewById(R.id.miyao);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		tvTuiPiao = (TextView) findViewById(R.id.tuipiao);
		tvTuiPiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("flowNo", flowNo);
				goActivity(DianyingpaoXiangQingActivity.this,
						TuipiaoActivity.class, b, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// The link is hidden until the reply's flag decides whether refunds are offered.
		tvTuiPiao.setVisibility(View.INVISIBLE);
		requstMessage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order flow number sent as "flowNo" in requstMessage.
		id = getIntent().getExtras().getString("data");
		setContentView(R.layout.paiban_layout);
	}

	public void requstMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId",
				new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
		map.put("flowNo", id);
		// BC0018 is the transaction code for order details; userId falls back to "" when no login
		// id is stored.
		map.put("trancode", "BC0018");
		httpResquest(DianyingpaoXiangQingActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (DianyingpaoXiangQingActivity_net.equals(tag)) {
			// All displayed fields are strings read from the reply's "infor" map.
			HashMap<String, String> map = (HashMap<String, String>) result
					.get("infor");
			mantianxing.setText(map.get("orderno"));
			tv1.setText("" + map.get("filmName"));
			tv2.setText(map.get("name"));
			tv3.setText(map.get("time"));
			tv4.setText(map.get("seat"));
			// Units are appended to the values, e.g. price "35" shows as "35元" and number "2"
			// shows as "2张".
			tv5.setText(map.get("price") + "元");
			tv6.setText(map.get("number") + "张");
			tv7.setText(map.get("flowNo"));
			mima.setText(map.get("tickpassword"));
			sshouxufeiTV.setText(map.get("fee") + "元");
			// For example, money "70" shows as "￥70元 (含手续费)", marking the amount as including the
			// fee shown above.
			zhifubaojiage.setText("￥" + map.get("money") + "元 (含手续费)");
			xiadanshijianTV.setText("" + map.get("orderTime"));
			flowNo = map.get("flowNo");
			shoujiihaoma.setText(map.get("mobile"));
			// The progress bar is hidden only in onLoadingComplete; on failure or cancel it stays
			// visible.
			CacheTool.displayImg(img, map.get("image"),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							((ImageView) arg1).setImageBitmap(arg2);
							bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
			// Refunds are offered only when flag is exactly "0"; any other value keeps the link
			// hidden.
			if (!map.get("flag").equals("0")) {
				tvTuiPiao.setVisibility(View.INVISIBLE);
			} else
				tvTuiPiao.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
