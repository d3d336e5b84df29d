/*
 * Runs the log upload started by AbsUploadLogService: onUploadLog sends the given file to the
 * BUCKET bucket through OSSHelper and stops the service when a response arrives. The static userId
 * is shared by all instances and is only set by the three-argument startService.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.android.log.AbsUploadLogService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.io.File;

public class UploadLogService extends AbsUploadLogService {

    private static final String BUCKET = "yima-log-android";
    private static String userId;

    /**
     * Stores openId in the static field before starting, so a later upload can still name the file
     * when the account lookup fails.
     */
    public static void startService(Context context, String fileName,String openId) {
        userId = openId;
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    /**
     * Leaves the static userId as it is, so the fallback used is whatever an earlier
     * three-argument call stored, or null.
     */
    public static void startService(Context context, String fileName) {
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onUploadLog(File file) {
        OSSHelper helper = new OSSHelper();
        // Prefers the signed-in user's id; when the lookup throws, the stored userId is used
        // instead. A null id is written into the name as "null".
        String openId = null;
        try {
            openId = CourierSDK.instance().accountService().userInfo().getUserId();
        } catch (Exception e) {
            openId = userId;
        }
        // The object name is the file name plus "_" plus the id, e.g. "app.log_42" for file
        // app.log and user 42.
        helper.uploadFile(this, file.getAbsolutePath(), file.getName() + "_" + openId, "txt", BUCKET, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse cnwxResponse) {
                // stopSelf is only reached through this callback; the service keeps running until
                // a response is delivered.
                UploadLogService.this.stopSelf();
            }
        });
    }
}
