/*
 * Starts sharing from Weex scripts and relays the outcome back to them. The constructor registers
 * a local broadcast receiver for "share_response"; each broadcast's success extra is wrapped in a
 * CNWXResponse and sent to the most recent callback saved by openShare or doShare.
 * onActivityDestroy unregisters the receiver and drops the callback. shareFile passes a file to
 * the system share sheet through Share2 and reports success right away.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.util.Share2;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sharesdk.ShareModel;
import com.milavan.sharesdk.ShareSingleton;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;

public class ShareModule extends WXModule {
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set only when ConfigService exists; otherwise the filter and the receiver both stay null.
     */
    private IntentFilter mIntentFilter;
    /**
     * Only the latest callback is kept: a later share replaces it, so an earlier caller never
     * hears its result.
     */
    private JSCallback mLastJSCallback=null;

    public ShareModule() {
        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig == null){
            return;
        }
        mIntentFilter = new IntentFilter("share_response");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast without the success extra counts as a failure.
                    boolean success = intent.getBooleanExtra("success",false);
                    CNWXResponse response = new CNWXResponse<>();
                    response.success=success;
                    if (mLastJSCallback!=null){
                        mLastJSCallback.invoke(WeexManager.getResponseMap(response));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        };
        // Registered at construction, so results arrive from then until the activity is destroyed.
        LocalBroadcastManager.getInstance(absConfig.context).registerReceiver(mBroadcastReceiver,mIntentFilter);
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // LocalBroadcastManager keeps one manager per application, so unregistering through the
        // instance's context reaches the manager used at registration.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mBroadcastReceiver);
        mLastJSCallback=null;
    }

    @JSMethod
    public void openShare(String params,JSCallback jsCallback){
        // openShare and doShare behave the same: the params are parsed into a ShareModel and
        // shared, and a null parse result skips both the share and the callback.
        JSONObject paramsObj = JSON.parseObject(params);
        ShareModel shareModel;
        if (paramsObj!=null){
            shareModel = JSONObject.parseObject(paramsObj.toString(),ShareModel.class);
            ShareSingleton.getInstance().share(mWXSDKInstance.getContext(), shareModel);
            if (jsCallback!=null){
                // A null callback leaves the previous one in place, so that one may receive this
                // share's result.
                mLastJSCallback=jsCallback;
            }
        }
    }

    @JSMethod
    public void doShare(String params,JSCallback jsCallback){
        JSONObject paramsObj = JSON.parseObject(params);
        ShareModel shareModel;
        if (paramsObj!=null){
            shareModel = JSONObject.parseObject(paramsObj.toString(),ShareModel.class);
            ShareSingleton.getInstance().share(mWXSDKInstance.getContext(), shareModel);
            if (jsCallback!=null){
                mLastJSCallback=jsCallback;
            }
        }
    }
    
    /**
     * 分享文件到其他地方
     *
     * @param fileName 文件名
     * @param filePath 文件path
     * @param callback 是否分享成功回调
     */
    @JSMethod
    public void shareFile(String fileName, String filePath, JSCallback callback) {
        Activity shareActivity = (Activity) mWXSDKInstance.getContext();
        if (null == shareActivity || null == filePath) {
            return;
        }
        try {
            File file = new File(filePath);
            Uri uri;
            // From Android N a content URI from the FileProvider authority is used, because file
            // URIs passed to other apps are rejected there; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(shareActivity,
                        "com.milavan.cs.inside.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            new Share2.Builder(shareActivity)
                    .setContentType("*/*")
                    .setShareFileUri(uri)
                    .setTitle("文件")
                    .build().shareBySystem();

            // Success means only that the share sheet was launched, not that the user shared
            // anything.
            CNWXResponse response = new CNWXResponse<>();
            response.success = true;
            callback.invoke(WeexManager.getResponseMap(response));
        } catch (Exception e) {
            // Exceptions are logged and the callback is not called.
            Log.e("ShareModule", e);
        }
    }

}
