// Stand-in for the android-viewflow library's ViewFlow: only the types that FlowIndicator names.
package com.android.widget;

import android.view.View;

/**
 * Not an AdapterView, unlike the library's ViewFlow.
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
