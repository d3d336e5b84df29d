/*
 * Gives hybrid pages under the "bgx" domain two file actions. fileTransfer shares a file from the
 * app's external Downloads directory through ShareFileUtil. ossUploader uploads a local file
 * through UploadUtils and returns its remote path. Both first use canonical paths to check that
 * the file stays inside an app directory, and answer every refusal with failure "-1".
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.util.ShareFileUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 功能：文件相关功能
 */
@HeDomain(name = "bgx")
public class BgxHxFile extends CustomApi {
    /**
     * Removed from upload paths, so a file URI can be given in place of a plain path.
     */
    public final String PREFIX_FILE = "file://";


    @HeMethod
    public void fileTransfer(IHybridContext context) {
        if (context == null || context.getActivity() == null) {
            return;
        }
        Activity activity = context.getActivity();
        String fileName = "";
        JSONObject data = JSON.parseObject(context.getParams());
        if (data != null) {
            // Built as name + "." + extension. A missing key becomes the text "null", so fileName
            // stays empty only when the params cannot be parsed or are empty.
            fileName = data.getString("name") + "." + data.getString("extension");
        }
        if (TextUtils.isEmpty(fileName)) {
            _failure(context, "-1", "share fail");
            return;
        }
        File downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Rejects names such as "../x.pdf" that would resolve outside the Downloads directory.
        if (!isInDirectory(downloadDir, fileName)) {
            _failure(context, "-1", "share fail");
            return;
        }
        boolean shareSuccess = ShareFileUtil.shareFile(activity, downloadDir, fileName);
        if (shareSuccess) {
            _success(context, new JSONObject());
        } else {
            _failure(context, "-1", "share fail");
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
     * to base stops a sibling such as ".../Download2/a" from matching the base ".../Download". An
     * IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, String fileName) {
        if (dir == null) {
            return true;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same test as isInDirectory, except that path is resolved on its own instead of being joined
     * to dir.
     */
    private static boolean isFileUnder(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @HeMethod
    public void ossUploader(final IHybridContext icnHbridContext) {
        if (icnHbridContext == null || icnHbridContext.getContext() == null) {
            return;
        }
        Context context = icnHbridContext.getContext();
        String path = "";
        String bucket = "";
        JSONObject data = JSON.parseObject(icnHbridContext.getParams());
        if (data != null) {
            path = data.getString("path");
            bucket = data.getString("bucket");
        }
        if (TextUtils.isEmpty(bucket)) {
            // A missing or empty bucket falls back to this default, so the bucket half of the
            // check below never fails.
            bucket = "bgx-excel-upload";
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucket)) {
            _failure(icnHbridContext, "-1", "share fail");
            return;
        }
        if (path.startsWith(PREFIX_FILE)) {
            // replace removes every occurrence of the prefix, not only the leading one.
            path = path.replace(PREFIX_FILE, "");
        }
        // Uploads are limited to files under the app's external files root; if that directory is
        // unavailable, the upload is refused.
        File allowedDir = context.getExternalFilesDir(null);
        if (allowedDir == null || !isFileUnder(allowedDir, path)) {
            _failure(icnHbridContext, "-1", "share fail");
            return;
        }

        UploadUtils.uploadFileNew(context, path, bucket, "_Android.xlsx", new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                // On success with a Map payload, the page receives its remoteFilePath as
                // remotePath. A failed or null response is sent back, serialized to JSON, as the
                // error message.
                if (response != null && response.success) {
                    if (response.data instanceof Map) {
                        Map responseData = (Map) response.data;
                        String remoteFilePath = (String) responseData.get("remoteFilePath");

                        JSONObject params = new JSONObject();
                        params.put("remotePath", remoteFilePath);
                        _success(icnHbridContext, params);
                    }
                } else {
                    _failure(icnHbridContext, "-1", JSON.toJSONString(response));
                }
            }
        });

    }
}
