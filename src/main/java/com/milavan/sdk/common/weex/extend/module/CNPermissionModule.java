/*
 * Checks and requests Android runtime permissions for Weex pages. hasPermissions answers at once
 * through a CNWXResponse. requestPermissions stores the page's callback under a fresh request
 * code, and the result arrives later in onRequestPermissionsResult. That method looks the callback
 * up by its code, reports granted and refused permissions in two lists, and drops the entry.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CNPermissionModule extends WXModule {

    /**
     * Static, so all module instances draw from one counter: codes run 100, 101, 102 and so on.
     */
    private static AtomicInteger codeGenerator = new AtomicInteger(100);

    /**
     * Pending callbacks of this instance, keyed by request code. Each entry is removed when the
     * result for its code is handled.
     */
    private SparseArray<JSCallback> callbacks = new SparseArray<>();

    public CNPermissionModule() {

    }
    @JSMethod
    public void hasPermissions(String[] permissions, JSCallback callback) {
        CNWXResponse<Boolean> response = new CNWXResponse<>();
        response.success = true;
        // Below API 23, permissions are granted at install time, so the answer is true without
        // checking. With no callback, the checks below still run.
        if (Build.VERSION.SDK_INT < 23 && callback != null) {
            response.data = true;
            callback.invoke(WeexManager.getResponseMap(response));
            return;
        }
        boolean hasPermission;
        // Stops at the first permission not granted and answers false; an empty array answers
        // true.
        for (String per : permissions) {
            hasPermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), per)== PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                if (callback != null) {
                    response.data = false;
                    callback.invoke(WeexManager.getResponseMap(response));
                    return;
                }
                return;
            }
        }
        if (callback != null) {
            response.data = true;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void requestPermissions(String[] permissions, JSCallback callback) {
        try {
            int requestCode = codeGenerator.getAndIncrement();
            callbacks.put(requestCode, callback);
            Context context=mWXSDKInstance.getContext();
            if(context instanceof Activity){
                // Only an Activity context issues the request; otherwise the callback is stored
                // but no result is asked for.
                ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            JSCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                JSONObject result = new JSONObject();
                List<String> failList = new ArrayList<>();
                List<String> granteList = new ArrayList<>();
                // Results are matched by index: permissions {CAMERA, CALL_PHONE} with {GRANTED,
                // DENIED} give successList [CAMERA] and failList [CALL_PHONE].
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granteList.add(permissions[i]);
                    } else {
                        failList.add(permissions[i]);
                    }
                }
                result.put("failList", failList);
                result.put("successList", granteList);
                callback.invoke(result);
            }
            // Removed even when no callback matched, so each code is handled once.
            callbacks.remove(requestCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
