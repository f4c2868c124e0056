/*
 * Builds a loading dialog whose whole content is a ProgressBar inflated from loaddialog_layout,
 * styled with R.style.dialog. Touching outside the dialog does not close it.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.android.bazhou.R;

public class LoadDialogFragment  extends DialogFragment{


	Context context;
	Callback mCallback;

	public LoadDialogFragment() {
		
	}

	public static LoadDialogFragment newInstance() {
		LoadDialogFragment fragment = new LoadDialogFragment();
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		context = getActivity();
		Dialog dialog = new Dialog(context, R.style.dialog);

		dialog.setCanceledOnTouchOutside(false);

		// The root view of loaddialog_layout must be a ProgressBar, or this cast fails.
		ProgressBar layout = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.loaddialog_layout, null);
		
		dialog.setContentView(layout);
		return dialog;
	}

	public interface Callback {
		public void onok();

		public void oncannel();
	}
}
