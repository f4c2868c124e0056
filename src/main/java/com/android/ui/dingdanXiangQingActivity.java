/*
 * Detail screen for one unpaid order, identified by the flow number in the "data" extra. initView
 * wires the pay and cancel buttons and then requests the order detail with trancode BC0018. The
 * reply's "infor" map fills the labels and is kept in infor. Pay hands infor's fields on to
 * ZhiFuActivity, and cancel sends trancode BC0040 and closes the screen when the reply comes back.
 * The two request tags tell the replies apart.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 未付款订单详情: 支付或取消
 */
public class dingdanXiangQingActivity extends BaseFragmentActivity {
	static final String xiangqing_net = "dingdanXiangQingActivity";
	static final String quxiao_net = "dingdanXiangQingActivity_quxiao";
	String id;
	/**
	 * Stays null until the detail reply arrives, so the pay button does nothing before then.
	 */
	HashMap<String, String> infor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getExtras().getString("data");
		setContentView(R.layout.dingdan_xiangqing_layout);
	}

	@Override
	protected void initView() {
		findViewById(R.id.zhifu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (infor == null) {
					return;
				}
				// Renames this reply's keys to the ones ZhiFuActivity reads: "number" becomes
				// "num", "seat" becomes "zuowei", "time" becomes "date", "filmName" becomes
				// "filaName" and "name" becomes "YingyuanName"; flowNo and price keep their names.
				Bundle b = new Bundle();
				b.putString("flowNo", infor.get("flowNo"));
				b.putString("price", infor.get("price"));
				b.putString("num", infor.get("number"));
				b.putString("zuowei", infor.get("seat"));
				b.putString("date", infor.get("time"));
				b.putString("filaName", infor.get("filmName"));
				b.putString("YingyuanName", infor.get("name"));
				goActivity(dingdanXiangQingActivity.this, ZhiFuActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
				// Finishing here means Back from the payment screen does not return to this detail
				// screen.
				finish();
			}
		});
		findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0040");
				map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
				httpResquest(quxiao_net, MyContants.Base_Url, 1, map);
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0018");
		map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
		map.put("flowNo", id);
		httpResquest(xiangqing_net, MyContants.Base_Url, 1, map);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (xiangqing_net.equals(tag)) {
			// JSONUtil turns every plain JSON value into a String, so this cast to a String map
			// holds when "infor" is an object of plain values.
			infor = (HashMap<String, String>) result.get("infor");
			((TextView) findViewById(R.id.orderno)).setText(infor.get("orderno"));
			((TextView) findViewById(R.id.filmname)).setText(infor.get("filmName"));
			((TextView) findViewById(R.id.yingyuan)).setText(infor.get("name"));
			((TextView) findViewById(R.id.date)).setText(infor.get("time"));
			((TextView) findViewById(R.id.zuowei)).setText(infor.get("seat"));
			((TextView) findViewById(R.id.num)).setText(infor.get("number") + "张 x ￥" + infor.get("price"));
			((TextView) findViewById(R.id.total)).setText("￥" + infor.get("money"));
		} else if (quxiao_net.equals(tag)) {
			ViewRun.showToast(context, "订单已取消.");
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
