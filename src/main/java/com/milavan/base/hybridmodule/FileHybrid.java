/*
 * Bridges file and location calls from hybrid pages to native code. Each @HBMethod reads its JSON
 * params from the calling context and answers through onSuccess or onFail on that same context.
 * isBingoGray delegates to isInGray, which for one recognized key compares the device's latest
 * known location against a comma-separated city list read from Orange remote config. fileTransfer
 * shares a file from the app's external Downloads directory. ossUploader uploads a file confined
 * to the app's external files directory and replies asynchronously from the upload listener.
 */
package com.milavan.base.hybridmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.util.ShareFileUtil;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class FileHybrid implements IHybrid {

    public final String PREFIX_FILE = "file://";

    @HBMethod
    public void isBingoGray(ICNHbridContext context) {
        // A null context has no callback to answer, so the call returns silently.
        if (context == null) return;
        JSONObject jsonObject = new JSONObject();


        JSONObject object = JSON.parseObject(context.getParams());
        // Missing params or a missing Android context still produce a success reply, just the
        // empty object {} with no bingoGray field.
        if (context.getContext() != null && object != null) {
            String key = object.getString("key");
            boolean inGray = isInGray(context.getContext(), key);
            jsonObject.put("bingoGray", inGray);
        }
        context.onSuccess(jsonObject.toJSONString());
    }

    @HBMethod
    public void fileTransfer(ICNHbridContext context) {
        if (context == null || context.getActivity() == null) {
            return;
        }
        Activity activity = context.getActivity();
        JSONObject object = JSON.parseObject(context.getParams());

        String fileName = "";
        if (object != null) {
            // With name report and extension xlsx the target becomes report.xlsx, looked up inside
            // the app's external Downloads directory.
            fileName = object.getString("name") + "." + object.getString("extension");
        }
        // fileName stays empty only when the params did not parse to an object, since the
        // concatenation always contains at least the dot.
        if (TextUtils.isEmpty(fileName)) {
            context.onFail(-1, "share fail");
            return;
        }
        // ShareFileUtil reports the outcome as a boolean, which picks the matching callback; every
        // failure path here uses code -1.
        boolean res = ShareFileUtil.shareFile(activity, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (res) {
            context.onSuccess("share success");
        } else {
            context.onFail(-1, "share fail");
        }
    }


    @HBMethod
    public void ossUploader(final ICNHbridContext iCNHbridContext) {
        // Without an Android context there is nothing to upload from, and no callback is sent.
        if (iCNHbridContext == null || iCNHbridContext.getContext() == null) {
            return;
        }
        Context context = iCNHbridContext.getContext();
        JSONObject object = JSON.parseObject(iCNHbridContext.getParams());
        String path = "";
        String bucket = "";
        if (object != null) {
            path = object.getString("path");
            bucket = object.getString("bucket");
        }

        // 如果没传bucket，就统一使用默认的bucket
        if (TextUtils.isEmpty(bucket)) {
            // Callers that omit bucket fall back to this fixed default bucket name.
            bucket = "bgx-excel-upload";
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucket)) {
            iCNHbridContext.onFail(-1, "share fail");
            return;
        }
        path = path.startsWith(PREFIX_FILE) ? path.replace(PREFIX_FILE, "") : path;
        // Only files under the app-specific external files directory may be uploaded;
        // getExternalFilesDir(null) returns null when external storage is unavailable, and that
        // also rejects the call.
        File allowedDir = context.getExternalFilesDir(null);
        if (allowedDir == null || !isFileUnder(allowedDir, path)) {
            iCNHbridContext.onFail(-1, "share fail");
            return;
        }

        //1、上传文件到oss
        UploadUtils.uploadFileNew(
            context,
            path,
            bucket,
            "_Android.xlsx",
            new RequestListener() {
                @Override
                public void onResponse(CNWXResponse cnwxResponse) {
                    // A null response or success=false is passed on as a failure, with the whole
                    // response serialized as the message.
                    if (cnwxResponse != null && cnwxResponse.success) {
                        //2、上传成功的话，获取上传后的url
                        if (cnwxResponse.data instanceof Map) {
                            // The remote location comes from the remoteFilePath entry of the
                            // response map and goes back to the page as {"remotePath": ...}.
                            String remotePath = (String) ((Map) cnwxResponse.data).get("remoteFilePath");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("remotePath", remotePath);
                            iCNHbridContext.onSuccess(jsonObject.toJSONString());
                        }
                    } else {
                        iCNHbridContext.onFail(-1, JSON.toJSONString(cnwxResponse));
                    }
                }
            });
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. The appended separator keeps a sibling such as /data/files2 from matching /data/files,
     * and only entries beneath the directory match, not the directory itself. An IOException
     * during canonicalization counts as outside.
     */
    private static boolean isFileUnder(File dir, String path) {
        try {
            return new File(path).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 判断是否在当前城市 true标识在白名单内，false标识不在
     */
    public static boolean isInGray(Context context, String key) {
        // Blank keys are never in gray; only the key dkxd consults the location, and every other
        // key returns false.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (key.equals("dkxd")) {
            return jumpToMiniApp(context);
        }
        return false;
    }

    /**
     * Returns true when any comma-separated entry of the grayArea value in the bgx-dkxd-city
     * config group exactly equals the last known city, province or country. Example: with config
     * Hangzhou,Shanghai and a location in Hangzhou, the result is true. Entries are compared
     * as-is, with case and spaces kept. No location, an empty city or an empty config gives false.
     */
    public static boolean jumpToMiniApp(Context context) {
        SimpleLocation simpleLocation = LocationUtils.getLatestLocation(context);
        String cityStr = OrangeConfig.getInstance().getConfig("bgx-dkxd-city", "grayArea", "");
        if (simpleLocation != null && !TextUtils.isEmpty(simpleLocation.getCity()) &&
            !TextUtils.isEmpty(cityStr)) {
            String[] cityArray = cityStr.split(",");
            for (String cityName : cityArray) {
                if (cityName.equals(simpleLocation.getCity()) || cityName.equals(simpleLocation.getProvince()) || cityName.equals(simpleLocation.getCountry())) {
                    return true;
                }
            }
        }
        return false;
    }
}
