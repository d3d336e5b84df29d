/* Stand-in for the Weex 2 template manager: fetches page templates over HTTP (java.net) on a
 * background thread, keeps them in memory, and serves files set as local replacements. */
package com.taobao.android.alimuise;

import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MUSTemplateManager {
    private static final MUSTemplateManager INSTANCE = new MUSTemplateManager();

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    private final Map<String, String> localReplace = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean skipMd5Check;

    public static MUSTemplateManager getInstance() {
        return INSTANCE;
    }

    public void setSkipCheckMd5(boolean skip) {
        skipMd5Check = skip;
    }

    public boolean isLocalReplace(MUSMonitorInfo info) {
        return info != null && info.getBundleUrl() != null && localReplace.containsKey(info.getBundleUrl());
    }

    public void setLocalReplace(String url, String path) {
        if (path == null) {
            localReplace.remove(url);
        } else {
            localReplace.put(url, path);
        }
    }

    public Map<String, String> getLocalReplaceSnapshot() {
        return new HashMap<>(localReplace);
    }

    public void clearLocalReplace() {
        localReplace.clear();
    }

    public void clearAllCache() {
        cache.clear();
    }

    /**
     * Answers from a local replacement first, then from the memory cache unless skipCache is set,
     * else downloads. The callback runs on a worker thread.
     */
    public void downloadOrLoadCache(final String url, String mustMd5, String tItemType, final boolean skipCache,
                                    MUSMonitorInfo info, final IMUSTemplateManager.DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    callback.onFailed("empty url");
                    return;
                }
                try {
                    String replace = localReplace.get(url);
                    if (replace != null) {
                        callback.onSuccess(IMUSTemplateManager.TemplateFile.replaced(read(new FileInputStream(new File(replace))), url, replace));
                        return;
                    }
                    byte[] cached = skipCache ? null : cache.get(url);
                    if (cached != null) {
                        callback.onSuccess(IMUSTemplateManager.TemplateFile.cache(cached, url));
                        return;
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailed("http " + code);
                        return;
                    }
                    byte[] data = read(conn.getInputStream());
                    cache.put(url, data);
                    callback.onSuccess(IMUSTemplateManager.TemplateFile.download(data, url));
                } catch (Exception e) {
                    callback.onFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
