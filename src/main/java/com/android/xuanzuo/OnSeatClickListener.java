/*
 * Callbacks for a seat grid: a refresh notice, and click and long-click events with seat position,
 * selection and labels.
 */
package com.android.xuanzuo;

public interface OnSeatClickListener {
    void onRefresh();
    boolean onSeatClick(int column_num, int row_num, boolean selected, String bianhao, String rowText, String colText);
    boolean onSeatLongClick(int column_num, int row_num, boolean selected, String bianhao, String rowText, String colText);
}
