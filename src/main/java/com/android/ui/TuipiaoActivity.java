/*
 * Shows one record's detail layout. The tuipiao button sends a request with trancode BC0025 and
 * the flowNo taken from the launching extras. Any reply under this tag closes the screen with the
 * right-push animation, as the back button does.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;

import java.util.HashMap;

public class TuipiaoActivity extends BaseFragmentActivity {
	static final String TuipiaoActivity_net = "TuipiaoActivity";

	/**
	 * Replaced in onCreate by the "flowNo" extra, which is null if the extra is missing.
	 */
	String flowNo = "";

	@Override
	protected void initView() {
		findViewById(R.id.tuipiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestMessageList();
			}
		});
		findViewById(R.id.back1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,	R.anim.push_right_out);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flowNo = getIntent().getExtras().getString("flowNo");
		setContentView(R.layout.shensu_xiangqing_layout);
	}


	public void requestMessageList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0025");
		map.put("flowNo", flowNo);
		httpResquest(TuipiaoActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		// Closes on any reply under this tag; the contents of resultMap are not checked.
		if(TuipiaoActivity_net.equals(tag)){
			finish();
			overridePendingTransition(R.anim.push_right_in,	R.anim.push_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
