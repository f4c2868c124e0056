/*
 * Shows a list of media thumbnails, where each row is a HashMap with a "type" entry and a "src"
 * entry. setData swaps in the list and refreshes the view, and getCount returns 0 while the list
 * is null. getView inflates yugao_item only when no recycled view is offered and keeps its child
 * views in a Hodler tag. On each bind it sets the play overlay's visibility and starts an image
 * load for "src" through CacheTool.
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

import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class YugaoAdapter extends BaseAdapter{
	Context context;
	List<HashMap<String, String>>list;
	List<HashMap<String, String>>seachList;
	
public YugaoAdapter(Context context) {
		super();
		this.context = context;
	}


public void setData(List<HashMap<String, String>>list) {
	this.list=list;
	this.notifyDataSetChanged();
	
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
	// Returns the row's "type" string, not the map, so callers get null when the key is absent.
	return list.get(position).get("type");
}

@Override
public long getItemId(int position) {
	// Every row reports id 0, so ids cannot tell rows apart.
	return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    Hodler mHodler;
	if (convertView==null) {
		mHodler = new Hodler();
		convertView=LayoutInflater.from(context).inflate(R.layout.yugao_item, null);
		mHodler.play= (ImageView) convertView.findViewById(R.id.play);
        mHodler.img= (ImageView) convertView.findViewById(R.id.img);
        mHodler.bar= (ProgressBar) convertView.findViewById(R.id.bar);

		convertView.setTag(mHodler);
	}
	mHodler = (Hodler) convertView.getTag();
	
	final HashMap<String, String> map = list.get(position);
	// equals is called on the stored value, so a row without "type" throws. Any value other than
	// "image" shows the play overlay. Both branches set visibility because a recycled view may
	// still carry the previous row's state.
	if (map.get("type").equals("image")) {
		mHodler.play.setVisibility(View.GONE);
	}
    else {
    	mHodler.play.setVisibility(View.VISIBLE);
	}
    

		// Captured as a final local so the anonymous listener can reach this row's bar. The
		// listener shows it when loading starts, hides it on failure or completion, and leaves it
		// unchanged on cancel.
		final ProgressBar bar=mHodler.bar;     	
		CacheTool.displayImg(mHodler.img, map.get("src"),new ImageLoadingListener() {
			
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
       
    
	return convertView;
}


public  static class Hodler {
	ImageView play,img;
	ProgressBar bar;
}

}
