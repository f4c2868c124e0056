/*
 * Plays one video url full screen in landscape. onCreate sets the window features and reads the
 * url from the "data" extra. It shows a wait indicator and attaches a MediaController before
 * starting playback. The indicator closes once the player is prepared or reports an error. A
 * separate request with trancode BC0015 and the saved user id puts the reply's "infor" content
 * into aboutTV.
 */
package com.android.ui;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.bazhou.MyContants;
import com.android.bazhou.R;
import com.android.util.SharedPreUtils;

import java.util.HashMap;

public class VideoPlayActivity extends BaseFragmentActivity {
	static final String VideoPlayActivity_net = "VideoPlayActivity_net";
	TextView aboutTV;
	VideoView videoView;

	@Override
	protected void initView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置没有标题，并设置为全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//设置横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		String URL=getIntent().getExtras().getString("data");
		setContentView(R.layout.video_play_layout);
		showWait("请稍后.");
		videoView = (VideoView) this.findViewById(R.id.video1);

		Log.i("", URL);
		//实例化MediaController媒体控制器
		MediaController mediaController = new MediaController(this);
		//将视频附着到媒体控制器上
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(URL));
		//获取焦点
		videoView.requestFocus();
		//让VideoView开始播放视频
		videoView.start();
		videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer arg0) {
				waitClose();
			}
		});
		
		videoView.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				waitClose();
				// Returning false lets VideoView go on to its own error handling after the wait
				// indicator closes.
				return false;
			}
		});
	}

	public void requestMessageList() {
		SharedPreUtils sp = new SharedPreUtils(context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("trancode", "BC0015");
		// Sends an empty userId when no login id is saved.
		map.put("userId", sp.getString(MyContants.sp_login_useId, ""));
		httpResquest(VideoPlayActivity_net, MyContants.Base_Url, 1, map);
	}

	@Override
	protected void getHttpResultForTag(String tag,
			HashMap<String, Object> resultMap) {
		super.getHttpResultForTag(tag, resultMap);
		if (VideoPlayActivity_net.equals(tag)) {
			String content = ((HashMap<String, String>) resultMap.get("infor")).get("content");
			aboutTV.setText(content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
