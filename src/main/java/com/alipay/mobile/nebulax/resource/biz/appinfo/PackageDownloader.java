package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads mini-app and plug-in packages to the request's file path, one at a time in the
 * background, and reports each step to the request's callback.
 */
public class PackageDownloader {
    private static final String TAG = "NebulaX.AriverRes:PackageDownloader";
    private static final PackageDownloader INSTANCE = new PackageDownloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PackageDownloader get() {
        return INSTANCE;
    }

    public void addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request, callback);
            }
        });
    }

    private static void download(PackageDownloadRequest request, PackageDownloadCallback callback) {
        String url = request.getDownloadUrl();
        if (callback != null) {
            callback.onPrepare(url);
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(request.getFilePath())) {
            if (callback != null) {
                callback.onFailed(url, 1, "no download url or file path");
            }
            return;
        }
        File target = new File(request.getFilePath());
        File temp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onFailed(url, code, "http status " + code);
                }
                return;
            }
            long total = connection.getContentLength();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (callback != null && total > 0) {
                        callback.onProgress(url, (int) (read * 100 / total));
                    }
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("rename to " + target + " failed");
            }
            if (callback != null) {
                callback.onFinish(target.getAbsolutePath());
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "download " + url, e);
            temp.delete();
            if (callback != null) {
                callback.onFailed(url, 2, String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
