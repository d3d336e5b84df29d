/*
 * Exposes sound playback to Weex JavaScript through one CourierMediaPlayer held by the module.
 * Three methods play fixed bundled scan sounds, play takes a type string, and playWithURL plays a
 * remote file while sending progress and completion back over a kept-alive callback. startPlay,
 * pausePlay and stopPlay call resume, pause and stop on that same player and reply once with a
 * success response. Each JS method catches its exceptions: the fixed-sound ones drop them
 * silently, and the rest log the stack trace. When the hosting activity stops, playback is
 * stopped.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.media.CourierMediaPlayer;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.multi.operate.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 声音播放模块 <br>
 */
public class CNCSoundPlayer extends WXModule {

	public static final String TAG = "CNCSoundPlayer";

	/**
	 * Built once per module instance from the SDK application context, so the control methods
	 * below act on the same player the play methods used.
	 */
	CourierMediaPlayer player = new CourierMediaPlayer(CourierSDK.instance().getApplicationContext());

	@JSMethod
	public void success() {
		// Any exception is dropped without logging, and the JS caller gets no result either way.
		try {
			player.play(R.raw.cnc_scan_success);
		} catch (Exception e) {
		}
	}

	@JSMethod
	public void error() {
		try {
			player.play(R.raw.cnc_scan_error);
		} catch (Exception e) {
		}
	}

	@JSMethod
	public void duplicate() {
		try {
			player.play(R.raw.cnc_scan_duplicate);
		} catch (Exception e) {
		}
	}

	/**
	 * 播放指定 type 对应的声音
	 * @param type 声音类型
	 */
	@JSMethod
	public void play(String type) {
		try {
			// Unlike the fixed-sound methods, a failure here is logged with its full stack trace.
			player.play(type);
		} catch (Exception e) {
			com.milavan.android.log.CNLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 播放 url 对应的远程资源文件
	 */
	@JSMethod
	public void playWithURL(String url, JSCallback callback) {
		try {
			// Progress may be reported many times, so replies use invokeAndKeepAlive, which keeps
			// the JS callback usable after each call.
			player.playUrl(url, new CourierMediaPlayer.IPlayCallback() {
				@Override
				public void onProgress(int duration, int totalDuration) {
					if (null == callback) {
						return;
					}
					CNWXResponse response = new CNWXResponse();
					response.success = true;
					HashMap<String, Integer> map = new HashMap<>();
					// Clamps current to total, so progress never reads past the end; for example,
					// duration 5200 with totalDuration 5000 sends current 5000, total 5000.
					map.put("current", duration < totalDuration ? duration : totalDuration);// current 不超过 total
					map.put("total", totalDuration);
					response.data = map;
					Log.e("sounder palyer---->", duration + "  " + totalDuration);
					callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
				}
				@Override
				public void onComplated() {
					// Completion goes over the same kept-alive callback with code 10002 and no
					// data, while progress replies carry no code, so the page can tell them apart.
					if (null != callback) {
						CNWXResponse response = new CNWXResponse();
						response.success = true;
						response.code = "10002";
						Log.e("sounder palyer---->", "onComplated");
						callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
					}
				}
			});
		} catch (Exception e) {
			com.milavan.android.log.CNLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 开始或恢复播放当前资源
	 */
	@JSMethod
	public void startPlay(JSCallback callback) {
		try {
			// Success is reported as soon as resume returns without throwing.
			player.resume();
			if (null != callback) {
				CNWXResponse response = new CNWXResponse();
				response.success = true;
				// invoke is a one-shot reply, unlike the kept-alive calls used for progress.
				callback.invoke(WeexManager.getResponseMap(response));
			}
		} catch (Exception e) {
			com.milavan.android.log.CNLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 停止当前播放的资源
	 */
	@JSMethod
	public void stopPlay(JSCallback callback) {
		try {
			player.stop();
			if (null != callback) {
				CNWXResponse response = new CNWXResponse();
				response.success = true;
				callback.invoke(WeexManager.getResponseMap(response));
			}
		} catch (Exception e) {
			com.milavan.android.log.CNLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 暂停当前播放的资源
	 */
	@JSMethod
	public void pausePlay(JSCallback callback) {
		try {
			player.pause();
			if (null != callback) {
				CNWXResponse response = new CNWXResponse();
				response.success = true;
				callback.invoke(WeexManager.getResponseMap(response));
			}
		} catch (Exception e) {
			com.milavan.android.log.CNLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
		// A null callback skips the response, since no page is waiting for one.
		stopPlay(null);
	}
}
