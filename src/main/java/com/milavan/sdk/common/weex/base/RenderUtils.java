/*
 * Loads Weex JavaScript bundles into a WXSDKInstance, either from a local file or by URL. The
 * local variants turn pageUrl into a path with assembleFilePath, read the whole file with
 * loadLocalFile and hand the text to instance.render, while renderPageByURL passes pageUrl to
 * instance.renderByUrl. Every entry point first makes sure renderOption has a "bundleUrl" entry,
 * with pageUrl as the default.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * render 工具类，提供了本地加载和远程加载。
 */
public class RenderUtils {
    private static final String TAG = "WeexRender";

    /**
     * default<br>
     * 使用本地资源加载wxjs
     *
     * @param instance    WXSDKInstance
     * @param pageName    WXSDKInstance的唯一标识符
     * @param pageUrl     cn预制的pageUrl
     * @param renderOption renderOption renderOption
     * @param initData    javascript代码中的数据
     * @param WIDTH       Render宽
     * @param HEIGHT      Render高
     * @param flag        渲染策略
     */
    public static void renderWXJSByLocal(WXSDKInstance instance, String pageName, String pageUrl, Map<String, Object> renderOption, String initData, int WIDTH, int HEIGHT, WXRenderStrategy flag) {
        // A null option map is replaced by a fresh one, so a caller's map is only changed when one
        // is passed in.
        if (renderOption == null) {
            renderOption = new HashMap<>();
        }
        if(!renderOption.containsKey("bundleUrl")){
            renderOption.put("bundleUrl",pageUrl);
        }
        Uri uri = Uri.parse(pageUrl);
        // Rendering is skipped without any error when the instance has no context.
        Context cxt = instance.getContext();
        if (uri != null && cxt != null) {
            String path = assembleFilePath(uri);
            String js = loadLocalFile(path, cxt);
            // js may be an empty string if the file could not be read, and render is still called
            // with it.
            instance.render(pageName, js, renderOption, initData, WIDTH, HEIGHT, flag);
        }
    }

    /**
     * 加载本地weex扯单页面
     *
     * @param instance WXSDKInstance
     * @param pageName WXSDKInstance的唯一标识符
     * @param context  Activity
     * @param pageUrl  cn预制的pageUrl
     */
    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity context, String pageUrl) {
        renderPageByLocal(instance, pageName, context, pageUrl, null);
    }

    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity context, String pageUrl, Map<String, Object> renderOption) {
        if (renderOption == null) {
            renderOption = new HashMap<>();
        }
        if(!renderOption.containsKey("bundleUrl")){
            renderOption.put("bundleUrl",pageUrl);
        }
        Uri uri = Uri.parse(pageUrl);
        if (uri != null && context != null) {
        String path = assembleFilePath(uri);
        String js = loadLocalFile(path, context);
        // Width and height come from the activity's display, so the page renders at screen size
        // with APPEND_ASYNC.
        final int screenWidth = ScreenUtils.getDisplayWidth(context);
        final int screenHeight = ScreenUtils.getDisplayHeight(context);
        instance.render(pageName, js, renderOption, null,
                screenWidth, screenHeight, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * 加载远程weex单页面
     *
     * @param instance WXSDKInstance
     * @param pageName WXSDKInstance的唯一标识符
     * @param context  Activity
     * @param pageUrl  Url
     */
    public static void renderPageByURL(WXSDKInstance instance, String pageName, AppCompatActivity context, String pageUrl) {
        renderPageByURL(instance, pageName, context, pageUrl, null);
    }

    public static void renderPageByURL(WXSDKInstance instance, String pageName, AppCompatActivity context, String pageUrl, Map<String, Object> renderOption) {
        if (renderOption == null) {
            renderOption = new HashMap<>();
        }
        if(!renderOption.containsKey("bundleUrl")){
            renderOption.put("bundleUrl",pageUrl);
        }
        // The Weex instance fetches the bundle from pageUrl itself, so no local file is read on
        // this path.
        instance.renderByUrl(pageName, pageUrl, renderOption, null,
                ScreenUtils.getDisplayWidth(context), ScreenUtils.getDisplayHeight(context),
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Returns null when path or context is null, an empty string when opening or reading fails,
     * and otherwise the full file text; context is only checked for null.
     */
    private static String loadLocalFile(String filePath, Context context) {
        if (filePath == null || context == null) {
            return null;
        }
        //使用流将文件读取到内存
        String jsCotent = "";
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            // available() is only a capacity hint, and the loop below reads to the end of the
            // stream regardless.
            StringBuilder out = new StringBuilder(in.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[2048];
            int c;
            // read returns -1 at the end of the stream, which ends the loop; chunks of up to 2048
            // chars are appended in order.
            while ((c = reader.read(buffer)) > 0) {
                out.append(buffer, 0, c);
            }
            // Closing the reader also closes in, and the finally block closes in a second time,
            // which a FileInputStream tolerates.
            reader.close();
            jsCotent = out.toString();
        } catch (IOException e) {
            Log.e(TAG,e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException io) {
                Log.e(TAG,io);
            }
        }
        return jsCotent;
    }

    /**
     * Removes the first "/" of the URI path, so "/dist/a.js" becomes "dist/a.js"; a URI without a
     * path yields "", which FileInputStream cannot open.
     */
    private static String assembleFilePath(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            String url = uri.getPath().replaceFirst("/", "");
            return url;
        } else {
            return "";
        }
    }
}
