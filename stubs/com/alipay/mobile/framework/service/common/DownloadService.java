package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the mPaaS framework's download service: fetches the URL over HttpURLConnection into
 * the request's path on a worker thread, reporting progress (0..1) and the result to its callback.
 */
public class DownloadService {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public Future<?> addDownload(final DownloadRequest request) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
    }

    private static void download(DownloadRequest request) {
        TransportCallback callback = request.getTransportCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                if (callback != null) {
                    callback.onFailed(request, code, "HTTP " + code);
                }
                return;
            }
            long total = connection.getContentLength();
            File target = new File(request.getPath());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        if (callback != null) {
                            callback.onCancelled(request);
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && total > 0) {
                        callback.onProgressUpdate(request, (double) done / total);
                    }
                }
            }
            if (callback != null) {
                callback.onPostExecute(request, new Response(code));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(request, -1, String.valueOf(e));
            }
        }
    }
}
