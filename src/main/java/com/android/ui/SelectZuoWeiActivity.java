/*
 * Shows the screening sessions for one cinema and film and lets the user pick one. onCreate reads
 * the cinema code, film id, cinema and film names and an "isresult" flag from the launching
 * extras. initView binds the list adapter and sends the schedule request. getHttpResultForTag
 * fills the adapter from the reply's "schedule" list. A tap either opens XuanZuoActivity with the
 * session details or broadcasts the picked date and time, and both paths then close this screen.
 */
package com.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.adapter.selectAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;

import java.util.HashMap;
import java.util.List;

public class SelectZuoWeiActivity extends BaseFragmentActivity {
	/**
	 * Tag sent with the schedule request and matched in getHttpResultForTag, so that only this
	 * request's reply fills the list.
	 */
	public static final String SelectZuoWeiActivity_net = "SelectZuoWeiActivity";
	ListView listview;
	selectAdapter adapter;
	String YID;String fileID;
	String isresult;
	String YingyuanName;
	String filaName;
	@Override
	protected void initView() {
		listview=(ListView) findViewById(R.id.listview);
		adapter=new selectAdapter(context);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// isresult comes straight from the extras, so a missing extra leaves it null and
				// this call throws. "1" opens seat selection; any other value returns the choice
				// by broadcast.
				if(isresult.equals("1")){
					// arg2 is the tapped row's position, which indexes the same list the adapter
					// was given.
					HashMap<String, String> map=adapter.getData().get(arg2);
					Bundle b=new Bundle();
					b.putString("time", map.get("time"));
					b.putString("YID", YID);
					b.putString("fileID", fileID);
					b.putString("filaName", filaName);
					b.putString("YingyuanName", YingyuanName);
					b.putString("date", map.get("date"));
					b.putString("price", adapter.getData().get(arg2).get("price"));
					goActivity(SelectZuoWeiActivity.this, XuanZuoActivity.class, b, R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}else{
					HashMap<String, String> map=adapter.getData().get(arg2);
					Intent intent =new Intent();
					// Receivers registered for the "zuowei" action get only the date and time, not
					// the price or the ids.
					intent .setAction("zuowei");
					intent.putExtra("date",map.get("date"));
					intent.putExtra("time",map.get("time"));
					sendBroadcast(intent);
					finish();
				}
				
			}
		});
		requestFilm();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YID=getIntent().getExtras().getString("YID");
		fileID=getIntent().getExtras().getString("fileID");
		isresult=getIntent().getExtras().getString("isresult");
		YingyuanName=getIntent().getExtras().getString("YingyuanName");
		filaName=getIntent().getExtras().getString("filaName");
		setContentView(R.layout.select);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 请求影片场次列表
	 */
	public void requestFilm(){
		HashMap<String,String> map= new HashMap<String, String>();
		map.put("trancode", "BC0011");
		map.put("code", YID);
		map.put("filmId", fileID);
		// The reply comes back through getHttpResultForTag under SelectZuoWeiActivity_net.
		httpResquest(SelectZuoWeiActivity_net, MyContants.Base_Url, 1, map);
	}
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		if(SelectZuoWeiActivity_net.equals(tag)){
			// Unchecked cast: the adapter receives the reply's list exactly as it arrived.
			List<HashMap<String, String>> list=(List<HashMap<String, String>>) resultMap.get("schedule");
			adapter.setData(list);
		}
	}
}
