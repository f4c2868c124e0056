/*
 * Shows a single-choice list dialog. newInstance puts the list of maps and the display key into
 * the arguments and keeps the callback in a field. onCreateDialog wraps a ListView backed by
 * RadioAdapter in an AlertDialog. The adapter holds the chosen row in index, which starts at 0, so
 * the first row counts as chosen until the user taps another row or its radio button. The positive
 * button dismisses the dialog and hands the chosen map to the callback.
 */
package com.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.bazhou.R;
import com.android.globle.LogGloble;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ListviewDialogFragment extends DialogFragment {

	Context context;
	CallBack mCallBack;

	public ListviewDialogFragment() {

	}

	/**
	 * The list is cast to Serializable to go into the Bundle, so the caller must pass a
	 * serializable List such as ArrayList. key names the map entry that each row displays.
	 */
	public static ListviewDialogFragment newInstance(List<HashMap<String, String>> map, String key, CallBack mCallBack) {
		ListviewDialogFragment fragment = new ListviewDialogFragment();
		Bundle b = new Bundle();
		b.putSerializable("data", (Serializable) map);
		b.putSerializable("key", key);
		fragment.setArguments(b);
		fragment.mCallBack = mCallBack;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback lives only in the field, so a dialog the system recreates has none: close it.
		if (mCallBack == null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		LogGloble.i("", "onCreateDialog");
		// context is assigned only here, so it stays null until the dialog is built.
		context = getActivity();
		ListView listview = new ListView(context);
		String keyMap = getArguments().getString("key");
		List<HashMap<String, String>> list = (List<HashMap<String, String>>) getArguments().get("data");
		final RadioAdapter adapter = new RadioAdapter(context, list, keyMap);
		listview.setAdapter(adapter);

		return new AlertDialog.Builder(getActivity()).setView(listview).setIcon(R.drawable.icon)
				.setTitle(context.getString(R.string.select))
				.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						// getSelect returns list.get(index); if no row was tapped, index is still
						// 0 and the first map is passed.
						mCallBack.onDialogSure(adapter.getSelect());
					}
				}).setNegativeButton(context.getString(R.string.canel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
					}
				}).create();
	}

	public interface CallBack {
		public void onDialogSure(HashMap<String, String> item);

	}

	/**
	 * Renders each map as a radio row; index is the single checked position that every row
	 * compares itself against.
	 */
	class RadioAdapter extends BaseAdapter {
		Context context;
		List<HashMap<String, String>> list;
		int index = 0;
		String key;

		public RadioAdapter(Context context, List<HashMap<String, String>> list, String mKey) {
			this.context = context;
			this.list = list;
			this.key = mKey;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public HashMap<String, String> getSelect() {
			return list.get(index);
		}

		/**
		 * notifyDataSetChanged rebinds the visible rows, so getView checks the new row and
		 * unchecks the one checked before.
		 */
		public void setIndex(int select) {
			index = select;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated and its Hodler attached as a tag only when
			// convertView is null, and a recycled view reuses its tag.
			if (convertView == null) {
				Hodler mHodler = new Hodler();
				convertView = LayoutInflater.from(context).inflate(R.layout.radio_listview_item, null);
				mHodler.tvTV = (TextView) convertView.findViewById(R.id.content);
				mHodler.selectButton = (RadioButton) convertView.findViewById(R.id.select);
				convertView.setTag(mHodler);
			}
			// Listeners are reset on every bind, not only at inflation, so a recycled view reports
			// the position it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setIndex(position);
					
				}
			});
			Hodler mHodler = (Hodler) convertView.getTag();
			HashMap<String, String> map = list.get(position);
			StringBuilder sb = new StringBuilder(map.get(key));
			// For example, with key "dateID" and value "3" the row shows "3" followed by the
			// R.string.qi text.
			if(key.equals("dateID"))sb.append(context.getString(R.string.qi));
			mHodler.tvTV.setText(sb.toString());
			mHodler.selectButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setIndex(position);
				}
			});
			// Both states are set explicitly because a recycled row may still carry the check from
			// the position it showed before.
			if (index == position)
				mHodler.selectButton.setChecked(true);
			else
				mHodler.selectButton.setChecked(false);
			return convertView;
		}

		public class Hodler {
			RadioButton selectButton;
			TextView tvTV;
		}

	}
}
