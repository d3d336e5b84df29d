package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads files for pages into the app's own "download" folder, lists and removes them.
 * Results reach the listener on the main thread.
 */
public class DownloadFileUtil {

    public static abstract class DownloadListener {
        public abstract void onSuccess(String path);

        public abstract void onProcess(int progress);

        public void onFail() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void downloadFile(Context context, final String downloadUrl, final String name, final DownloadListener listener) {
        final File target = new File(getDownloadDir(context), new File(name).getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            final int progress = (int) (done * 100 / total);
                            if (progress != last) {
                                last = progress;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProcess(progress);
                                    }
                                });
                            }
                        }
                    }
                    out.close();
                    in.close();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    target.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "DownloadFileUtil").start();
    }

    /**
     * Paths of the downloaded files.
     */
    public static List<String> getDownloadFiles(Context context) {
        List<String> list = new ArrayList<>();
        File[] files = getDownloadDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * Removes a downloaded file, given by one of the paths getDownloadFiles lists.
     */
    public static boolean removeFile(Context context, String filePath) {
        File file = new File(filePath);
        try {
            if (!getDownloadDir(context).getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                return false;
            }
        } catch (java.io.IOException e) {
            return false;
        }
        return file.delete();
    }
}
