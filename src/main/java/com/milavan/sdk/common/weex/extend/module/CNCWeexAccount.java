/*
 * Lets a Weex page go to the SDK's taking-order screen, optionally finishing itself first, and
 * reports success or failure through the callback.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.util.Log;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCWeexAccount extends WXModule {

	public static final String TAG = "CNCWeexAccount";

	@JSMethod
	public void persistenceAccountInfo(JSCallback callback) {

	}

	@JSMethod
	public void navigateToHome(boolean finishPage, JSCallback callback) {
		CNWXResponse response = new CNWXResponse();
		try {
			// If the instance context is not an Activity, this cast throws ClassCastException, and
			// the catch below turns it into a failure response.
			Activity activity = (Activity) mWXSDKInstance.getContext();
			if (null == activity) {
				response.success = false;
				response.message = "界面已销毁";
				response.error = "界面已销毁";
				callback.invoke(WeexManager.getResponseMap(response));
				return;
			}
			// The page is finished before navigation, yet this activity is still passed as the
			// context.
			if (finishPage) {
				activity.finish();
			}
			CourierSDK.instance().navigateToTakingOrder(activity);
			response.success = true;
			callback.invoke(WeexManager.getResponseMap(response));
		} catch (Exception e) {
			com.milavan.sdk.common.util.Log.e(TAG, Log.getStackTraceString(e));
			// Any exception gives success false, with the exception message copied into both error
			// and message.
			response.success = false;
			response.error = e.getMessage();
			response.message = response.error;
			callback.invoke(WeexManager.getResponseMap(response));
		}
	}
}
