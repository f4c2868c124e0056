/*
 * Nickname form. The trimmed entry is sent with trancode BC0013 and the stored user id, and empty
 * input is refused with a toast. The reply's "infor" map supplies the nickname that gets saved
 * under sp_login_nicheng, and then the screen closes.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 修改昵称
 */
public class nichengActivity extends BaseFragmentActivity {
	public static final String nicheng_net = "nichengActivity";
	EditText nicheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nicheng_layout);
	}

	@Override
	protected void initView() {
		nicheng = (EditText) findViewById(R.id.nicheng);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Surrounding spaces are removed before both the empty check and the request.
				String str = nicheng.getText().toString().trim();
				if (str.length() == 0) {
					ViewRun.showToast(context, "请输入昵称.");
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0013");
				map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
				map.put("nickName", str);
				httpResquest(nicheng_net, MyContants.Base_Url, 1, map);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (nicheng_net.equals(tag)) {
			HashMap<String, String> map = (HashMap<String, String>) result.get("infor");
			// The nickname stored is the one from the server reply, not the one typed in the box,
			// so the server's version is what gets kept.
			new SharedPreUtils(context).addOrModify(MyContants.sp_login_nicheng, map.get("nickName"));
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
