/*
 * Background task that writes a URL's body to a local path, resuming from the file's current
 * length. doInBackground takes the URL and path; download first asks the server for the total size
 * with a plain request, then opens a second connection with a Range header at the existing length
 * and writes the body from that offset. A percentage is published after each chunk, and subclasses
 * can hook onObtainTotalLength. The task's result is the path on success, or null when the
 * download fails.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 简单文件下载器：支持断点传输
 */

public class SimpleDownloader extends AsyncTask<String, Integer, String> {

    /**
     * Also used as the chunk size for streaming mode in openConnection.
     */
    final int BUFFER_SIZE = 8 * 1024; // 连接的时候，8K分配缓存
    /**
     * Reused for every read; an AsyncTask instance executes once, so the buffer serves a single
     * download.
     */
    byte[] buffer = new byte[BUFFER_SIZE];

    @Override
    protected String doInBackground(String... args) {
        String url = args[0];
        String path = args[1];

        try {
            // Skips all network work when the task was cancelled before it began.
            if (isCancelled()) return null;

            if (download(url, path)) {
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean download(String address, String path) throws MalformedURLException {
        boolean result = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile rw = null;
        File file = new File(path);
        long length = 0;

        // The existing file length is the resume offset; with no file the offset stays 0 and
        // missing parent folders are created.
        if (file.exists()) { // 如果文件存在
            length = file.length();
        } else {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }

        URL url = new URL(address);
        try {
            long total = getTotalLength(url); // 步骤一
            // A total of 0 or -1 (unknown length, non-200 reply or an error) ends with false, so
            // no division by a zero total occurs below.
            if (total > 0) { // 存在
                onObtainTotalLength(total);
                // Computed in long before the cast, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                publishProgress((int) (length * 100 / total));

                conn = openConnection(url, length); // 步骤二、断点发送
                int status = conn.getResponseCode();
                // Accepts 200 through 206, which includes 206 Partial Content for a ranged reply.
                if (HttpURLConnection.HTTP_OK <= status && status <= 206) {
                    rw = new RandomAccessFile(file, "rw");
                    rw.seek(length); // 步骤三、拖动指针

                    in = conn.getInputStream();
                    int len;
                    // read returns -1 at end of stream, which ends the loop and marks the download
                    // as successful.
                    while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                        rw.write(buffer, 0, len);
                        length += len;

                        publishProgress((int) (length * 100 / total));
                    }

                    result = true;
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed separately, so a failing close does not skip the others.
            if (conn != null) conn.disconnect();
            if (rw != null)
                try {
                    rw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return result;
    }

    /**
     * 获取文件大小
     */
    private long getTotalLength(URL url) {
        long length = -1;
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, 0);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the server sends no Content-Length, which
                // download treats as failure.
                length = conn.getContentLength();
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }

        return length;
    }

    /**
     * 打开连接
     */
    private HttpURLConnection openConnection(URL url, long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setChunkedStreamingMode(BUFFER_SIZE);
        conn.setConnectTimeout(60*1000);
        conn.setReadTimeout(60*1000);
        conn.setRequestProperty("User-Agent", "NetFox");
        if (start > 0) {
            // Sent only for a positive offset, so a fresh download is a plain full request; start
            // 4096 sends bytes=4096-.
            conn.setRequestProperty("RANGE", "bytes=" + start + "-");
        }
        conn.setDoInput(true);// true allow us to read from the server
        return conn;
    }

    /**
     * Called on the worker thread once the total is known and before any body data is read; empty
     * by default.
     */
    protected void onObtainTotalLength(long total) { }
}
