/*
 * Loads network images into ImageViews through a two-level memory cache. A lookup checks a static
 * access-ordered map of strong references first. It then checks a static map of soft references,
 * which receives the entries evicted from the first map. On a miss a placeholder is shown and an
 * AsyncTask downloads the bytes, decodes them downsampled toward a target width and optionally
 * rounds the corners; then, on the UI thread, it sets the view and fills the first level. All
 * instances share both levels, which are emptied when 100 seconds pass without a loadImage call on
 * an instance, or when decoding runs out of memory.
 */
package com.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.bazhou.R;
import com.android.globle.LogGloble;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *<b>BitmapEngine</b><br/>
 *<b>Code Describe</b> 两级缓存的网络图片加载<br/>
 */
public class BitmapEngine
{
	private static final String TAG = "MBitmapEngine";

	/**
	 * Caps the first level at 10 entries and the sampleSize loop at 10 halvings.
	 */
	private static final int MAX_CAPACITY = 10;

	/**
	 * The true argument orders iteration by access, so the eldest entry is the least recently
	 * used. The methods here synchronize on this map because LinkedHashMap is not thread-safe.
	 */
	public static HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			MAX_CAPACITY / 2, 0.75f, true)
	{
		public static final long serialVersionUID = 1L;

		// 超出容量时把最久未用的图片移到二级软引用缓存
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
		{
			// Runs after each put: once the map reaches 11 entries, the least recently used one
			// moves to mSecondLevelCache as a SoftReference and is dropped here.
			if (size() > MAX_CAPACITY)
			{
				mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			else
			{
				return false;
			}
		}

	};

	/**
	 * The garbage collector may clear soft references under memory pressure. This map is used
	 * without the first level's lock.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			MAX_CAPACITY / 2);

	/**
	 * new Handler() binds to the Looper of the constructing thread, so the engine must be built on
	 * a thread with a Looper, and the purge runs there.
	 */
	public Handler mPurgeHandler = new Handler();

	private static final long DELAY_BEFORE_PURGE = 1000 * 100;

	public Runnable mClearCache = new Runnable()
	{

		@Override
		public void run()
		{
			LogGloble.i(TAG, "will to clear zhe memory");
			clear();
		}
	};

	/**
	 * Replaces any pending purge, so the caches are cleared only after 100 seconds pass with no
	 * further call.
	 */
	public void resetPurgeTimer()
	{
		mPurgeHandler.removeCallbacks(mClearCache);
		mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
	}

	public void clear()
	{
		synchronized (mFirstLevelCache)
		{
			mFirstLevelCache.clear();
		}
		mSecondLevelCache.clear();
	}

	/**
	 * 
	 *<b>Title:</b>getBitmapFromCache<br/>
	 *<b>Function Describe:获取缓冲中的到图片</b> <br/>
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url)
	{
		Bitmap bitmap = getFromFirstLevelCache(url);
		if (bitmap != null)
		{
			LogGloble.d(TAG, "firstLevelCache have a " + bitmap);
		}
		else
		{
			// A second-level hit is not promoted back to the first level.
			bitmap = getFromSecondLevelCache(url);
			LogGloble.d(TAG, "secondLevelCache have a " + bitmap);
		}
		return bitmap;
	}

	private Bitmap getFromSecondLevelCache(String url)
	{
		Bitmap bitmap = null;
		SoftReference<Bitmap> softCache = mSecondLevelCache.get(url);
		if (softCache != null)
		{
			bitmap = softCache.get();
			// The garbage collector cleared the reference, so the stale key is removed.
			if (bitmap == null)
			{
				mSecondLevelCache.remove(url);
			}
		}
		return bitmap;
	}

	private Bitmap getFromFirstLevelCache(String url)
	{
		synchronized (mFirstLevelCache)
		{
			Bitmap bitmap = mFirstLevelCache.get(url);
			if (bitmap != null)
			{
				// Re-inserting moves the key to the most recently used end. The size is unchanged,
				// so no eviction follows.
				mFirstLevelCache.remove(url);
				mFirstLevelCache.put(url, bitmap);

			}
			return bitmap;
		}
	}

	public void loadImage(String url, final ImageView mImageView, BitmapParams params)
	{
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null)
		{
			// R.drawable.icon stays in place if the download or decode yields null, because
			// onPostExecute then does nothing.
			mImageView.setImageResource(R.drawable.icon);
			ImageLoadTask imageLoadTask = new ImageLoadTask(mImageView, url, params);
			imageLoadTask.execute();
		}
		else
		{
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 
	 *<b>Title:</b>addImage2Cache<br/>
	 *<b>Function Describe:将图片加入到缓冲</b> <br/>
	 * @param url url=null的时候不做处理
	 */
	private void addImage2Cache(String url, Bitmap value)
	{
		if (value != null && url != null)
		{
			synchronized (mFirstLevelCache)
			{
				mFirstLevelCache.put(url, value);
			}
		}
	}

	/**
	 * Downloads and decodes in doInBackground, off the UI thread. onPostExecute runs on the UI
	 * thread to set the view and cache the bitmap.
	 */
	class ImageLoadTask extends AsyncTask<Object, Void, Bitmap>
	{

		private ImageView imageView;

		private String url;

		private BitmapParams bitmapParams;

		public ImageLoadTask(ImageView imageView, String url, BitmapParams params)
		{
			this.imageView = imageView;
			this.url = url;
			this.bitmapParams = params;
		}

		@Override
		protected Bitmap doInBackground(Object... params)
		{
			return loadImage(url, bitmapParams);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			if (result != null)
			{
				imageView.setImageBitmap(result);
				addImage2Cache(url, result);
			}
		}

	}

	/**
	 * Non-static inner class, so it is created through an engine instance. roundSize 0 means no
	 * rounding, and a null params falls back to these defaults.
	 */
	public class BitmapParams
	{
		public int targetWidth = 100;

		public int roundSize = 0;

		public Animation animation;
	}

	private Bitmap loadImage(String url, BitmapParams params)
	{
		LogGloble.d(TAG, "url  =" + url);
		byte[] buffer = null;
		try
		{
			buffer = LoadImageByInternet(url);
		}
		catch (Exception e)
		{
			LogGloble.w(TAG, "load bitmap is error", e);
		}

		if (params == null)
		{
			params = new BitmapParams();
		}
		// A failed download leaves buffer null, which yields a null bitmap.
		return getResizedImage(buffer, params.targetWidth, true, params.roundSize);
	}

	private Bitmap getResizedImage(byte[] buffer, int size, boolean width, int roundRadius)
	{
		Bitmap bm;
		if (buffer == null)
		{
			bm = null;
		}
		else
		{

			BitmapFactory.Options options = null;
			// A bounds-only pass reads the dimensions without allocating pixels. A size of 0 or
			// less skips it and decodes at full size with null options.
			if (size > 0)
			{
				BitmapFactory.Options info = new BitmapFactory.Options();
				info.inJustDecodeBounds = true;
				decode(buffer, info);
				int dim = info.outWidth;
				if (!width)
				{
					dim = Math.max(dim, info.outHeight);
				}
				int ssize = sampleSize(dim, size);
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = ssize;
				LogGloble.d(TAG, "bitmap size is " + ssize);
			}

			bm = null;
			try
			{
				bm = decode(buffer, options);
			}
			catch (java.lang.OutOfMemoryError e)
			{
				// Frees both cache levels and returns null instead of propagating the error.
				clear();
				LogGloble.e(TAG, "out of memory please clear memory" + e);
			}

			if (roundRadius > 0 && bm != null)
			{
				bm = getRoundedCornerBitmap(bm, roundRadius);
			}
		}
		return bm;
	}

	private Bitmap decode(byte[] buffer, BitmapFactory.Options options)
			throws java.lang.OutOfMemoryError
	{
		Bitmap result = null;
		if (buffer != null)
		{
			result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
		}

		// A bounds-only pass returns null by design, so only a failed full decode is logged.
		if (result == null && options != null && !options.inJustDecodeBounds)
		{
			LogGloble.w(TAG, "buffer is invain");
		}
		return result;
	}

	/**
	 * Returns the largest power-of-two divisor for use in downscaling a bitmap
	 * that will not result in the scaling past the desired dimension.
	 *
	 * @param actualSize   Bitmap's actual dimension
	 * @param desiredSize  Dimension that is acceptable
	 */
	private int sampleSize(int actualSize, int desiredSize)
	{
		// Halves until the size is below twice the target. Example: 1000 toward 100 goes 1000,
		// 500, 250, 125 and returns 8, so the decoded width is 125, not under 100.
		int n = 1;
		for (int i = 0; i < MAX_CAPACITY; i++)
		{
			if (actualSize < 2 * desiredSize)
			{
				break;
			}
			actualSize /= 2;
			n *= 2;
		}
		return n;
	}

	private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels)
	{

		// 根据原始图像的宽高创建一个新的同等尺寸的空白bitmap图像
		Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(roundConcerImage);

		Paint paint = new Paint();

		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		RectF rectF = new RectF(rect);

		// The anti-aliased rounded rectangle acts as a mask. SRC_IN then keeps source pixels only
		// inside it, which leaves transparent corners in a new ARGB_8888 bitmap of the same size.
		paint.setAntiAlias(true);
		// 绘制圆角矩形
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// 设置 XferMode
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 绘制源图像
		canvas.drawBitmap(bitmap, null, rect, paint);

		return roundConcerImage;

	}

	/**
	 * 
	 *<b>Title:</b>LoadImageByInternet<br/>
	 *<b>Function Describe:
	 * 通过网络下载图片数据，响应码不是200时返回null
	 *
	 * @param uri 图片地址
	 * @return
	 * @throws Exception </b> <br/>
	 */
	private byte[] LoadImageByInternet(String uri) throws Exception
	{
		URL url = new URL(uri);
		HttpURLConnection httpURLconnection = (HttpURLConnection) url.openConnection();
		httpURLconnection.setRequestMethod("GET");
		httpURLconnection.setReadTimeout(6000);
		byte[] data = null;
		// Any non-200 response returns null. I/O errors propagate to loadImage, which logs them.
		if (httpURLconnection.getResponseCode() == HttpURLConnection.HTTP_OK)
		{
			InputStream in = httpURLconnection.getInputStream();
			data = readStream(in);
			in.close();
		}
		return data;

	}

	private byte[] readStream(InputStream in) throws Exception
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer)) != -1)
		{
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		in.close();
		return outputStream.toByteArray();
	}
}
