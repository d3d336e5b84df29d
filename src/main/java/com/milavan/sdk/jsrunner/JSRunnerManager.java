/*
 * Lazily created singleton that forwards events to a pluggable IJSRunner and routes results back
 * to Java callbacks. init must succeed first. asyncSendEvent then checks a remote switch, stores
 * the callback under a fresh numeric id and passes that id to the runner. callbackFromJS later
 * looks the id up, invokes the callback once and drops it.
 */
package com.milavan.sdk.jsrunner;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class JSRunnerManager {
	private static final String TAG = "JSRunnerManager";

	public interface ResultCallback {
		void onResult(String result);
	}

	private static JSRunnerManager instance;

	private IJSRunner mJsRunner;
	private boolean mIsInited = false;

	public static synchronized JSRunnerManager getInstance() {
		if (instance == null) {
			instance = new JSRunnerManager();
		}
		return instance;
	}

	/**
	 * 初始化 JS 引擎
	 * @param application
	 * @param jsRunner
	 */
	public void init(Application application, IJSRunner jsRunner) {
		try {
			if (!mIsInited) {
				mJsRunner = jsRunner;
				// Init counts as done only when runJS returns true, so after a failed start a
				// later init call can try again, possibly with a different runner.
				mIsInited = mJsRunner.runJS(application);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步发送JS事件
	 * @param event
	 * @param params
	 * @param callback
	 */
	public void asyncSendEvent(final String event, final JSONObject params, final ResultCallback callback) {
		try {
			if (!isInited()) {
				Log.d(TAG, "asyncSendEvent not inited.");
				return;
			}

			// Only the exact string false disables sending; a missing key falls back to true.
			if ("false".equals(OrangeConfig.getInstance().getConfig("switch", "open_js_engine", "true"))) {
				Log.d(TAG, "asyncSendEvent orange switch closed.");
				return;
			}


			Log.d(TAG, "asyncSendEvent start. event: " + event);

			// Without a callback the runner gets a null id, so no result can be routed back.
			String callbackId = null;
			if (callback != null) {
				callbackId = generateCallbackInstanceId();
				callbackMap.put(callbackId, callback);
			}

			mJsRunner.asyncSendEventImpl(event, params, callbackId);
			Log.d(TAG, "asyncSendEvent end. event: " + event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * js中执行回调函数
	 *
	 * @param callbackId
	 * @param result
	 */
	public void callbackFromJS(String callbackId, String result) {
		try {
			ResultCallback callback = callbackMap.get(callbackId);
			if (callback != null) {
				callback.onResult(result);
				// The entry is removed only after the callback returns; if onResult throws, it
				// stays in the map.
				callbackMap.remove(callbackId);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public boolean isInited() {
		return mIsInited;
	}

	private volatile ConcurrentHashMap<String, ResultCallback> callbackMap = new ConcurrentHashMap<>();
	/**
	 * The counter is static, so ids are unique across the process; the first id is 1.
	 */
	private static AtomicInteger sCallbackInstanceId = new AtomicInteger(0);
	private String generateCallbackInstanceId() {
		int next = sCallbackInstanceId.incrementAndGet();
		return String.valueOf(next);
	}
}
