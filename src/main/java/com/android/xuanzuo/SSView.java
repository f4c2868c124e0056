/*
 * Seat picking view. init copies the per-seat states into mState and links the thumbnail. onDraw
 * paints every existing seat as a coloured square, and onTouchEvent maps a finger-up position to a
 * cell and toggles it between FREE and SELECTED. mSelected counts the selections and mSize caps
 * them; each change notifies the listener and redraws both this view and the thumbnail. init must
 * run before touches do anything.
 */
package com.android.xuanzuo;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选座控件：按排、列画出影厅的座位，点击选中或取消。
 *
 * 几何：每个座位占一个正方形格子，边长 cell = round(CELL_DP * 屏幕密度) 像素，
 * 与控件宽高无关；格子从控件左上角 (0,0) 开始排列，没有边距。
 * 第 col 列、第 row 排（都从0开始）的格子是
 * x 在 [col*cell, (col+1)*cell)，y 在 [row*cell, (row+1)*cell)，
 * 点击格子中心 (col*cell + cell/2, row*cell + cell/2) 即点中该座位。
 * 控件大小为 columns*cell × rows*cell（放在滚动控件里）。
 */
public class SSView extends View {
	static final int CELL_DP = 30;

	// 座位状态，前三个与 XuanZuoActivity 设置的条件相同
	static final int NONE = 0; // 没有座位，不画
	static final int FREE = 1; // 可选
	static final int SOLD = 2; // 已售
	static final int SELECTED = 3; // 已选

	int mColumns, mRows;
	int[][] mState; // [排][列]
	private ArrayList<SeatInfo> mSeatInfos;
	private SSThumView mThum;
	private int mSize = 4; // 最多可选的座位数
	private int mSelected; // 已选的座位数
	private OnSeatClickListener mListener;
	private final int mCell;
	private final Paint mPaint = new Paint();

	public SSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCell = Math.round(CELL_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * @param columns 每排座位数
	 * @param rows 排数
	 * @param seatInfos 每排的座位信息
	 * @param conditions 每排每个座位的状态：0 没有座位，1 可选，2 已售
	 * @param thum 略缩图
	 * @param thumCellDp 略缩图中每个座位的边长(dp)
	 */
	public void init(int columns, int rows, ArrayList<SeatInfo> seatInfos,
			ArrayList<ArrayList<Integer>> conditions, SSThumView thum, int thumCellDp) {
		mColumns = columns;
		mRows = rows;
		mSeatInfos = seatInfos;
		// The states are copied into a fresh array, so touches change only this copy and not the
		// caller's conditions lists.
		mState = new int[rows][columns];
		// conditions needs at least rows lists with at least columns entries each, or
		// IndexOutOfBoundsException is thrown.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < columns; c++)
				mState[r][c] = conditions.get(r).get(c);
		// The count starts over because selections exist only in mState, which has just been
		// rebuilt.
		mSelected = 0;
		mThum = thum;
		// thum must not be null. It reads this view's fields directly, so it is linked only after
		// mState has been filled.
		mThum.setMap(this, thumCellDp);
		requestLayout();
		invalidate();
	}

	/**
	 * Lowering the cap below the current count does not unselect any seats; it only stops new
	 * selections.
	 */
	public void setSize(int size) {
		mSize = size;
	}

	public void setOnSeatClickListener(OnSeatClickListener listener) {
		mListener = listener;
	}

	static int colorOf(int state) {
		switch (state) {
		case FREE:
			return 0xFFBBBBBB; // 灰
		case SOLD:
			return 0xFFE04040; // 红
		default:
			// Every state other than FREE and SOLD gets this colour; NONE never reaches this point
			// because both drawing loops skip it.
			return 0xFF33AA33; // 绿，已选
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mColumns * mCell, widthMeasureSpec),
				resolveSize(mRows * mCell, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mState == null)
			return;
		// Each seat is inset by cell/8 on every side; for example, 90 px cells (30 dp at density
		// 3) give an 11 px inset and 68 px squares.
		int gap = mCell / 8;
		for (int r = 0; r < mRows; r++)
			for (int c = 0; c < mColumns; c++) {
				if (mState[r][c] == NONE)
					continue;
				mPaint.setColor(colorOf(mState[r][c]));
				canvas.drawRect(c * mCell + gap, r * mCell + gap,
						(c + 1) * mCell - gap, (r + 1) * mCell - gap, mPaint);
			}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event, ACTION_DOWN included, keeps the gesture with this view,
		// so the later ACTION_UP arrives here.
		if (event.getAction() != MotionEvent.ACTION_UP || mState == null)
			return true;
		float x = event.getX(), y = event.getY();
		// Negative coordinates are rejected before dividing because the int cast truncates toward
		// zero, so -5/90 would otherwise give column 0.
		if (x < 0 || y < 0)
			return true;
		// Example with 90 px cells: a tap at (200, 95) gives column 2 and row 1.
		int c = (int) (x / mCell), r = (int) (y / mCell);
		if (c >= mColumns || r >= mRows)
			return true;
		// The seat is looked up before its state is checked, so even a tap on an empty or sold
		// cell reads from mSeatInfos.
		Seat seat = mSeatInfos.get(r).getSeat(c);
		// A FREE seat is selected only while the count is below mSize; once the cap is reached,
		// taps on free seats are ignored.
		if (mState[r][c] == FREE && mSelected < mSize) {
			mState[r][c] = SELECTED;
			mSelected++;
			// A selection is reported through onSeatLongClick with true, and a deselection through
			// onSeatClick with false.
			if (mListener != null)
				mListener.onSeatLongClick(c, r, true, seat.bianhao, seat.showR, seat.showL);
		} else if (mState[r][c] == SELECTED) {
			mState[r][c] = FREE;
			mSelected--;
			if (mListener != null)
				mListener.onSeatClick(c, r, false, seat.bianhao, seat.showR, seat.showL);
		} else {
			// Taps on empty, sold or capped seats change nothing and skip the redraw.
			return true;
		}
		invalidate();
		// The thumbnail reads mState directly, so it must also be invalidated to show the change.
		mThum.invalidate();
		return true;
	}
}
