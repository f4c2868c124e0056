/*
 * Posts a star rating and a text comment for one film. The film id comes from the "data" extra,
 * and the button checks the input and the login before sending. A tagged result broadcasts
 * "pinglu" and closes the screen.
 */
package com.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.adapter.PlaceAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 评论activity
 * 
 */
public class PinglunActivity extends BaseFragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fid = getIntent().getExtras().getString("data");
		setContentView(R.layout.pinlunactivity);

	}

	PlaceAdapter adapter;
	TextView place;
	ListView list;

	@Override
	protected void initView() {

		final EditText edit_content = (EditText) findViewById(R.id.content);
		bar = (RatingBar) findViewById(R.id.ratingBar);

		findViewById(R.id.pinglun).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = edit_content.getText().toString();
						// Empty text and a missing stored user id are both stopped here with a
						// toast, so request only runs when there is content and a user.
						if (content.length() > 0) {
							String useid = new SharedPreUtils(context)
									.getString(MyContants.sp_login_useId, "");
							if (useid.length() > 0) {
								request(useid, fid, content);
							} else {
								ViewRun.showToast(context, "请登录.");
							}
						} else {
							ViewRun.showToast(context, "请输入内容.");
						}

					}
				});
	}

	RatingBar bar;

	public void request(String useid, String fid, String comment) {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("trancode", "BC0007");
		// The rating bar's float value is sent as text; for example, 3.5 stars becomes "3.5".
		map.put("start", "" + bar.getRating());
		map.put("userId", useid);
		map.put("filmId", fid);
		map.put("comment", comment);
		httpResquest(PinglunActivity, MyContants.Base_Url, 1,
				map);
	}

	public static final String PinglunActivity = "PinglunActivity";

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		// The response body is not read: any result under this tag counts as success. It notifies
		// listeners of the "pinglu" action and returns with the right-slide animation.
		if (PinglunActivity.equals(tag)) {
			Intent intent = new Intent();
			intent.setAction("pinglu");
			sendBroadcast(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	String fid = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
