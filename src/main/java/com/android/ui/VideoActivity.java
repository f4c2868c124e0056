package com.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.videoAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

public class VideoActivity extends BaseFragmentActivity {
	public static final String VideoActivity_net = "VideoActivity_net";
	videoAdapter adapter;
	String filmId="";
	String filmname="";
	@Override
	protected void initView() {
		TextView tv=(TextView) findViewById(R.id.title);
		// For a name X, the title reads "<<X>>预告片"; a missing name extra shows "null".
		tv.setText("<<"+filmname+">>预告片");
		ListView	listview=(ListView) findViewById(R.id.listview);
		adapter=new videoAdapter(context);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The cast requires adapter.getItem to return the url as a String.
				Uri uri = Uri.parse((String) adapter.getItem(arg2));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				// setType on its own clears the data uri, so setDataAndType sets the uri and the
				// MIME type together.
				intent.setDataAndType(uri, "video/*");
				startActivity(intent);
			}
		});
		
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filmId=getIntent().getExtras().getString("data");
		filmname=getIntent().getExtras().getString("name");
		setContentView(R.layout.video_layout);
		
		request(filmId);
	}

	public void request(String fid){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("trancode", "BC0006");
		map.put("filmId", fid);
		httpResquest(VideoActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		if(VideoActivity_net.equals(tag)){
			List<HashMap<String, String>> list=(List<HashMap<String, String>>) resultMap.get("films");
			adapter.setData(list);
		}
	}


}
