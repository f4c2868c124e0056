/*
 * Feeds a Gallery with three fixed items: text labels at positions 0 and 2 and, between them, a
 * layout whose image is loaded from the URL given to the constructor. The constructor reads the
 * screen width once, and getView sizes the image item from it. getView builds a new view on every
 * call and does not use the recycled one. getScale gives a size factor that halves with each step
 * away from the centre.
 */
package com.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bazhou.R;
import com.android.util.CacheTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class GalleryAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context context;
	/**
	 * Address of the image in the middle item, passed as is to CacheTool.
	 */
	private String url;
	int width;

	public GalleryAdapter(Context c, String url) {
		context = c;
		this.url = url;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels of the default display at the time the adapter is built; it is not read
		// again afterwards.
		width = wm.getDefaultDisplay().getWidth();
		;
	}

	public int getCount() {

		// The count is fixed at three items, label, image and label, with no backing data.
		return 3;
	}

	public Object getItem(int position) {
		// The position itself serves as both the item and its id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		if (position == 1) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					context).inflate(R.layout.welcome_layout, null);
			v = layout;
			ImageView img = (ImageView) layout.findViewById(R.id.img);

			Log.i("", "----------" + width);
			// The middle item takes 70% of the screen width at a fixed height of 250 px, so 1080
			// px gives 756 px. The image inside is fixed at 190 by 250 px and stretched with
			// FIT_XY.
			int width1 = (int) (width * 0.7);

			final ProgressBar bar = (ProgressBar) layout
					.findViewById(R.id.bar);
			// The bar stays visible until the listener hides it on failure or completion, because
			// the started callback does not touch it.
			bar.setVisibility(View.VISIBLE);

			layout.setLayoutParams(new Gallery.LayoutParams(width1, 250));

			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
			mLayoutParams.width = 190;
			mLayoutParams.height = 250;

			img.setLayoutParams(mLayoutParams);
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			CacheTool.displayImg(img, url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					;
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					bar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View v, Bitmap bitmap) {
					((ImageView) v).setImageBitmap(bitmap);
					bar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					;
				}
			});
		} else {
			
			TextView title = new TextView(context);
			title.setTextSize(26);
			// Position 0 gets the first label, and the other non-middle position, 2, gets the
			// second.
			if (position == 0) {
				title.setText("资料");
			} else {
				title.setText("评论");
			}
			title.setTextColor(Color.WHITE);

			// This later call replaces the size 26 set above, so the labels draw at 18 sp.
			title.setTextSize(18);
			v = title;

		}

		return v;

	}

	private Resources getResources() {
		return null;

	}

	/**
	 * Example: an offset of 0 gives 1, an offset of ±1 gives 0.5, and an offset of ±3 gives 0.125.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ |offset|) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
