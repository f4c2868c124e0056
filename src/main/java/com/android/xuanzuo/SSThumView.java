/*
 * Draws a scaled-down copy of an SSView's seat grid. It reads the map's rows, columns and state
 * array directly, sizes itself to columns × rows cells, and paints each existing seat in SSView's
 * colour for its state. It keeps no seat state of its own, so it shows a change only once it is
 * invalidated.
 */
package com.android.xuanzuo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 选座略缩图：按 SSView 的当前状态画出整个影厅（含已选座位），
 * 每个座位一个边长 cellDp 的小方块。由 SSView.init 设置，SSView 每次改变后重画。
 */
public class SSThumView extends View {
	private SSView mMap;
	private int mCell;
	private final Paint mPaint = new Paint();

	public SSThumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setMap(SSView map, int cellDp) {
		mMap = map;
		// Converts dp to pixels; for example, 5 dp at density 2.0 gives 10 px.
		mCell = Math.round(cellDp * getResources().getDisplayMetrics().density);
		// requestLayout is needed because the measured size depends on the new map, and invalidate
		// triggers the redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setMap is called, the view measures as zero by zero.
		int w = mMap == null ? 0 : mMap.mColumns * mCell;
		int h = mMap == null ? 0 : mMap.mRows * mCell;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMap == null)
			return;
		for (int r = 0; r < mMap.mRows; r++)
			for (int c = 0; c < mMap.mColumns; c++) {
				int state = mMap.mState[r][c];
				if (state == SSView.NONE)
					continue;
				mPaint.setColor(SSView.colorOf(state));
				// A 1 px inset on every side leaves a gap between neighbouring squares; with 10 px
				// cells, each square is 8 px wide.
				canvas.drawRect(c * mCell + 1, r * mCell + 1, (c + 1) * mCell - 1,
						(r + 1) * mCell - 1, mPaint);
			}
	}
}
