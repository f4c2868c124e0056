/*
 * Asks the user whether to upload an error report. onCreate takes the SerializableMap from the
 * "data" extra, keeps its string map, and shows a dialog at once. Choosing OK sends that map as
 * parameters of a GET to MyContants.Error_Url. Cancel simply closes the screen.
 */
package com.android.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.android.bean.SerializableMap;
import com.android.fragment.AllDialogFragment;
import com.android.globle.LogGloble;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import com.android.bazhou.MyContants;

public class ErrorActivity extends BaseFragmentActivity {

	HashMap<String, String> list;
	
	@Override
	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SerializableMap map = (SerializableMap) getIntent().getSerializableExtra("data");
		// Kept so request can send the same entries later.
		list = map.getMapS();
		show();
	}
	
	void show(){
		AllDialogFragment mDialog = AllDialogFragment.newInstance("提示", "巴州影票出错,是否提交错误代码?",
				new AllDialogFragment.Callback() {
			@Override
			public void onok() {
				request();
			}
			
			@Override
			public void oncannel() {
				finish();
			}
		});
		mDialog.show(getSupportFragmentManager(), "error");
	}
	
	public void request() {
		// Each map entry becomes one request parameter.
		AjaxParams map = new AjaxParams(list);
		mFinalHttp.get(MyContants.Error_Url, map,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(ErrorActivity.this, "上传错误失败.", 300).show();
						// Both failure and success close the activity, so it never stays open
						// after the upload attempt.
						finish();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						LogGloble.i("","onSuccess");
						Toast.makeText(ErrorActivity.this, "上传错误成功.", 300).show();
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
