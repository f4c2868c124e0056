/*
 * Shows a film's trailers and images in a grid. refresh replaces the grid data, keeps the trailer
 * count in video and writes both counts into the header text. Tapping an item whose adapter item
 * is "image" opens ShowImgActivity with the whole list, the tapped position and the trailer count.
 * Tapping any other item opens VideoPlayActivity with that item's url.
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

import com.android.adapter.YugaoAdapter;
import com.android.bazhou.R;
import com.android.ui.ShowImgActivity;
import com.android.ui.VideoPlayActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class YuGaoFragment extends BaseFragment {

	YugaoAdapter adapter;
	TextView tv;
	String isEditStr = "";
	String video="";

	public YuGaoFragment() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Must run after onCreateView, which creates adapter and tv. For example, video "2" and img
	 * "5" give the text "(预告片2 | 图片5)".
	 */
	public void refresh(List<HashMap<String, String>> mp, String video, String img) {
		adapter.setData(mp);
		this.video =video;
		tv.setText("(预告片"+video+" | 图片"+img+")");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout layoutP = (LinearLayout) inflater.inflate(R.layout.yugaogrid_layout, null);
		// Any exception during view setup is printed and the layout is still returned.
		try {
			tv =(TextView)layoutP.findViewById(R.id.tv1);
			GridView listview = (GridView) layoutP.findViewById(R.id.listview);
			adapter = new YugaoAdapter(context);
			listview.setAdapter(adapter);
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getItem returns the item's type string here, and only "image" selects the
					// image viewer.
					String type = (String) adapter.getItem(position);
					Bundle b = new Bundle();
					if (type.equals("image")) {
						b.putSerializable("data", (Serializable) adapter.getData());
						b.putInt("index", position);
						// Integer.parseInt needs video to hold a decimal number, which refresh
						// supplies.
						b.putInt("video", Integer.parseInt(video));
						goActivity(getActivity(), ShowImgActivity.class, b, R.anim.push_left_in,
								R.anim.push_left_out);
				       }else{
				    	    Bundle b1 = new Bundle();
							// The url is read from the same map list that the adapter shows, at
							// the tapped position.
							b1.putString("data",adapter.getData().get(position).get("url"));
							goActivity(getActivity(),  VideoPlayActivity.class, b1, R.anim.push_left_in,
									R.anim.push_left_out);
				       }
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreateView(inflater, container, savedInstanceState);
		return layoutP;
	}

	@Override
	protected void UserVisibleHint() {
	}
}
