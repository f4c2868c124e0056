/*
 * Shows a list of orders, each row a HashMap read for "filmName", "number", "price", "image" and
 * "flowNo". The constructor stores the callback and sets up a FinalBitmap with a loading image and
 * a disk cache under the app's files directory. getView reuses rows through the Hodler tag, fills
 * three labels and loads the "image" URL through CacheTool while a progress bar shows. It also
 * wires tv4 so that a tap hands the row's "flowNo" to the callback.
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

import net.tsz.afinal.FinalBitmap;

public class mydingdanAdapter extends BaseAdapter {
	List<HashMap<String, String>> list;// List集合,装数据
	Context context;
	FinalBitmap bitmapF;
	callback mcallback;

	public void setData(List<HashMap<String, String>> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	public mydingdanAdapter(Context context, callback mcallback) {
		super();
		this.context = context;
		bitmapF = FinalBitmap.create(context);
		bitmapF.configLoadingImage(R.drawable.loading);
		bitmapF.configDiskCachePath(context.getFilesDir().getAbsolutePath());
		this.mcallback = mcallback;

	}

	public List<HashMap<String, String>> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so code that needs a row's data must go through
		// getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.mydingdan_listview_item, null);
			mHodler.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			mHodler.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			mHodler.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			mHodler.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			mHodler.img = (ImageView) convertView.findViewById(R.id.img);
			mHodler.bar = (ProgressBar) convertView.findViewById(R.id.bar);

			convertView.setTag(mHodler);
		}
		mHodler = (Hodler) convertView.getTag();
		// The list must be non-null here. The ListView only asks for positions below getCount,
		// which is 0 while the list is null.
		final HashMap<String, String> map = list.get(position);

		mHodler.tv1.setText(map.get("filmName"));
		// A missing value is concatenated as the text null. For example, number "2" and price "60"
		// give 数量:2张 and 总价:60元.
		mHodler.tv2.setText("数量:" + map.get("number") + "张");
		mHodler.tv3.setText("总价:" + map.get("price") + "元");

		// Final so the listener below can show this row's bar when loading starts and hide it on
		// failure or completion.
		final ProgressBar bar = mHodler.bar;
		CacheTool.displayImg(mHodler.img, map.get("image"),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view).setImageResource(R.drawable.icon);
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
						bar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// A new listener is set on every bind, so a recycled tv4 reports the flowNo of the row it
		// now shows, not the row it was created for.
		mHodler.tv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mcallback.goncallvack(map.get("flowNo"));

			}
		});

		return convertView;
	}

	public static class Hodler {
		TextView tv1, tv2, tv3, tv4;
		ImageView img;
		ProgressBar bar;
	}

	/**
	 * Implemented by the host to react to the tv4 tap. It receives the row's "flowNo", which is
	 * null if the key is absent.
	 */
	public interface callback {
		public void goncallvack(String flowNo);

	}

}
