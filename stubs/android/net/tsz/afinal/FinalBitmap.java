// Stand-in for afinal's net.tsz.afinal.FinalBitmap. The callers only create and configure it and load
// their pictures through CacheTool (universal-image-loader), so the settings are accepted and unused.
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

	/**
	 * Returns a new object on each call, where afinal's create hands back one shared instance.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void configLoadingImage(int resId) {
	}

	public void configDiskCachePath(String path) {
	}
}
