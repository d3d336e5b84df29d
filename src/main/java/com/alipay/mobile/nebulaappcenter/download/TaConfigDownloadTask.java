/*
 * A runnable that downloads one URL into a file and reports the outcome to a list of callbacks. It
 * opens the connection with 10-second connect and read timeouts and names the file from the
 * request, or else from the URL's last segment. The file goes in a lazily created, process-wide
 * directory under the app's files dir. A file that already exists is reported as finished without
 * being rewritten. After notifying, it unregisters the URL's callbacks from the shared list, so
 * the next request for that URL starts a fresh list.
 */
package com.alipay.mobile.nebulaappcenter.download;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.downloadImpl.H5DownLoadCallBackList;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Downloads a config file and notifies the registered callbacks
 *
 */
public final class TaConfigDownloadTask implements Runnable {
    /**
     * May be null; run then reports failure instead of downloading.
     */
    private H5DownloadRequest request;
    /**
     * callback
     */
    private List<H5DownloadCallback> callbacks;

    /**
     * Copied at construction and used only to unregister this URL's callbacks after notifying.
     */
    private String downloadUrl;

    /**
     * An absolute path cached across all tasks once computed; null until the first successful
     * lookup.
     */
    private static String downloadDir = null;
    /**
     * guards initialization of downloadDir
     */
    private static final Object lock = new Object();

    public TaConfigDownloadTask(H5DownloadRequest request, List<H5DownloadCallback> callbackList) {
        this.request = request;
        this.callbacks = callbackList;
        if (request != null) {
            this.downloadUrl = request.getDownloadUrl();
        }
    }

    @Override
    public final void run() {
        if (request == null) {
            notifyFailed("downloadRequest == null");
            return;
        }
        if (TextUtils.isEmpty(request.getDownloadUrl())) {
            notifyFailed("downloadRequest.getDownloadUrl() == null");
            H5Log.d("TaConfigLoader", "downloadRequest.getDownloadUrl() == null");
            return;
        }
        InputStream is = null;
        H5Log.d("TaConfigLoader", "download app " + request.getDownloadUrl());
        try {
            URL url = new URL(request.getDownloadUrl());
            // The connection and its input stream are opened before the cache check below, so an
            // existing file is still reported only after the request succeeds.
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            is = urlConnection.getInputStream();
            String fileName = request.getFileName();
            if (fileName == null || "".equals(fileName.trim())) {
                fileName = request.getDownloadUrl().substring(request.getDownloadUrl().lastIndexOf("/"));
            } else {
                // The leading slash joins the name to the directory path.
                fileName = "/" + fileName;
            }
            String dir = getDownloadDir(H5Utils.getContext()) + fileName;
            H5Log.d("TaConfigLoader", "path:" + dir);

            File targetFile = new File(dir);
            // An existing file is taken as a complete earlier download and reported at once.
            if (H5FileUtil.exists(targetFile)) {
                notifyFinished(dir);
                return;
            }
            if (!H5FileUtil.create(dir)) {
                notifyFailed("create file failed: " + dir);
                return;
            }

            // The buffer comes from a shared pool and is returned in the finally block.
            byte[] buffer = H5IOUtils.getBuf(1024);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(dir);
                // Copies until read returns -1 at end of stream.
                while (true) {
                    int size = is.read(buffer);
                    if (size == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, size);
                }
                // Callbacks run while the output stream is still open; it is closed in the finally
                // block.
                notifyFinished(dir);
            } catch (Exception e) {
                H5Log.e("TaConfigLoader", "input error" + e);
                H5IOUtils.closeQuietly(fileOutputStream);
                // The partial file is removed so a later run does not mistake it for a complete
                // download.
                targetFile.delete();
                notifyFailed(String.valueOf(e));
            } finally {
                H5IOUtils.returnBuf(buffer);
                H5IOUtils.closeQuietly(fileOutputStream);
            }

        } catch (Throwable e) {
            // Catches errors from opening or reading the connection, building the path or creating
            // the file, and reports them as failures.
            H5Log.e("TaConfigLoader", "download app exception." + e);
            notifyFailed(String.valueOf(e));
        } finally {
            H5IOUtils.closeQuietly(is);
        }
    }

    private void notifyFailed(String errMsg) {
        if (callbacks != null) {
            for (H5DownloadCallback callback : callbacks) {
                // Callbacks get a null request and error code 0, whatever the cause.
                callback.onFailed(null, 0, errMsg);
            }
            // Unregistering happens only when a list was given, after every callback has run.
            H5DownLoadCallBackList.unRegisterCallbacks(downloadUrl);
        }
    }

    private void notifyFinished(String path) {
        if (callbacks != null) {
            for (H5DownloadCallback callback : callbacks) {
                // The request passed to callbacks is null; only the path identifies the result.
                callback.onFinish(null, path);
            }
            H5DownLoadCallBackList.unRegisterCallbacks(downloadUrl);
        }
    }

    private static String getDownloadDir(Context context) {
        // The cached path is read without the lock, so after the first success no locking occurs.
        if (downloadDir != null) {
            return downloadDir;
        }
        String path = null;
        synchronized (lock) {
            try {
                // Resolves to the "taConfigDownload/downloads" folder inside the app's files dir;
                // the path is cached only when non-empty.
                File dir = new File(context.getFilesDir(), "taConfigDownload" + File.separator + "downloads");
                path = dir.getAbsolutePath();
                if (!TextUtils.isEmpty(path)) {
                    downloadDir = path;
                }
            } catch (Throwable e) {
                // fall back to the cached directory
                path = downloadDir;
            }
            // The folder is created whenever it is missing, even after a fallback to the cached
            // path.
            if (!TextUtils.isEmpty(path) && !H5FileUtil.exists(path)) {
                H5Log.d("TaConfigLoader", " H5FileUtil mkdirs : " + path);
                H5FileUtil.mkdirs(path, true);
            }
        }
        return downloadDir;
    }
}
