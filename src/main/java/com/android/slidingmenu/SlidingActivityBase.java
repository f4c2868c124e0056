package com.android.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for activities that host a SlidingMenu, with a content view in front and a behind view
 * revealed by sliding. showMenu opens the primary menu, showSecondaryMenu the secondary one, and
 * showContent closes either.
 */
public interface SlidingActivityBase {

    /**
     * Sets the Behind view content.
     *
     * @param view        The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Sets the Behind view content.
     *
     * @param view The desired content to display.
     */
    public void setBehindContentView(View view);

    /**
     * Sets the Behind view content.
     *
     * @param layoutResID The resource ID of the content for the Behind view.
     */
    public void setBehindContentView(int layoutResID);

    /**
     * Gets the SlidingMenu associated with this activity.
     *
     * @return the SlidingMenu associated with this activity.
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    public void toggle();

    /**
     * Close the SlidingMenu and show the content view.
     */
    public void showContent();

    /**
     * Open the SlidingMenu and show the menu view.
     */
    public void showMenu();

    /**
     * Open the SlidingMenu and show the secondary menu view.
     */
    public void showSecondaryMenu();

    /**
     * Controls whether the ActionBar slides along with the sliding menu.
     *
     * @param slidingActionBarEnabled true if you want the ActionBar to slide along with the menu
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
