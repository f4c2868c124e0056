// Stand-in for the SlidingMenu library's SlidingMenu: only the type that SlidingActivityBase names.
package com.android.slidingmenu;

/**
 * Empty and not a View, unlike the library's SlidingMenu, which is a RelativeLayout.
 */
public class SlidingMenu {
}
