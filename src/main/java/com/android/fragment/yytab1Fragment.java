/*
 * Shows one tab of showtimes in a grid and opens seat selection for the tapped one. A caller
 * supplies the rows, plus identifiers shared by every row, through setdata. getHttpResultForTag
 * only forwards to the base class, so setdata is the only way the grid gets filled. A tapped row's
 * time, price, address and date are bundled with the stored identifiers and passed to
 * XuanZuoActivity.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adapter.DangqiAdapter;
import com.android.bazhou.BaseApplication;
import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.ui.XuanZuoActivity;

import java.util.HashMap;
import java.util.List;

public class yytab1Fragment extends BaseFragment {

	static final String yytab1Fragment_net = "yytab1Fragment_net";
	DangqiAdapter mDangqiAdapter;
	/**
	 * Set by setdata and read only when a row is tapped, so the same values go with every row in
	 * the grid.
	 */
	String YId, finlID, filaName, Yname;

	/**
	 * Must run after onCreateView, because it uses the adapter and views created there. A
	 * non-empty list shows the grid and hides tv1; an empty list does the reverse.
	 */
	public void setdata(List<HashMap<String, String>> list, String YId,
			String finlID, String filaName, String Yname) {
		this.YId = YId;
		this.finlID = finlID;
		this.filaName = filaName;
		this.Yname = Yname;
		mDangqiAdapter.setData(list);
		if (list.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			tv1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {

	}

	GridView listview;
	String isEditStr = "";
	TextView tv1;
    /**
     * Read only in onCreateView, so setnum must be called before the view is created for "1" to
     * take effect.
     */
    String num="2";
	public void setnum(String num) {
		this.num = num;
	}
	/**
	 * Sends only the trancode; its reply reaches getHttpResultForTag, which does nothing beyond
	 * the base class.
	 */
	public void requst() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0004");
		httpResquest(yytab1Fragment_net, MyContants.Base_Url,
				1, map);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layoutP = (LinearLayout) inflater.inflate(
				R.layout.tab1_layout, null);
		// Exceptions while wiring the views are printed and not rethrown, so the layout is still
		// returned.
		try {
			listview = (GridView) layoutP.findViewById(R.id.listview);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					BaseApplication app = (BaseApplication) getActivity()
							.getApplication();
					app.exitzhifu();
					Bundle b = new Bundle();
					// arg2 is the tapped position and indexes the adapter's current data, so every
					// field comes from the row shown at that spot.
					b.putString("time",
							mDangqiAdapter.getData().get(arg2)
									.get("time"));
					b.putString("YID", YId);

					b.putString("fileID", finlID);
					b.putString("filaName", filaName);
					b.putString("YingyuanName", Yname);
					b.putString("price",
							mDangqiAdapter.getData().get(arg2)
									.get("price"));
					b.putString("address",
							mDangqiAdapter.getData().get(arg2)
									.get("address"));
					b.putString("date",
							mDangqiAdapter.getData().get(arg2)
									.get("date"));
					goActivity(getActivity(), XuanZuoActivity.class, b,
							R.anim.push_left_in, R.anim.push_left_out);

				}
			});
			tv1=(TextView) layoutP.findViewById(R.id.show_text);
			mDangqiAdapter = new DangqiAdapter(context);
			listview.setAdapter(mDangqiAdapter);
			// With num "1", tv1 says that all of today's showtimes have finished selling;
			// otherwise the layout's own text stays.
			if(num.equals("1")){
				tv1.setText("今日全部排期售票结束！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;

	}

	/**
	 * No tag is handled here, so replies to requst change nothing in this fragment.
	 */
	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
	}

	@Override
	protected void UserVisibleHint() {
	}

}
