/*
 * Feeds a Weex instance either from a local JS file or from a remote URL. For local files, the
 * URL's path minus its first slash becomes a file path, the file is read into a string, and that
 * string is rendered. Every variant adds a "bundleUrl" entry to the config map unless the caller
 * already set one. The page variants size to the display and use APPEND_ASYNC; renderWXJSByLocal
 * takes size, initial data and strategy from its caller.
 */
package com.milavan.weex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.milavan.one.hybrid.common.utils.ScreenUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RenderUtils {

    private static final String TAG = "WeexRender";


    public static void renderWXJSByLocal(WXSDKInstance mInstance, Activity activity, String moduleName, String rawUrl, Map<String, Object> mConfigMap, String initData, int width, int height, WXRenderStrategy flag){
        // A null map is replaced with a fresh one; a caller's non-null map is changed in place by
        // the put below.
        if (mConfigMap == null ){
            mConfigMap = new HashMap<>();
        }
        //接口里加上url，方便错误反馈
        if (!mConfigMap.containsKey("bundleUrl")){
            mConfigMap.put("bundleUrl",rawUrl);
        }
        Uri uri = Uri.parse(rawUrl);
        if (uri != null) {
            mInstance.render(moduleName,loadLocalFile(RenderUtils.assembleFilePath(uri), activity),mConfigMap, initData, width, height, flag);
        }

    }

    public static void renderPageByLocal(WXSDKInstance mInstance,String pageName,AppCompatActivity context, String url) {

        // Passing null config makes the overload build its own map holding only bundleUrl.
        renderPageByLocal(mInstance,pageName,context, url,null);

    }

    public static void renderPageByLocal(WXSDKInstance mInstance,String pageName,AppCompatActivity context, String url,Map<String, Object> mConfigMap) {

        if (mConfigMap == null ){
            mConfigMap = new HashMap<>();
        }
        //接口里加上url，方便错误反馈
        if (!mConfigMap.containsKey("bundleUrl")){
            mConfigMap.put("bundleUrl",url);
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            mInstance.render(pageName,loadLocalFile(RenderUtils.assembleFilePath(uri), context), mConfigMap, null, ScreenUtil.getDisplayWidth(context),
                    ScreenUtil.getDisplayHeight(context), WXRenderStrategy.APPEND_ASYNC);
        }

    }

    public static void renderPageByURL(WXSDKInstance mInstance,String pageName,AppCompatActivity context, String url) {
        renderPageByURL(mInstance,pageName,context, url,null);
    }

    public static void renderPageByURL(WXSDKInstance mInstance,String pageName, AppCompatActivity context, String url,Map<String, Object> mConfigMap) {

        if (mConfigMap == null ){
            mConfigMap = new HashMap<>();
        }
        //接口里加上url，方便错误反馈
        if (!mConfigMap.containsKey("bundleUrl")){
            mConfigMap.put("bundleUrl",url);
        }
        // Remote load: url goes to the instance unchanged, with no conversion to a file path.
        mInstance.renderByUrl(pageName,url, mConfigMap, null, ScreenUtil.getDisplayWidth(context),
                ScreenUtil.getDisplayHeight(context), WXRenderStrategy.APPEND_ASYNC);
    }


    /**
     * Load a local file.
     *
     * @param file    The path of the file.
     * @param context Context
     * @return Content of the file.
     */
    private static String loadLocalFile(final String file, final Context context) {
        if (file == null || context == null) {
            return null;
        }
        // Returns "" when reading fails (the IOException is logged) and null only when file or
        // context is null; context is otherwise unused.
        String jsBundleStr = "";
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() serves only as a capacity hint; the loop below reads until end of stream
            // anyway.
            StringBuilder out = new StringBuilder(in.available() + 10);
            // InputStreamReader with no charset argument decodes with the platform default
            // charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[2048];
            // read returns -1 at end of stream, which ends the loop; each chunk appends only the l
            // characters actually read.
            for (int l = 0; (l = reader.read(buffer)) > 0; ) {
                out.append(buffer, 0, l);
            }
            reader.close();
            jsBundleStr = out.toString();
        } catch (IOException e) {
            Log.w(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
        }
        return jsBundleStr;
    }

    /**
     * Convert url to file path by dropping the first "/" of its path.
     *
     * @param uri Uri.
     * @return The path of the file.
     */
    private static String assembleFilePath(final Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return "";
        }
        String path = uri.getPath();
        // Only the first slash is removed wherever it sits: "/a/b.js" gives "a/b.js", but "a/b.js"
        // would give "ab.js".
        return path.replaceFirst("/", "");
    }
}
