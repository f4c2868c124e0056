/*
 * Shows the body of one message chosen on the list screen. onCreate takes the message id from the
 * launching intent's "data" extra. It must run before initView's request, which sends trancode
 * BC0034 with userId and messageId under this class's tag. The matching reply's "infor" map
 * supplies the "body" text put into the content view.
 */
package com.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

public class XiaoXiXiangQingActivity extends BaseFragmentActivity {
	static final String XiaoXiXiangQingActivity = "XiaoXiXiangQingActivity";

	@Override
	protected void initView() {
		contentTV=(TextView)findViewById(R.id.content);	
		requestMessageList();
	}

	String xiaoxiId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id arrives from XiaoXIActivity's click handler, which stores the row's messageId
		// under "data".
		xiaoxiId=getIntent().getExtras().getString("data");
		setContentView(R.layout.xiaoxixiangqing_layout);
	}
	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("trancode", "BC0034");//BC0034
		params.put("userId", sp.getString(MyContants.sp_login_useId,""));
		// Together with the stored userId, this id names the single message the server should
		// return.
		params.put("messageId", xiaoxiId);
		httpResquest(XiaoXiXiangQingActivity, MyContants.Base_Url, 1, params);
	}
	TextView contentTV;
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if(XiaoXiXiangQingActivity.equals(tag)) {
			// Only the reply tagged with this class's name is read; its "infor" entry is a map and
			// only "body" is displayed.
			HashMap<String, String> resultInfor=(HashMap<String, String>)result.get("infor");
			String msg=resultInfor.get("body");	
			contentTV.setText(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
