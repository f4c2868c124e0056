/*
 * Feedback form. The send button trims the text, refuses empty input with a toast, and otherwise
 * posts it with trancode BC0014 and the stored user id. When the reply tagged fk_net arrives, the
 * screen thanks the user and closes with a right-slide animation.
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
 * 意见反馈
 */
public class fkActivity extends BaseFragmentActivity {
	public static final String fk_net = "fkActivity";
	EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fk_layout);
	}

	@Override
	protected void initView() {
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Because of the trim, input made only of spaces counts as empty and is not sent.
				String str = content.getText().toString().trim();
				if (str.length() == 0) {
					ViewRun.showToast(context, "请输入反馈内容.");
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("trancode", "BC0014");
				// When no login id is stored, it is sent as an empty string rather than left out.
				map.put("userId", new SharedPreUtils(context).getString(MyContants.sp_login_useId, ""));
				map.put("content", str);
				httpResquest(fk_net, MyContants.Base_Url, 1, map);
			}
		});
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (fk_net.equals(tag)) {
			ViewRun.showToast(context, "提交成功,谢谢您的反馈.");
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
