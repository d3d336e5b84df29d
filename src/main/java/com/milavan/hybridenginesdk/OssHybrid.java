/*
 * Lets a page upload a local file to object storage, or download a stored object into the app's
 * storage directory, through the OssWrapper singleton. Upload runs its whole body on WorkerThread
 * and can compress the image first. Download works on the calling thread until it starts the
 * asynchronous fetch. It writes to a ".tmp" path and renames the file to its final path on
 * success, and a file already at the final path is returned without fetching. isInsideDir keeps
 * the computed destination within the storage directory.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.oss.OssHelper;
import com.milavan.oss.OssWrapper;
import com.milavan.utils.BitmapUtil;
import com.milavan.utils.DirUtil;
import com.milavan.utils.FileUtil;
import com.milavan.utils.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class OssHybrid implements IHybrid {
    public static final String TAG = "OssHybrid";

    @HBMethod
    public void uploadFileToOSS(final ICNHbridContext icnHbridContext) {

        // Parsing, compression and the start of the upload all run on WorkerThread, so the bridge
        // call returns before any of that work is done.
        WorkerThread.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                UploadParams params = JSON.parseObject(icnHbridContext.getParams(), UploadParams.class);
                String filePath =params.filePath;
                String ossKey = params.ossKey;
                final boolean compress = params.compress;
                // With no ossKey given, OssHelper generates one, so the caller learns the key only
                // from "ossKey" in the success reply.
                if (TextUtils.isEmpty(ossKey)) {
                    ossKey = OssHelper.genObjectKeyForUserInfo();
                }

                if (TextUtils.isEmpty(filePath)) {
                    icnHbridContext.onFail(-1, "filePath is null");
                    return;
                }
                boolean ret = false;
                // The compressed copy sits beside the source: "/a/b.jpg" gives "/a/b.jpg.min".
                final String minFilePath = filePath + ".min";
                if (compress) {
                    ret = BitmapUtil.compressImageByPixel(filePath, minFilePath);
                }



                // The original file is uploaded when compress is false or when compression reports
                // failure, since ret stays false in both cases.
                OssWrapper.getInstance().uploadFileAsync(ret ? minFilePath : filePath, ossKey, new OssWrapper.DownloadCallback() {
                    @Override
                    public void onSuccess(String bucketName, String objKey, String remotePath) {

                        System.out.println("===================ossKey:"+objKey);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("remotePath", remotePath);
                        jsonObject.put("ossKey", objKey);
                        icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                    }

                    @Override
                    public void onFail() {
                        icnHbridContext.onFail(-1, "upload fail");
                    }
                });
            }
        });
    }

    @HBMethod
    public void downloadFileFromOSS(final ICNHbridContext icnHbridContext) {
        String ossKey = JSON.parseObject(icnHbridContext.getParams(), DownloadParams.class).ossKey;
        if (TextUtils.isEmpty(ossKey)) {
            icnHbridContext.onFail(-1, "ossKey is null");
            return;
        }
        final String ossDir = DirUtil.getOssDir(icnHbridContext.getContext()) + File.separator;
        // ossKey is joined raw onto the directory, so a key containing ".." segments could resolve
        // outside it; the check below rejects such keys.
        final String destFilePath = ossDir + ossKey;
        if (!isInsideDir(ossDir, destFilePath)) {
            icnHbridContext.onFail(-1, "ossKey is invalid");
            return;
        }
        final String tmpFilePath = destFilePath + ".tmp";
        // A file already at the destination counts as cached, and that reply holds only filePath,
        // without localPath.
        if (FileUtil.isFileOrDirectoryExist(destFilePath)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", destFilePath);
            icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
            return;
        }
        OssWrapper.getInstance().downloadFileAsync(tmpFilePath, ossKey, new OssWrapper.DownloadCallback() {
            @Override
            public void onSuccess(String downloadedPath, String objKey, String filePath) {
                String resultFilePath = downloadedPath;
                // If the rename fails, the reply points at the downloaded path itself, so filePath
                // is not always destFilePath.
                if (FileUtil.rename(downloadedPath, destFilePath)) {
                    resultFilePath = destFilePath;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("filePath", resultFilePath);
                jsonObject.put("localPath", MiniIdTool.encodeToLocalId(resultFilePath));
                icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
            }

            @Override
            public void onFail() {
                icnHbridContext.onFail(-1, "download fail");
            }
        });
    }

    /**
     * Resolves both paths canonically, collapsing "." and ".." and following links, then requires
     * target to start with base plus a separator and to be strictly longer. For example, base
     * "/data/oss" with path "/data/oss/../x" resolves to "/data/x", which lacks the "/data/oss/"
     * prefix, so the result is false. "/data/oss2/x" also fails thanks to the separator, and the
     * directory itself fails the length test. Any IOException yields false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static class UploadParams implements Serializable {
        public String filePath;
        public String ossKey;
        public boolean compress;
    }

    public static class DownloadParams implements Serializable {
        public String ossKey;
    }
}
