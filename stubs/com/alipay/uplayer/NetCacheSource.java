package com.alipay.uplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the media player SDK's network cache (the media player SDK is not in the tree):
 * a preload reads the first part of the video into a cache file on its own thread and tells the
 * listener whether anything came.
 */
public class NetCacheSource {
    private static final int PRELOAD_BYTES = 512 * 1024;
    private static final NetCacheSource INSTANCE = new NetCacheSource();

    public static NetCacheSource getInstance() {
        return INSTANCE;
    }

    public void preloadUrl(final String url, final OnPreLoadDoneListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = preload(url);
                if (listener != null) {
                    if (ok) {
                        listener.onPreloadSuccess(url);
                    } else {
                        listener.onPreloadFail(url);
                    }
                }
            }
        }, "NetCacheSource").start();
    }

    private static boolean preload(String url) {
        if (url == null) {
            return false;
        }
        if (!url.startsWith("http")) {
            return new File(url).isFile();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "uplayer-cache");
            dir.mkdirs();
            File cache = new File(dir, Integer.toHexString(url.hashCode()));
            int total = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(cache);
            try {
                byte[] buf = new byte[8192];
                int n;
                while (total < PRELOAD_BYTES && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                }
            } finally {
                out.close();
                in.close();
            }
            return total > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
