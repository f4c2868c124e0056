/*
 * Shows a modal confirmation dialog from dialog_layout with the content argument as its text. The
 * callback is kept in a field that only newInstance sets. The key listener,
 * setCanceledOnTouchOutside(false) and setCancelable(false) together block every way of closing it
 * except the sure button, which dismisses the dialog and then calls onok.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.R;

public class SureDialogFragment extends DialogFragment {

	Context context;
	Callback mCallback;

	public SureDialogFragment() {

	}

	/**
	 * title is stored in the arguments alongside content, but onCreateDialog shows only content.
	 */
	public static SureDialogFragment newInstance(String title, String content, Callback mCallback) {
		SureDialogFragment fragment = new SureDialogFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("content", content);
		fragment.setArguments(b);
		fragment.mCallback = mCallback;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback lives only in the field, so a dialog the system recreates has none: close it.
		if (mCallback == null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		context = getActivity();
		final Dialog dialog = new Dialog(context, R.style.dialog);

		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Held-down back keys with a repeat count above 0 are not consumed by this
				// listener.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)// 如果是返回键
					return true;// 消费该事件，对话框不会因返回键关闭
				else {
					return false; // 默认返回 false
				}
			}
		};
		dialog.setOnKeyListener(keylistener); // 监听Back键按下事件,默认back按下后关闭Dialog.
		dialog.setCanceledOnTouchOutside(false);

		// With cancel disabled, back presses and outside touches cannot close the dialog.
		dialog.setCancelable(false);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		TextView tv = (TextView) layout.findViewById(R.id.text);
		tv.setText(getArguments().getString("content"));
		layout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed first, then onok. mCallback is set only by newInstance; a fragment
				// built any other way was closed in onCreate.
				dialog.dismiss();
				mCallback.onok();
			}
		});

		dialog.setContentView(layout);
		return dialog;
	}

	public interface Callback {
		public void onok();

		public void oncannel();
	}
}
