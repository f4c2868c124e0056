/*
 * Displays images through the Universal Image Loader singleton with one shared set of options, and
 * can clear that loader's memory cache.
 */
package com.android.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class CacheTool {
	/**
	 * imageLoader 图片显示参数
	 */
	static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 图片缓存
	 * @param iv
	 * @param url
	 */
	public static void displayImg(ImageView iv, String url, ImageLoadingListener mImageLoadingListener) {
		// Both overloads use the shared options: memory and disk caching, EXIF orientation
		// applied, and RGB_565 decoding at two bytes per pixel. The listener receives the loader's
		// callbacks.
		ImageLoader.getInstance().displayImage(url, iv, options, mImageLoadingListener);
	}


	public static void displayImg(ImageView iv, String url) {
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	/**
	 * 缓存清理
	 */
	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
