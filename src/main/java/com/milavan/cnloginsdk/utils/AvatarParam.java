package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** What an avatar change needs: the page, its handler and fragment manager, and the photo taken. */
public class AvatarParam {
    private String tag;
    private Activity activity;
    private Handler mMsgHandler;
    private Resources resources;
    private FragmentManager mFragmentManager;
    private WVCallBackContext wVCallBackContext;
    private String mTempPhotoPath;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Handler getmMsgHandler() {
        return mMsgHandler;
    }

    public void setmMsgHandler(Handler handler) {
        this.mMsgHandler = handler;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public FragmentManager getmFragmentManager() {
        return mFragmentManager;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public WVCallBackContext getwVCallBackContext() {
        return wVCallBackContext;
    }

    public void setwVCallBackContext(WVCallBackContext callBackContext) {
        this.wVCallBackContext = callBackContext;
    }

    public String getMTempPhotoPath() {
        return mTempPhotoPath;
    }

    public void setMTempPhotoPath(String path) {
        this.mTempPhotoPath = path;
    }
}
