/*
 * Settings menu in which three buttons each open another screen (peopleActivity, fkActivity or
 * aboutActivity) with the left-push animation and no extras.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.bazhou.R;

import java.util.HashMap;

public class SetAcyivity extends BaseFragmentActivity {
	HashMap<String, Object> userData;
	@Override
	protected void initView() {
		// Each listener passes a null bundle, so the opened screens get no extras from here.
		findViewById(R.id.set).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goActivity(SetAcyivity.this, peopleActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		findViewById(R.id.fk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goActivity(SetAcyivity.this, fkActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		findViewById(R.id.about).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goActivity(SetAcyivity.this, aboutActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
