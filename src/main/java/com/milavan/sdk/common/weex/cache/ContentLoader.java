/*
 * Loads text content for a URL, first from a cache and otherwise over HTTP, and delivers the
 * result to a callback on the main thread. A lookup first tries a bundled asset named after the
 * URL's MD5, then a 50 MB disk LRU cache under the cache directory. On a miss, OkHttp fetches the
 * URL asynchronously, hands the body to the callback, and then stores any non-empty body under the
 * same MD5 key. The isCacheable flag gates both the cache read, including the asset lookup, and
 * the cache write.
 */
package com.milavan.sdk.common.weex.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.one.hybrid.base.IContentLoader;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.common.util.Log;
import com.milavan.wireless.cache.loader.base.IContentCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 离线资源加载器，带缓存
 */

public class ContentLoader implements IContentLoader {

    public static final String TAG = "ContentLoader";

    private static final long CACHE_SIZE = 50 * 1024 * 1024;   //缓存空间 50M

    private OkHttpClient client = null;

    private Context context = null;
    private boolean isCacheable = true;     //是否可缓存
    private String cachePath = null;

    /**
     * Bound to the main looper so callbacks run on the UI thread whether the data came from cache
     * or from an OkHttp worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null if no cache directory can be resolved; save and get then throw inside try blocks
     * and are logged as misses.
     */
    IContentCache<String> cache = null;

    public ContentLoader(Context context, String cachePath) {
        this.context = context;
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)    //连接超时5秒
                .build();

        this.cachePath = cachePath;
        initCachePath();
    }

    /**
     * Even a cache hit is posted rather than invoked directly, so the callback always runs later
     * on the main thread, never inside featchContent.
     */
    private void doCallback(final String str, final IAction<String> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.action(str);
            }
        });

    }

    @Override
    public void featchContent(final String url, final IAction<String> callback) {
        final long startTime = System.currentTimeMillis();
        String data = null;
        // The cache read, including disk I/O, runs synchronously on the calling thread.
        if (isCacheable) {               //command switch
            data = getCache(url);
        }
        final long cacheTime = System.currentTimeMillis();
        // An empty cached string counts as a miss and falls through to the network.
        if (!TextUtils.isEmpty(data)) {
            if (callback != null) {
                doCallback(data, callback);
            }
            Log.e(TAG, "load from cache:"+(cacheTime-startTime)+"s");
            return;
        }
        // An empty URL returns here without invoking the callback at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, android.util.Log.getStackTraceString(e));
                if (callback != null) {
                    doCallback(null, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // A non-2xx response is closed and turned into an IOException, so it follows
                    // the same path as a network failure: the callback receives null.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Log.e(TAG, "network use time:" + (System.currentTimeMillis() - cacheTime) + "s");
                // The callback gets the result before it is written to the cache, so a slow disk
                // write does not delay delivery.
                if (callback != null) {
                    doCallback(result, callback);
                }
                // Runs on the OkHttp callback thread. Empty bodies are never cached, which matches
                // the read side treating empty as a miss.
                if (isCacheable && !TextUtils.isEmpty(result)) {
                    long t = System.currentTimeMillis();
                    doCache(url, result);
                    Log.e(TAG, "save use time:" + (System.currentTimeMillis() - t) + "s");
                }
                Log.e(TAG, "load from remote:"+(System.currentTimeMillis()-startTime)+"s");
            }
        });
    }

    private void doCache(String url, String value) {
        String name = getName(url);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            cache.save(name, value);
        } catch (Exception e) {
            Log.e(TAG, "doCache exception:" + e);
        }

    }

    /**
     * The MD5 of the URL is the key shared by the asset lookup and the disk cache.
     */
    private String getName(String url) {
        return MD5Util.md5(url);
    }

    private String getCache(String url) {

        String result = null;
        // Bundled assets under "cache/" take priority over the disk cache. A missing asset makes
        // getFromAssets return null, which falls through.
        result = FileUtil.getFromAssets(context, "cache/"+getName(url));
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        String name = getName(url);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            result = cache.get(name);
        } catch (Exception e) {
            Log.e(TAG, "getCache exception:" + e);
            return null;
        }

        return result;
    }

    private void initCachePath() {
        if (TextUtils.isEmpty(cachePath)) {
            // Falls back to the app's cache directory when no path is given.
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        if (!cachePath.endsWith("/")) {
            cachePath = cachePath + "/";
        }

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The directory is created before the cache is built on top of it.
        cache = new DiskLruContentCache(file, CACHE_SIZE);
    }

    public void setCacheable(boolean isCacheable) {
        this.isCacheable = isCacheable;
        Log.e(TAG,"cache switch is:"+isCacheable);
    }
}
