/*
 * Defines the contract JSRunnerManager drives: runJS starts the engine and reports success, and
 * asyncSendEventImpl delivers an event.
 */
package com.milavan.sdk.jsrunner;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

public interface IJSRunner {
	boolean runJS(Application mApplication);

	void asyncSendEventImpl(final String event, final JSONObject params, final String callbackId);
}
