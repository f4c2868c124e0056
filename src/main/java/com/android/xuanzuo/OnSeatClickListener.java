package com.android.xuanzuo;

public interface OnSeatClickListener {
    void onRefresh();
    /**
     * Both click callbacks take the same arguments and return a boolean result.
     */
    boolean onSeatClick(int paramInt1, int paramInt2, boolean paramBoolean,String bianhao,String showL,String showR);
    boolean onSeatLongClick(int paramInt1, int paramInt2, boolean paramBoolean,String bianhao,String showL,String showR);
}
