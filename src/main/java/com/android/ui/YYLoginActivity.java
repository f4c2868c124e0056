/*
 * Cinema login screen that can remember the password. When the stored remember flag is "1", it
 * pre-fills the user name and password. The login button sends a BC0026 request. A reply tagged
 * login_net stores the server's user id and name together with the remember choice, then opens
 * YanzhenActivity and closes this screen. ischeck holds the remember choice and defaults to on,
 * and refresh draws the checkbox image to match it.
 */
package com.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.run.ViewRun;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 影院登陆
 */
public class YYLoginActivity extends BaseFragmentActivity {
	public static final String login_net = "YYLoginActivity";
	ImageView check;
	boolean ischeck = true;
	EditText edit_psw;

	@Override
	protected void initView() {
		check = (ImageView) findViewById(R.id.ischeck);
		final EditText edit_name = (EditText) findViewById(R.id.login_people_name);
		SharedPreUtils sp = new SharedPreUtils(context);
		edit_psw = (EditText) findViewById(R.id.login_people_psw);
		TextView loginBtn = (TextView) findViewById(R.id.login_button);
		
		// The user name is read under the literal key "sp_login_adminUser", the same key written
		// after a successful login.
		if (sp.getString(MyContants.sp_login_jizhumiam, "").equals("1")) {
			edit_psw.setText(sp.getString(MyContants.sp_login_admianmima, ""));
			edit_name.setText(sp.getString("sp_login_adminUser", ""));
		}
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty, and whitespace counts as content. Otherwise a
				// toast is shown and nothing is sent.
				if (edit_name.getText().toString().length() > 0 && edit_psw.getText().toString().length() > 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", edit_name.getText().toString());
					map.put("password", edit_psw.getText().toString());
					map.put("trancode", "BC0026");
					httpResquest(login_net, MyContants.Base_Url, 1, map);
				} else {
					ViewRun.showToast(context, context.getString(R.string.login_edit_error));
				}
			}
		});

		findViewById(R.id.ischeck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ischeck = !ischeck;
				refresh();
			}
		});

	
		// Draws the initial checkbox state, which is checked because ischeck starts as true.
		refresh();
	}

	void refresh() {
		if (ischeck) {
			check.setBackgroundResource(R.drawable.check_logion);
		} else {
			check.setBackgroundResource(R.drawable.check_logion_bg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yylogin_activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		super.getHttpResultForTag(tag, result);
		if (login_net.equals(tag)) {
			// The user id stored below comes from the server's "infor" map, not from the name
			// field.
			HashMap<String, String> map = (HashMap<String, String>) result.get("infor");
			SharedPreUtils sp = new SharedPreUtils(context);
			
			// When remember is off, the stored password is overwritten with an empty string and
			// the flag is set to "0", so the next launch pre-fills nothing.
			sp.addOrModify(MyContants.sp_login_admianmima, ischeck ? edit_psw.getText().toString() : "");
			sp.addOrModify("sp_login_adminUser", map.get("userId"));
			if (ischeck) {
				sp.addOrModify(MyContants.sp_login_jizhumiam, "1");
			} else {
				sp.addOrModify(MyContants.sp_login_jizhumiam, "0");
			}
			sp.addOrModify(MyContants.sp_login_adminId, map.get("userId"));
			sp.addOrModify(MyContants.sp_login_adminnicheng, map.get("userName"));
			goActivity(this, YanzhenActivity.class, null, R.anim.push_left_in, R.anim.push_left_out);
			// Finishing removes the login screen from the back stack, so Back from the next screen
			// does not return here.
			finish();
		}
	}

}
