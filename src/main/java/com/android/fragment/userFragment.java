/*
 * Shows the user's profile panel, and treats the user as logged in only when a non-empty user id
 * is stored in shared preferences; every method reads that value again instead of keeping its own
 * flag. When logged in, onResume and UserVisibleHint fill the nickname and phone views, swap the
 * login and register buttons for the exit link, and call requestCount. The reply comes back to
 * getHttpResultForTag under userFragment_net and updates the coupon and message counts. Menu
 * entries open their screens only after checkLogin passes, and the exit link deletes the stored
 * user id to return to the logged-out view.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.ui.LoginActivity;
import com.android.ui.MydianyingActivity;
import com.android.ui.RegisterAcyivity;
import com.android.ui.SetAcyivity;
import com.android.ui.WEIFUKuanActivity;
import com.android.ui.XiaoXIActivity;
import com.android.ui.YHJActivity;
import com.android.util.MD5;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

public class userFragment extends BaseFragment {

	/**
	 * Tag sent with the request in requestCount and matched in getHttpResultForTag, so only this
	 * fragment's reply updates the counts.
	 */
	static final String userFragment_net = "userFragment_net";
	/**
	 * View fields are assigned in onCreateView; every method that touches them assumes the layout
	 * has already been inflated.
	 */
	TextView youhuijuanNumTV,exitTv;
	TextView nichengTv;
	TextView haomaTv;
	ImageView img;
	Button loginBtn, RegisterBtn;
	TextView xiaoxinum;

	@Override
	protected void initData() {

	}
	
	/**
	 * Reads login state again each time the fragment resumes, so a login or logout done in another
	 * activity shows here. A missing key yields the default "", which counts as logged out.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreUtils sp = new SharedPreUtils(context);
		String _useId = sp.getString(MyContants.sp_login_useId, "");
		if (_useId.length() > 0) {
			nichengTv.setText(sp.getString(MyContants.sp_login_nicheng, ""));
			haomaTv.setText(sp.getString(MyContants.sp_login_name, ""));
			loginBtn.setVisibility(View.GONE);
			RegisterBtn.setVisibility(View.GONE);
			haomaTv.setVisibility(View.VISIBLE);
			exitTv.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			// Shows the cached coupon count at once, e.g. "(3)", until the requestCount reply
			// replaces it; with nothing cached it shows "()".
			youhuijuanNumTV.setText("("+sp.getString(MyContants.sp_login_yhj_num, "")+")");
			nichengTv.setVisibility(View.VISIBLE);
			// Only sent when logged in, because the request is built from the stored phone and
			// password.
			requestCount();
		}else{
			exitTv.setVisibility(View.GONE);
			haomaTv.setVisibility(View.GONE);
			nichengTv.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
			RegisterBtn.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			// Counts are reset to "(0)" so a previous user's numbers do not stay on screen.
			youhuijuanNumTV.setText("(0)");
			xiaoxinum.setText("(0)");
		}
	}

	/**
	 * Builds the count request from the stored login name as mobile and the MD5 of the stored
	 * password; the reply is handled in getHttpResultForTag under the userFragment_net tag.
	 */
	public void requestCount() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", sp.getString(MyContants.sp_login_name, ""));
		map.put("password", MD5.encode(sp.getString(MyContants.sp_login_mima, "")));
		map.put("trancode", "BC0002");
		httpResquest(userFragment_net, MyContants.Base_Url,
				1, map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layoutP = (LinearLayout) inflater.inflate(
				R.layout.duibi_layout, null);
		youhuijuanNumTV = (TextView) layoutP
				.findViewById(R.id.youhuijuan_num);
		loginBtn = (Button) layoutP.findViewById(R.id.login);
		xiaoxinum = (TextView) layoutP.findViewById(R.id.xiaoxinum);
		img = (ImageView) layoutP.findViewById(R.id.phonto);
		// Login and register open their screens without a login check; all other entries below go
		// through checkLogin.
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goActivity(getActivity(), LoginActivity.class, null,
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		RegisterBtn = (Button) layoutP.findViewById(R.id.register);
		RegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goActivity(getActivity(), RegisterAcyivity.class, null,
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// This entry and the ones below open their activity only when checkLogin returns true;
		// otherwise its toast is the only effect.
		layoutP.findViewById(R.id.dingdan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (checkLogin()) {
							goActivity(getActivity(), WEIFUKuanActivity.class,
									null, R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				});
		layoutP.findViewById(R.id.dianyingpiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (checkLogin()) {
							goActivity(getActivity(), MydianyingActivity.class,
									null, R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				});
		layoutP.findViewById(R.id.youhuijuan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (checkLogin()) {
							goActivity(getActivity(), YHJActivity.class, null,
									R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
		layoutP.findViewById(R.id.guanzhu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// This entry opens nothing; it only runs checkLogin, so a logged-out user
						// sees the toast.
						checkLogin();
					}
				});
		layoutP.findViewById(R.id.set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (checkLogin()) {
							goActivity(getActivity(), SetAcyivity.class, null,
									R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
		layoutP.findViewById(R.id.xiaoxi).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (checkLogin()) {
							goActivity(getActivity(), XiaoXIActivity.class,
									null, R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				});
		nichengTv = (TextView) layoutP.findViewById(R.id.nicheng);
		haomaTv = (TextView) layoutP.findViewById(R.id.haoma);
		exitTv = (TextView) layoutP.findViewById(R.id.exit);
		// Logout deletes only the user id and the cached coupon count, and the name, nickname and
		// password stay stored. Removing the user id alone is enough for checkLogin, onResume and
		// UserVisibleHint to treat the user as logged out.
		exitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreUtils sp = new SharedPreUtils(context);
				sp.deleteItem(MyContants.sp_login_useId);
				sp.deleteItem(MyContants.sp_login_yhj_num);
				exitTv.setVisibility(View.GONE);
				haomaTv.setVisibility(View.GONE);
				nichengTv.setVisibility(View.GONE);
				loginBtn.setVisibility(View.VISIBLE);
				youhuijuanNumTV.setText("(0)");
				xiaoxinum.setText("(0)");
				img.setVisibility(View.GONE);
				RegisterBtn.setVisibility(View.VISIBLE);
			}
		});

		// The base result is ignored; this fragment's own inflated layout is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	/**
	 * Returns true when a non-empty user id is stored; otherwise it shows a toast asking the user
	 * to log in first and returns false, so callers need no message of their own.
	 */
	public boolean checkLogin() {
		boolean b = false;
		SharedPreUtils sp = new SharedPreUtils(context);
		String useid = sp.getString(MyContants.sp_login_useId, "");
		if (useid.length() > 0) {
			b = true;
		} else {
			ViewRun.showToast(context, "请先登录.");
		}
		return b;
	}

	/**
	 * Reads the "infor" map from the reply, saves "privilege" as the cached coupon count and shows
	 * both values in parentheses. For example, privilege "2" and messages "5" give "(2)" and
	 * "(5)".
	 */
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);

		if (userFragment_net.equals(tag)) {
			HashMap<String, String> map = (HashMap<String, String>) result
					.get("infor");

			SharedPreUtils sp = new SharedPreUtils(context);
			sp.addOrModify(MyContants.sp_login_yhj_num, map.get("privilege"));
			youhuijuanNumTV.setText("(" + map.get("privilege") + ")");
			xiaoxinum.setText("(" + map.get("messages") + ")");
		}

	}

	/**
	 * Performs the same refresh as onResume, including the count request, whenever this hook is
	 * called.
	 */
	@Override
	protected void UserVisibleHint() {
		SharedPreUtils sp = new SharedPreUtils(context);
		String _useId = sp.getString(MyContants.sp_login_useId, "");
		if (_useId.length() > 0) {
			nichengTv.setText(sp.getString(MyContants.sp_login_nicheng, ""));
			haomaTv.setText(sp.getString(MyContants.sp_login_name, ""));
			
			loginBtn.setVisibility(View.GONE);
			RegisterBtn.setVisibility(View.GONE);
			haomaTv.setVisibility(View.VISIBLE);
			exitTv.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			youhuijuanNumTV.setText("("+sp.getString(MyContants.sp_login_yhj_num, "")+")");
			nichengTv.setVisibility(View.VISIBLE);
			requestCount();
		}else{
			exitTv.setVisibility(View.GONE);
			haomaTv.setVisibility(View.GONE);
			nichengTv.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
			RegisterBtn.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			youhuijuanNumTV.setText("(0)");
			xiaoxinum.setText("(0)");
		}
	}

}
