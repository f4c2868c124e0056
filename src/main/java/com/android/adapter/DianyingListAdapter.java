/*
 * Shows films as list rows with a name, a score and a poster loaded through CacheTool. getItem
 * gives the film's filmId so that a click handler can look up the chosen film. setData swaps in
 * the list and refreshes, and rows are recycled through the Hodler stored as the view tag. Each
 * bind starts a new image request for the row's ImageView, and its listener toggles that row's
 * progress bar.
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

public class DianyingListAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;
	List<HashMap<String, String>> seachList;

	Context context;

	public DianyingListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	@Override
	public int getCount() {
		// Before setData the list is null, which gives zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the filmId string rather than the map, so the position must lie within a list
		// that has already been set.
		return list.get(position).get("filmId");
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		// A row view is inflated and its four child views are looked up only once; later binds
		// read them from the tag.
		if (v == null) {
			Hodler mHodler = new Hodler();
			v = LayoutInflater.from(context).inflate(
					R.layout.chengji_listview_item, null);
			mHodler.text = (TextView) v.findViewById(R.id.tv1);
			mHodler.pointTV = (TextView) v.findViewById(R.id.point);
			mHodler.img = (ImageView) v.findViewById(R.id.img);
			mHodler.bar = (ProgressBar) v.findViewById(R.id.bar);

			v.setTag(mHodler);
		}
		Hodler mHodler = (Hodler) v.getTag();
		HashMap<String, String> map = list.get(position);
		mHodler.text.setText(map.get("filmName"));
		mHodler.pointTV.setText(map.get("score"));
		// The bar is copied to a final local so the anonymous listener can reach it; it is the bar
		// of the row being bound at this moment.
		final ProgressBar bar = mHodler.bar;

		// The bar shows while the image loads; a failed load puts back the layout's icon.
		CacheTool.displayImg(mHodler.img, map.get("image"),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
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
						// A cancelled load changes nothing, so the bar and the image stay as they
						// were.
						;
					}
				});

		return v;

	}

	public static class Hodler {
		TextView text;
		TextView pointTV;
		ProgressBar bar;
		ImageView img;
	}

}
