/*
 * Shows a film's comment list with a button for writing a comment. refresh is called from outside;
 * it replaces the adapter rows and sets whether writing is allowed. The button first checks that
 * flag, then the stored login user id. Only when both checks pass does it open PinglunActivity
 * with the film id taken from the host activity.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.adapter.PinglunAdapter;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.ui.DianYingMainActivity;
import com.android.ui.LoginActivity;
import com.android.ui.PinglunActivity;
import com.android.util.SharedPreUtils;

import java.util.HashMap;
import java.util.List;

public class PinglunFragment extends BaseFragment {

	PinglunAdapter adapter;
	boolean write=true;
	public PinglunFragment() {

	}

	@Override
	protected void initData() {
		
	}
	/**
	 * Must run after onCreateView, because adapter is created there.
	 */
	public void refresh(List<HashMap<String, String>> mp, boolean write){
		adapter.setData(mp);
		this.write =write;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.pinglu_layout, null);
		
		ListView listview = (ListView) layoutP.findViewById(R.id.listview);
		adapter = new PinglunAdapter(context);
		listview.setAdapter(adapter);
		layoutP.findViewById(R.id.pinglun).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// write starts as true, so the button already works before the first refresh.
				if(!write){
					ViewRun.showToast(context, "电影还没上映,暂时不能评论.");
					return ;
				}
				String useid = new SharedPreUtils(context).getString(MyContants.sp_login_useId, "");
				// An empty stored user id means nobody is logged in, so LoginActivity opens
				// instead of the comment editor.
				if (useid.length() == 0) {
					ViewRun.showToast(context, "请先登录");
					goActivity(getActivity(), LoginActivity.class, null, R.anim.push_left_in,
							R.anim.push_left_out);
					return;
				}
				
				Bundle b = new Bundle();
				// The cast requires the host activity to be a DianYingMainActivity.
				String fid =((DianYingMainActivity) getActivity()).getFilID();
				b.putString("data", fid);
				goActivity(getActivity(), PinglunActivity.class, b, R.anim.push_left_in,
						R.anim.push_bottom_out);
			}
		});

		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}


	@Override
	protected void UserVisibleHint() {
	}
}
