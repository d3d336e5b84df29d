/*
 * Loads Weex page templates and hands them to a WXSDKInstance for rendering. The local methods
 * read the file named by a URL's path; renderPage tries a chain of sources instead. It first
 * checks a 30-entry in-memory LRU cache keyed by URL. On a miss it shows the activity's loading
 * progress and, on the global executor, tries a file cache under the app's files directory, then
 * an OkHttp fetch, then an optional template handler, caching and rendering any non-empty result.
 * Both caches are switched off when the Weex SDK manager reports debug mode.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.LruCache;

import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.Consts;
import com.milavan.one.hybrid.common.base.IFunction;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.MD5Util;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import workflow.Global;

public class RenderUtils {

    private static final String TAG = "RenderUtils";

    /**
     * Read once when the class loads, so a later change to the debug flag has no effect unless
     * these public fields are set directly.
     */
    public static boolean canMemoCache = !WeexSDKManager.getInstance().isDebug();

    public static boolean canFileCache = !WeexSDKManager.getInstance().isDebug();

    /**
     * Created lazily on the first network fetch and then reused; the 20-second connect timeout is
     * set only at that point.
     */
    private static OkHttpClient client = null;

    /**
     * Last-resort source for a template when both the file cache and the network yield nothing;
     * null disables this step.
     */
    private static IFunction<String, String> templateGetter = null;

    /**
     * Without a sizeOf override LruCache counts entries, so at most 30 templates are kept, keyed
     * by their full URL.
     */
    private static LruCache<String, String> lruCache = new LruCache<String, String>(30);

    public static void setTemplateHandler(IFunction<String, String> imp){
        templateGetter = imp;
    }

    public static void renderWXJSByLocal(final WXSDKInstance wxsdkInstance, Activity activity, String pageName, String jsUrl,
                                    Map<String,Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag){
        if (options == null){
            options = new HashMap<>();
        }
        // A caller-supplied bundleUrl is kept; otherwise the template's own URL is used.
        if (!options.containsKey("bundleUrl")){
            options.put("bundleUrl",jsUrl);
        }
        Uri uri = Uri.parse(jsUrl);
        if (uri != null){
            String filePath = assembleFilePath(uri);
            // Unlike renderPageByLocal, the size, initial data and render strategy all come from
            // the caller.
            wxsdkInstance.render(pageName,loadLocalFile(filePath,activity),options,jsonInitData,width,height,flag);
        }
    }

    public static void renderPageByLocal(final WXSDKInstance wxsdkInstance, String pageName, final AppCompatActivity activity, String url){
        renderPageByLocal(wxsdkInstance,pageName,activity,url,null);
    }

    public static void renderPageByLocal(final WXSDKInstance wxsdkInstance, String pageName, final AppCompatActivity activity, String url,Map<String,Object> options){
        if (options == null){
            options = new HashMap<>();
        }
        if (!options.containsKey("bundleUrl")){
            options.put("bundleUrl",url);
        }
        Uri uri = Uri.parse(url);
        if (uri != null){
            String filePath = assembleFilePath(uri);
            // An unreadable file reaches render as an empty string, since loadLocalFile returns ""
            // on IOException.
            wxsdkInstance.render(pageName,loadLocalFile(filePath,activity),options,null, ScreenUtil.getDisplayWidth(activity),ScreenUtil.getDisplayHeight(activity), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public static void renderPage(final BaseWeexActivity activity, final Map<String,Object> options){
        final String url = activity.getWeexUrl();
        final String pageName = activity.getPageName();
        if (StringUtil.isEmpty(url)){
            return;
        }
        String templateString = null;
        if(canMemoCache) {
            templateString = lruCache.get(url);
        }
        // A memory hit renders on the calling thread without showing the loading progress.
        if (!TextUtils.isEmpty(templateString)){
            activity.getWeexInstance().render(pageName,templateString,options,null,WXRenderStrategy.APPEND_ASYNC);
        }else {
            activity.showLoadingProgress();
            Global.getGlobalExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Blocking disk and network I/O, which is why this lookup chain runs on the
                    // executor rather than the caller's thread.
                    String templateString = getTempleteByUrl(activity, url);
                    if (TextUtils.isEmpty(templateString) && templateGetter != null) {
                        templateString = templateGetter.handle(url);
                    }
                    if (canMemoCache && !TextUtils.isEmpty(templateString)) {
                        // Only non-empty templates are cached, so a failed load is tried again on
                        // the next call.
                        lruCache.put(url, templateString);
                    }
                    if (!TextUtils.isEmpty(templateString)) {
                        activity.getWeexInstance().render(pageName, templateString, options, null, WXRenderStrategy.APPEND_ASYNC);
                    }
                }
            });
        }

    }

    private static String getNameByUrl(Context context,String url){
        File path = new File(context.getFilesDir().getAbsolutePath() + Consts.WEEX_CACHE_PATH);
        if (!path.exists()) {
            // Creates the parent cache folder before the weex folder inside it.
            new File(context.getFilesDir().getAbsolutePath() + Consts.CACHE_PATH).mkdirs();
            path.mkdirs();
        }
        // The file name is the lowercase hex MD5 of the URL, always 32 characters, appended to the
        // weex cache path.
        return context.getFilesDir().getAbsolutePath() + Consts.WEEX_CACHE_PATH + StringUtil.bytesToHexString(MD5Util.md5(url));
    }

    private static String getTempleteByUrl(AppCompatActivity context , String url){
        try {
            String fileName = getNameByUrl(context ,url);
            File file = new File(fileName);
            // An empty cached file counts as a miss and is fetched again.
            if (canFileCache && file.exists()) {
                String content = FileUtils.readFileToString(file);
                if(!TextUtils.isEmpty(content))
                    return content;
            }
            // Cached file missing or empty: fetch from network
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            if (client == null) {
                client = new OkHttpClient();
                client.setConnectTimeout(20, TimeUnit.SECONDS);
            }
            // Synchronous call, which Android forbids on the main thread; renderPage calls this
            // method only from the executor.
            Response response = client.newCall(request).execute();
            // A non-2xx response falls through to return null, leaving the caller to try
            // templateGetter.
            if (response != null && response.isSuccessful()) {
                String content = response.body().string();
                // A failed cache write is logged, but the downloaded content is still returned.
                try {
                    if (canFileCache) {
                        FileUtils.write(file, content);
                    }
                } catch (Exception e) {
                    CNLog.e(TAG, e);
                }
                return content;
            }

        } catch (Exception e) {
            // Any failure, including timeouts and I/O errors, ends in a null result.
            CNLog.w(TAG, e);
        }
        return null;
    }

    private static String loadLocalFile(String filePath,Context context) {
        StringBuilder builder = null;
        InputStream in = null;
        if (filePath == null || context == null) {
            return null;
        }

        try {
            in = new FileInputStream(filePath);

            // available() only estimates the builder's size; the loop reads to the end of the
            // stream in 2048-character chunks.
            builder = new StringBuilder(in.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            int len;
            char buf[] = new char[2048];
            while ((len = reader.read(buf)) > 0) {
                builder.append(buf, 0, len);
            }
            reader.close();

        } catch (IOException e) {
            android.util.Log.w(TAG, e);
            // A missing or unreadable file returns "" rather than null; null is returned only for
            // a null path or context.
            return "";
        } finally {
            // Closes the underlying stream even when reading threw before reader.close() was
            // reached.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                android.util.Log.w(TAG, ioe);
            }
        }
        return builder.toString();
    }

    private static String assembleFilePath(Uri uri){
        String filePath = "";
        if (uri != null && uri.getPath() != null) {
            // replaceFirst takes a regex, but "/" has no special meaning there, so only the first
            // slash is removed; a URI without a path gives "".
            filePath = uri.getPath().replaceFirst("/", "");
        }

        return filePath;
    }
}
