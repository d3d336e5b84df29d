package com.alipay.mobile.aompdevice.passport.jsapi;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The passport reader bundle (com.alipay.mobile.aomppassport) and the upload of what it read.
 */
final class PassportBundleUtils {
    private static final String READER_CLASS = "com.alipay.mobile.aomppassport.passport.PassportReader";
    private static final String BIZ_TYPE = "aomp_passport";

    private PassportBundleUtils() {
    }

    /** Whether the reader bundle's classes can be loaded. */
    static boolean isBundleExist(Context context) {
        try {
            Class.forName(READER_CLASS, false, PassportBundleUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Loads the reader bundle; it is built into this app, so loading finishes at once when it is there. */
    static void loadBundle(Context context, DynamicReleaseCallback callback) {
        if (callback == null) {
            return;
        }
        if (isBundleExist(context)) {
            callback.onFinish();
        } else {
            callback.onFailed(-1, "bundle not found: " + READER_CLASS);
        }
    }

    /**
     * Writes the read data groups to a private file and uploads it through the multimedia file
     * service; the service's cloud id of the file is the result.
     */
    static void uploadData(JSONObject data, final ResultCallback callback) {
        MultimediaFileService fileService = MicroServiceUtil.getMicroService(MultimediaFileService.class);
        if (fileService == null) {
            callback.onError("file service empty");
            return;
        }
        final File file;
        try {
            File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), BIZ_TYPE);
            dir.mkdirs();
            file = File.createTempFile("passport", ".json", dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data.toJSONString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callback.onError("write error " + e.getMessage());
            return;
        }
        APFileReq req = new APFileReq();
        req.setSavePath(file.getAbsolutePath());
        req.setBizType(BIZ_TYPE);
        req.setPublic(false);
        fileService.upLoad(req, new APFileUploadCallback() {
            @Override
            public void onUploadStart(APMultimediaTaskModel uploadTaskModel) {
            }

            @Override
            public void onUploadProgress(APMultimediaTaskModel uploadTaskModel, int progress, long currSize, long totalSize) {
            }

            @Override
            public void onUploadFinished(APMultimediaTaskModel uploadTaskModel, APFileUploadRsp uploadRsp) {
                file.delete();
                callback.onSuccess(uploadRsp == null ? null : uploadRsp.getCloudId());
            }

            @Override
            public void onUploadError(APMultimediaTaskModel uploadTaskModel, APFileUploadRsp uploadRsp) {
                file.delete();
                callback.onError(uploadRsp == null ? "upload error" : uploadRsp.getMsg());
            }
        }, BIZ_TYPE);
    }
}
