/*
 * Shows the string passed as the "data" extra in the price text view. onCreate stores it before
 * setContentView, and initView writes it into the view.
 */
package com.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.android.bazhou.R;

public class show_youhuijuanactivity extends BaseFragmentActivity {
	String pswT = "";

	@Override
	protected void initView() {
		TextView psw = (TextView) findViewById(R.id.price);
		psw.setText(pswT);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pswT = getIntent().getExtras().getString("data");
		setContentView(R.layout.xiaoxi_child_layout);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
