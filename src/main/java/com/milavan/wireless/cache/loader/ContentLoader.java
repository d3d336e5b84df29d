/*
 * Resolves a URL to text by looking, in order, at bundled assets under cache/, an in-memory LRU,
 * and a disk LRU whose entries must match a hash kept in CacheManager's black box, then falls back
 * to an OkHttp GET. Network results go to the caller first and are then written to memory, disk
 * and the hash store under the name getName derives from the URL. Each result reaches the Action
 * through a main-thread Handler, while the network callback and the cache writes run on OkHttp's
 * callback thread.
 */
package com.milavan.wireless.cache.loader;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.cache.FileUtil;
import com.milavan.wireless.cache.loader.base.Action;
import com.milavan.wireless.cache.loader.base.IContentCache;
import com.milavan.wireless.cache.loader.base.IContentLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按URL加载内容，依次尝试assets、内存缓存、磁盘缓存和网络
 */

public class ContentLoader  implements IContentLoader {


    public static final String TAG = "ContentLoader";

    private OkHttpClient client = null;
    private Context context = null;

    private boolean isCacheable = true;

    private String cachePath = null;

    private LruCache<String, String> mMemoryCache;
    //short cache size as 50M
    private static final long CACHE_SIZE = 1024*1024*50;

    /**
     * Android's LruCache counts each entry as 1 by default, so this keeps at most 15 strings
     * regardless of their length.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 15;

    /**
     * Posting through this handler means even a cache hit is delivered asynchronously, after
     * featchContent has returned.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    IContentCache<String> cache = null;
    public ContentLoader(Context context, String cachePath){
        this.context = context;
        client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
        this.cachePath = cachePath;
        initCachePath();
    }

    @Override
    public void featchContent(final String uri, final Action<String> action) {
        long start = System.currentTimeMillis();
        String data = null;
        // With caching off, even the bundled assets are skipped.
        if(isCacheable) {
            data = getCache(uri);
        }
        long read = System.currentTimeMillis();
        if(!TextUtils.isEmpty(data)) {
            if(action!=null) {
                doCallback(data,action);
            }
            CNLog.e(TAG,"load from cache:"+(read-start)+"s");
            return;
        }

        // An empty URI after a cache miss returns without ever calling the action.
        if(TextUtils.isEmpty(uri)) {
            return ;
        }
        Request request = new Request.Builder().url(uri).get().build();
        final long finalRead = read;
        final long startTime = start;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CNLog.e(TAG, Log.getStackTraceString(e));
                if(action!=null) {
                    doCallback(null,action);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data;
                try {
                    // A non-2xx response is closed and turned into an IOException, so it takes the
                    // same path as a transport failure and the caller gets null.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    data = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                long finish = System.currentTimeMillis();
                CNLog.e(TAG,"network use time:"+(finish- finalRead)+"s");
                if(action!=null) {
                    doCallback(data,action);
                }
                // Only non-empty bodies are stored, and only after the data has been posted to the
                // caller, so the disk write does not delay delivery.
                if(isCacheable&& !TextUtils.isEmpty(data)) {
                    long now = System.currentTimeMillis();
                    doCache(uri,data);
                    long save = System.currentTimeMillis();
                    CNLog.e(TAG,"save use time:"+(save- now)+"s");
                }
                CNLog.e(TAG,"load from remote:"+(System.currentTimeMillis()-startTime)+"s");
            }
        });

    }

    private void doCallback(final String data, final Action<String> action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.action(data);
            }
        });
    }


    private void doCache(String uri,String data) {
        String cacheName = getName(uri);
        if(TextUtils.isEmpty(cacheName)){
            return;
        }
        // Memory is filled before the disk write, so this process can still serve the entry if the
        // disk write throws.
        addMemoryCache(cacheName,data);
        try {
            cache.save(cacheName,data);
            EncryptTool tool = new EncryptTool();
            // The hash is stored under the same name as the disk entry; getCache rejects any disk
            // entry whose hash is missing or does not validate.
            String hash = tool.hash256(data);
            if(!TextUtils.isEmpty(hash)) {
                CacheManager.getInstance().daynamicPutString(cacheName,hash);
            }

        }catch ( Exception e) {
            CNLog.e(TAG,"doCache exception:"+e);
        }
    }

    private  String  getName(String url) {
        return MD5Util.md5(url);
    }

    private String getCache(String uri) {
        // Bundled assets are checked first, at cache/<name>, so a packaged copy wins over memory,
        // disk and network.
        String filePath = "cache"+"/"+getName(uri);
        String result = FileUtil.getFromAssets(context,filePath);
        if(!TextUtils.isEmpty(result)) {
            return result;
        }
        String cacheName = getName(uri);
        String entry = null;
        if(TextUtils.isEmpty(cacheName)) {
            return null;
        }else {
            String data = getMemoryCache(cacheName);
            if(!TextUtils.isEmpty(data)) {
                CNLog.e(TAG,"load from memory cache");
                return data;
            }
        }
        try {
            String content = cache.get(cacheName);
            if(TextUtils.isEmpty(content)) {
                return null;
            }
            // A disk entry without a stored hash is treated as a miss, and a valid one is promoted
            // into memory for the next call.
            String hash = CacheManager.getInstance().daynamicGetString(cacheName);
            if(TextUtils.isEmpty(hash)) {
                return null;
            }
            EncryptTool tool = new EncryptTool();
            boolean valid = tool.valid(content,hash);
            if(valid) {
                CNLog.e(TAG,"load from disk cache");
                addMemoryCache(cacheName,content);
                entry = content;
            }

        }catch (Exception e) {
            CNLog.e(TAG,"getCache exception:"+e);
        }

        return entry;
    }




    private void initCachePath() {
        if(TextUtils.isEmpty(cachePath)) {
            // An empty cache path falls back to the external storage root. If that is empty too,
            // both caches stay null, and later disk calls throw inside the try blocks, which log
            // and count as misses.
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if(TextUtils.isEmpty(cachePath)) {
            return ;
        }
        if(!cachePath.endsWith("/")) {
            cachePath = cachePath+"/";
        }

        File file = new File(cachePath);
        if(!file.exists()) {
            file.mkdirs();
        }
        cache = new DiskLruContentCache(file,CACHE_SIZE);
        mMemoryCache = new LruCache<>(MAX_MEMORY_CACHE_SIZE);

    }

    public void setCacheable(boolean isOpen) {
      // This also decides whether a response still in flight gets cached, since onResponse reads
      // the flag when the body arrives.
      isCacheable =isOpen;
      CNLog.e(TAG,"cache switch is:"+isCacheable);
    }



    private void addMemoryCache(String cacheName, String data){
        if(mMemoryCache == null){
            return;
        }
        // An existing non-empty entry is kept, so a newer value for the same name does not replace
        // it in memory.
        if(TextUtils.isEmpty(mMemoryCache.get(cacheName))){
            mMemoryCache.put(cacheName,data);
        }
    }

    private String getMemoryCache(String cacheName){
        if(mMemoryCache == null){
            return  null;
        }
        return mMemoryCache.get(cacheName);
    }


}
