/*
 * Shows a two-button alert and reports the user's choice to a Callback held in a field, while the
 * title and message travel in the fragment arguments. newInstance is the only place that sets both
 * the arguments and the callback, so it must be used to build the dialog. onCreateDialog reads the
 * arguments back, and each button runs the callback and closes the dialog.
 */
package com.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.bazhou.R;

public class AllDialogFragment extends DialogFragment
{


	public interface Callback
	{
		void onok();

		void oncannel();
	}

	Callback mCallback;

	Context	 context;

	public static AllDialogFragment newInstance(String title, String content, Callback mCallback)
	{
		AllDialogFragment f = new AllDialogFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("content", content);
		f.setArguments(b);
		f.mCallback = mCallback;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The callback lives only in the field, so a dialog the system recreates has none: close it.
		if (mCallback == null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		super.onCreateDialog(savedInstanceState);
		context = getActivity();
		return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("content")).setTitle(getArguments().getString("title"))
				.setPositiveButton(context.getString(R.string.sure_dialog), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{

						mCallback.onok();
						dismiss();
					}
				}).setNegativeButton(context.getString(R.string.cancel_dialog), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Cancel closes the dialog before calling oncannel, whereas OK calls onok
						// first and closes afterwards.
						dismiss();
						mCallback.oncannel();
					}
				}).create();
	}
}
