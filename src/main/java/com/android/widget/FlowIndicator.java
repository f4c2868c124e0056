package com.android.widget;

/**
 * Extends ViewFlow.ViewSwitchListener, so an indicator also hears view switches besides scroll
 * changes.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

  /**
   * the scroll position has changed. 
   * The view can update the indicator if necessary
   *
   * @param h the current horizontal scroll origin in pixels
   * @param v the current vertical scroll origin in pixels
   * @param oldh the previous value of <code>h</code>
   * @param oldv the previous value of <code>v</code>
   */

  void onScrolled(int h, int v, int oldh, int oldv);

  void setViewFlow(ViewFlow view);
}
