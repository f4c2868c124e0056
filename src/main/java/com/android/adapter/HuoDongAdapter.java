/*
 * Lists activities as rows with a status label, a title and an image loaded by CacheTool. getItem
 * returns the row's url for use when the row is clicked. setData replaces the list and refreshes,
 * and rows are recycled through the Hodler kept in the view tag. Each bind requests that row's
 * image again and wires a listener that drives the row's progress bar.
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

public class HuoDongAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;

	Context context;

	public HuoDongAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	@Override
	public Object getItem(int position) {
		// Returns the url string of the map at this position, so a list must already have been
		// set.
		return list.get(position).get("url");
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
public boolean isNet =false;
public void setNet(boolean net){
	this.isNet =net;
}
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		// A row view is inflated and its views are looked up only once; recycled rows reuse the
		// Hodler from their tag.
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.shifen_fragment_listview_item, null);
			mHodler.tv1 = (TextView) v.findViewById(R.id.tv1);
			mHodler.tv2 = (TextView) v.findViewById(R.id.tv2);
			mHodler.bar = (ProgressBar) v.findViewById(R.id.bar);

			mHodler.img = (ImageView) v.findViewById(R.id.img);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		String state = map.get("state");
		// A state of "0" shows the ongoing label and any other value shows the ended label; a map
		// without a state key throws here.
		if (state.equals("0")) {
			mHodler.tv1.setText("进行中");
		} else {
			mHodler.tv1.setText("已结束");
		}

		mHodler.tv2.setText(map.get("title"));
		// The bar is captured as a final local for the listener, which shows it while the image
		// loads; a failed load puts back the layout's icon.
		final ProgressBar bar = mHodler.bar;
		CacheTool.displayImg(mHodler.img, map.get("image"),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// The bar appears as soon as the load begins and is hidden again on
						// failure or completion.
						bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						((ImageView) arg1).setImageResource(R.drawable.icon);
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View v,
							Bitmap bitmap) {
						((ImageView) v).setImageBitmap(bitmap);
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						// A cancelled load leaves the bar and the image as they were.
						;
					}
				});

		return v;
	}

	public static class Hodler {
		TextView tv1;
		TextView tv2;
		ProgressBar bar;
		ImageView img;

	}

	@Override
	public int getCount() {
		// Before setData the list is null, which gives zero rows.
		return list != null ? list.size() : 0;
	}

}
