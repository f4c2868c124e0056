/*
 * Shows one ticket order and lets the operator issue it. onCreate reads the "phone" and "mima"
 * extras, and both requests reuse them. initView binds the views and then calls request, which
 * sends BC0027 with flag "0" under the YanZhengChuPiaorequest tag. That reply fills the text
 * fields and loads the film image. Tapping tv11 sends the same transaction with flag "1" under the
 * YanZhengChuPiaoActivity tag, and that reply closes the screen with a success toast.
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
import com.android.run.ViewRun;
import com.android.util.CacheTool;
import com.android.util.SharedPreUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;

public class YanZhengChuPiaoActivity extends BaseFragmentActivity {
	/**
	 * Tag for the flag "1" request. It shares its spelling with the class name.
	 */
	static final String YanZhengChuPiaoActivity = "YanZhengChuPiaoActivity";
	static final String YanZhengChuPiaorequest = "YanZhengChuPiaorequest";
	TextView tv11, nameTV;
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;
	TextView danjia, changci;
	ProgressBar bar;
	ImageView img;
	String phone, mima;

	@Override
	protected void initView() {
		nameTV = (TextView) findViewById(R.id.name);
		changci = (TextView) findViewById(R.id.changci);
		danjia = (TextView) findViewById(R.id.danjia);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		tv9 = (TextView) findViewById(R.id.tv9);
		tv10 = (TextView) findViewById(R.id.tv10);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestMessageList();
			}
		});
		bar = (ProgressBar) findViewById(R.id.bar);
		img = (ImageView) findViewById(R.id.img);
		// The request is sent only after every view is bound, because the reply writes straight
		// into them.
		request();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null. YanzhenActivity always supplies both keys.
		phone = getIntent().getExtras().getString("phone");
		mima = getIntent().getExtras().getString("mima");
		setContentView(R.layout.yanzhenchupiao_layout);
	}

	public void request() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString(MyContants.sp_login_adminId, ""));
		map.put("trancode", "BC0027");
		// The pick-up password entered on the previous screen is sent as flowNo.
		map.put("flowNo", mima);
		map.put("mobile", phone);
		map.put("flag", "0");
		httpResquest(YanZhengChuPiaorequest, MyContants.Base_Url, 1, map);
	}

	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString(MyContants.sp_login_adminId, ""));
		map.put("trancode", "BC0027");
		map.put("flowNo", mima);
		map.put("mobile", phone);
		// The flag value and the tag are the only differences from request(). Together they decide
		// which branch handles the reply.
		map.put("flag", "1");
		httpResquest(YanZhengChuPiaoActivity, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (YanZhengChuPiaoActivity.equals(tag)) {
			finish();
			// The slide-right transition is set right after finish so the closing animation runs
			// in the opposite direction to the one used on open.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			ViewRun.showToast(context, "出票成功.");
		} else if (YanZhengChuPiaorequest.equals(tag)) {
			// Any key missing from the "infor" map shows as the text "null", because the strings
			// are built by concatenation.
			HashMap<String, String> listdata = (HashMap<String, String>) result.get("infor");
			tv1.setText("订单编号:" + listdata.get("flowNo"));
			tv2.setText("下单时间:" + listdata.get("time"));
			nameTV.setText(listdata.get("film"));
			tv3.setText("选择观看的影院:" + listdata.get("name"));
			tv4.setText("座位:" + listdata.get("seat"));
			tv5.setText("数量:" + listdata.get("number") + "张");
			tv6.setText("手续费:" + listdata.get("fee") + "元");
			tv7.setText("总价:" + listdata.get("total") + "元  (含手续费)");
			tv8.setText("取票手机号码:" + listdata.get("mobile"));
			tv9.setText("取票密码:" + listdata.get("tickpass"));
			tv10.setText("出票状态:" + listdata.get("state"));
			changci.setText("场次" + listdata.get("schedule"));
			danjia.setText("单价:" + listdata.get("price") + "元");
			CacheTool.displayImg(img, listdata.get("image"), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					((ImageView) view).setImageBitmap(loadedImage);
					bar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

		}
	}

}
