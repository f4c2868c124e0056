/*
 * Shows a cinema's phone number, address and introduction. onCreate stores the "YID" extra as
 * code. initView wires the buttons and sends a BC0009 request with that code. The reply's infor
 * map fills the three text views.
 */
package com.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;

import java.util.HashMap;

public class yingyuanxinxiActivity extends BaseFragmentActivity {
	public static final String yingyuanxinxiActivity_net = "yingyuanxinxiActivity";
	/**
	 * Cinema code taken from the "YID" extra and sent with the BC0009 request.
	 */
	String code;
	TextView phone, palace, jianjie;

	@Override
	protected void initView() {
		phone = (TextView) findViewById(R.id.phone);
		palace = (TextView) findViewById(R.id.place);
		jianjie = (TextView) findViewById(R.id.jianjie);
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Uri uri = Uri.parse("tel:" + phone.getText().toString()); 
				 // ACTION_DIAL only opens the dialer with the number filled in; the user still has
				 // to place the call.
				 Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				 startActivity(intent);
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Sent from initView, so code must already hold the "YID" extra read in onCreate.
		requstMessage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = getIntent().getExtras().getString("YID");
		setContentView(R.layout.yyxinxi_layout);

	}

	public void requstMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("trancode", "BC0009");
		httpResquest(yingyuanxinxiActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {

		super.getHttpResultForTag(tag, result);
		if (yingyuanxinxiActivity_net.equals(tag)) {
			// phone, address and introduce come from the infor map; the tap-to-dial handler reads
			// the phone text back from the view.
			HashMap<String, String> map = ((HashMap<String, String>) result.get("infor"));
			phone.setText(map.get("phone"));
			palace.setText(map.get("address"));
			jianjie.setText(map.get("introduce"));

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
