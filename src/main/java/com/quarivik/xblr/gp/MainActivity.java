/*
 * Runs the game engine inside one activity. onCreate chooses the host and start page for the dev,
 * test or release build, wires the bridge and SDK, starts the engine and lays a centred spinner
 * over its root layout. The other public methods are called from outside to remove that spinner,
 * play a bundled video over the game or shut down. Each view change is posted with runOnUiThread
 * because Android views may only be touched on the main thread.
 */
package com.quarivik.xblr.gp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class MainActivity extends Activity {
	//正式版本设置true 测试版本设置false
	private static final boolean isNormal = false;

	private EgretNativeAndroid nativeAndroid;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setHostPage runs before the engine and bridge are set up. With isNormal false it picks
		// the test host, unless ComConst.isDEV forces the dev one.
		ComConst.setHostPage(isNormal);
		nativeAndroid = new EgretNativeAndroid(this);
		nativeAndroid.config.preloadPath = ComConst.preloadUrl;
		// 没有GL上下文可查询压缩纹理格式, 登录数据给空数组
		GameSdkUtils.textureFormats = new int[0];
		GameSdkUtils.nativeListenerEvent(nativeAndroid, isNormal);
		GameSdkUtils.init(this);
		// The start page follows the same priority as the host: isDEV wins, then isNormal picks
		// the release index over the test one.
		nativeAndroid.initialize(ComConst.isDEV ? ComConst.GAME_INDEX_DEV
				: isNormal ? ComConst.GAME_INDEX_DIS : ComConst.GAME_INDEX_TS);

		FrameLayout root = nativeAndroid.getRootFrameLayout();
		loadingView = new ProgressBar(this);
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	public void hideLoadingView() {
		runOnUiThread(new Runnable() {
			public void run() {
				nativeAndroid.getRootFrameLayout().removeView(loadingView);
			}
		});
	}

	public void exitGame() {
		nativeAndroid.exitGame();
		finish();
	}

	/**
	 * 全屏播放视频, 播放完成或出错后移除
	 */
	public void playVideo() {
		runOnUiThread(new Runnable() {
			public void run() {
				final FrameLayout root = nativeAndroid.getRootFrameLayout();
				final VideoView videoView = new VideoView(MainActivity.this);
				root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						root.removeView(videoView);
					}
				});
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						root.removeView(videoView);
						// Returning true marks the error as handled, so MediaPlayer does not go on
						// to call the completion listener, and the view has already been removed
						// here.
						return true;
					}
				});
				videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.game_video));
				videoView.start();
			}
		});
	}
}
