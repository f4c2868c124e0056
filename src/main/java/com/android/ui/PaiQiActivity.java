/*
 * Shows the cinemas screening one film. onCreate takes the film id and name from the intent, then
 * initView sets up the list and requests the cinemas for that film, and the tagged result fills
 * the adapter. Tapping a cinema opens paiqiyingyuanActivity with the cinema's code and name plus
 * the film id and name.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.YingyuanAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class PaiQiActivity extends BaseFragmentActivity {

	String time;
	int istoday = 0;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras. These assignments replace the empty field defaults, which
		// are set at construction before onCreate runs.
		filmId = getIntent().getExtras().getString("id");
		fname = getIntent().getExtras().getString("fname");
		setContentView(R.layout.paiqi_layout);


	}

	ListView listview;
	YingyuanAdapter adapter;

	@Override
	protected void initView() {
		tv = (TextView) findViewById(R.id.title);

		listview = (ListView) findViewById(R.id.listview);

		adapter = new YingyuanAdapter(context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle b = new Bundle();
				// Rows are read back from the adapter's data by position, so that data must still
				// match the rows shown.
				b.putString("id", adapter.getData().get(position).get("code"));
				b.putString("type", adapter.getData().get(position).get("name"));
				b.putString("name", adapter.getData().get(position).get("name"));
				b.putString("fname", fname);
				b.putString("fid", filmId);
				goActivity(PaiQiActivity.this,
						paiqiyingyuanActivity.class, b,R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		requestMessageList();
	}

	String filmId = "";
	String fname = "";

	static final String PaiQiActivity_net = "PaiQiActivity_net";

	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0028");
		map.put("filmId", filmId);

		httpResquest(PaiQiActivity_net, MyContants.Base_Url,
				1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (PaiQiActivity_net.equals(tag)) {
			List<HashMap<String, String>> list = (List<HashMap<String, String>>) result
					.get("ciname");
			// The "service" value from the response's "infor" map is handed to the adapter
			// together with the cinema list.
			HashMap<String, String> map = (HashMap<String, String>) result
					.get("infor");
			adapter.setData(list, map.get("service"));
			// The title view also serves as the empty-state text: it is hidden when cinemas exist
			// and shown when the list is empty.
			if (list.size() > 0) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
