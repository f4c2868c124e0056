/*
 * Lets the user choose a place. initView shows the current choice, requests the place list, and
 * saves a tapped entry to shared preferences, where MainTabActivity reads it for its title. After
 * saving, it calls ViewRun.exitApp and then opens MainTabActivity.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.PlaceAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 选择地方的activity
 * 
 */
public class PlaceActivity extends BaseFragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place);

	}

	PlaceAdapter adapter;
	TextView place;
	ListView list;

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.listview);
		place = (TextView) findViewById(R.id.place);
		adapter = new PlaceAdapter(context);
		list.setAdapter(adapter);
		// This default text is replaced further down when a place is already stored.
		place.setText("库尔勒");

		request();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem must return a String here, or the cast fails.
				String placeS = (String) adapter.getItem(position);
				
				
				// The place is saved before MainTabActivity is opened, so that screen's title read
				// finds the new place.
				new SharedPreUtils(context).addOrModify(MyContants.sp_place, placeS);
				
				place.setText(placeS);
				place.setVisibility(View.VISIBLE);
				
				ViewRun.exitApp(context);
				
				goActivity(PlaceActivity.this, MainTabActivity.class, null, R.anim.push_left_in ,R.anim.push_left_out);
				

				
			}
		});
		SharedPreUtils sp = new SharedPreUtils(context);
		if (sp.getString(MyContants.sp_place, "").length() > 0) {
			place.setText(sp.getString(MyContants.sp_place, ""));
			place.setVisibility(View.VISIBLE);
		}
	}

	public void request() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0003");
		// The response comes back through getHttpResultForTag under PlaceActivity_net.
		httpResquest(PlaceActivity_net, MyContants.Base_Url,
				1, map);
	}

	public static final String PlaceActivity_net = "PlaceActivity_net";

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (PlaceActivity_net.equals(tag)) {
			// Place entries come from the "arers" key of the response.
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) result
					.get("arers");
			adapter.setData(list);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
