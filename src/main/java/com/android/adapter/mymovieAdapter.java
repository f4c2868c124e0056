/*
 * Lists ticket orders from HashMaps. Each row shows film name, count, total price, a ticket-state
 * label, time and fee in a reused shensu_fragment_listview_item row. Views are found once per
 * inflated row and kept in a Hodler tag. Each bind rewrites the texts and starts a CacheTool image
 * load for "image" with a progress bar. It also installs a tv4 click listener that passes the
 * row's "flowNo" to the callback given at construction.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class mymovieAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;
	Context context;
	callback mcallback;
	
	public void setData(List<HashMap<String, String>>list) {
		this.list=list;
		this.notifyDataSetChanged();
		
	}
	
	public mymovieAdapter(Context context,callback mcallback) {
		super();
		this.context = context;
		this.mcallback=mcallback;
	}
	
	public List<HashMap<String, String>> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers read row data through getData rather than getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		if (convertView==null) {
			mHodler = new Hodler();

			convertView=LayoutInflater.from(context).inflate(R.layout.shensu_fragment_listview_item, null);
			mHodler.tv1= (TextView) convertView.findViewById(R.id.tv1);
		    mHodler.tv2= (TextView) convertView.findViewById(R.id.tv2);
		    mHodler.tv3= (TextView) convertView.findViewById(R.id.tv3);
		    mHodler.tv4= (TextView) convertView.findViewById(R.id.tv4);
		    mHodler.tv8= (TextView) convertView.findViewById(R.id.tv8);
		    mHodler.tv9= (TextView) convertView.findViewById(R.id.tv9);
		    mHodler.tv10= (TextView) convertView.findViewById(R.id.tv10);
			mHodler.img= (ImageView) convertView.findViewById(R.id.img);
			mHodler.bar= (ProgressBar) convertView.findViewById(R.id.bar);
			convertView.setTag(mHodler);
		}
		mHodler = (Hodler) convertView.getTag();
		// Captured as final so the tv4 listener sends this row's "flowNo". The list must be
		// non-null, which holds because getCount returns 0 when it is null.
		final HashMap<String, String>map=list.get(position);



				mHodler.tv1.setText(map.get("filmName"));
				// For example, number "3" and price "90" give 数量:3张 and 总价:90元. An absent key
				// shows the text null.
				mHodler.tv2.setText("数量:"+map.get("number")+"张");
				mHodler.tv3.setText("总价:"+map.get("price")+"元");
				
				// Final local so the anonymous image listener can reach the bar of the row being
				// bound.
				final ProgressBar bar=mHodler.bar;
				 // "state" must be present or this throws. "5" shows 已出票 and "1" shows 未出票. Any
				 // other value leaves tv8's text unchanged.
				 String state=map.get("state");
				if (state.equals("5")) {
					mHodler.tv8.setText("已出票"); 
				}
				else if(state.equals("1"))
				{
					mHodler.tv8.setText("未出票");
				}
				CacheTool.displayImg(mHodler.img, map.get("image"), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						bar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
				    		FailReason failReason) {
						((ImageView)view).setImageResource(R.drawable.icon);
						bar.setVisibility(View.GONE);
					}
					@Override									   
				    public void onLoadingComplete(String imageUri, View view,	   
				    		Bitmap loadedImage) {					   
				    	((ImageView)view).setImageBitmap(loadedImage);
				    	bar.setVisibility(View.GONE);
				    }												  
					
					@Override
				    public void onLoadingCancelled(String imageUri, View view) {
				       
				    }												  
				});
				// Replaced on every bind, so a recycled row reports the flowNo of its current
				// data.
				mHodler.tv4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {			
						mcallback.goncallvack(map.get("flowNo"));
						
					}
				});
				mHodler.tv9.setText(map.get("time"));
				// For example, fee "2" gives 手续费:2元, while a missing "fee" shows 手续费:null元.
				mHodler.tv10.setText("手续费:"+map.get("fee")+"元");
		return convertView;
	}
	
	public static class Hodler{
		TextView tv1,tv2,tv3,tv4,tv8,tv9,tv10;
		ImageView img;
		ProgressBar bar;
	}


	/**
	 * Host-side handler for the tv4 tap. It receives the row's "flowNo", which is null if the map
	 * lacks that key.
	 */
	public interface callback{
		public void goncallvack(String flowNo);
		
	}
}
