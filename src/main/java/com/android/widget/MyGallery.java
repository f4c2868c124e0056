/*
 * A Gallery subclass that adds nothing beyond the two-argument constructor used when the view is
 * inflated from layout XML.
 */
package com.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
