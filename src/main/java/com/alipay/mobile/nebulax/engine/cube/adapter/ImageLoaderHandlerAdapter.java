/*
 * Loads images for Cube pages and delivers each result at most once to the platform's
 * LoadImageListener. loadImage resolves the url, tries a bundled Android drawable, then the
 * NXImageLoader cache, and otherwise queues a background task that tries the page's resource load
 * extension and then the remote loader. pendingTasks ties these paths to cancel: an entry exists
 * from the moment a task id is issued until deliverBitmap, deliverFailure or cancel removes it,
 * and only a delivery that removes it reaches the listener. Images decoded from a resource are
 * written back to the cache under the key used for lookup.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoadParams;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.handler.ICKImageHandler;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImageLoaderHandlerAdapter implements ICKImageHandler {
    private static String logTag = NXUtils.LOG_TAG + ":ImageLoaderHandlerAdapter";
    /**
     * Memoizes removeUrlDotSegments per raw url, so repeated loads of the same image skip that
     * work.
     */
    private Map<String, String> resolvedUrls = new ConcurrentHashMap<>();
    /**
     * Maps each task id to the remote loader's task id; the empty string is a placeholder meaning
     * no remote load has started yet, which is why cancel and the background task test for
     * emptiness.
     */
    private Map<String, String> pendingTasks = new ConcurrentHashMap<>();
    /**
     * Starts at 1 and is incremented before use, so the first id issued is "nebula_2".
     */
    private AtomicLong taskCounter = new AtomicLong(1);
    /**
     * Read once when the adapter is created; when it is null, loadImage returns an empty id
     * without calling the listener.
     */
    private NXImageLoader imageLoader = RVProxy.get(NXImageLoader.class);

    @Override
    public String loadImage(final String url, int reqWidth, int reqHeight, Map<String, Object> params, final LoadImageListener listener) {
        long beginTime = SystemClock.elapsedRealtime();
        RVLogger.d(logTag, "cube loadImage url "+url+" width: " +reqWidth+ " height: " +reqHeight);
        if (imageLoader == null) {
            RVLogger.e(logTag, "NXImageLoaderProxy is null ,loadImage faild url=" + url);
            return "";
        }
        String appInstanceId = null, pageInstanceId = null;
        final String resolvedUrl;
        if (params != null) {
            appInstanceId = (String) params.get("PARAM_KEY_APP_INSTANCE");
            pageInstanceId = (String) params.get("PARAM_KEY_PAGE_INSTANCE");
        }
        if (resolvedUrls.get(url) == null) {
            resolvedUrl = CubeUtils.removeUrlDotSegments(url);
            resolvedUrls.put(url, resolvedUrl);
        } else {
            resolvedUrl = resolvedUrls.get(url);
        }
        if (!TextUtils.isEmpty(appInstanceId)) {
            appInstanceId = AntCube.wrapAppId(appInstanceId);
        }
        // Without an engine, cacheKey stays null, appId stays empty, render stays null and the url
        // is not joined to a host.
        String cacheKey = null, appId = "";
        RVEngine engine = CubeUtils.getTargetEngine(appInstanceId);
        Render render = null;
        String onlineUrl = resolvedUrl;
        if (engine != null) {
            Bundle startParams = engine.getStartParams();
            String appVersion = H5Utils.getString(startParams, "appVersion");
            appId = engine.getAppId();
            // Relative urls get an absolute address from "onlineHost" and a cache key of the form
            // appId_appVersion_onlineUrl, so the same relative path in different apps or versions
            // does not share a cached bitmap; online urls use the resolved url itself as the key.
            if (!CubeUtils.isOnlineUrl(resolvedUrl)) {
                String onlineHost = BundleUtils.getString(startParams, "onlineHost");
                onlineUrl = CubeUtils.connectUrl(onlineHost, resolvedUrl);
                cacheKey = buildCacheKey(appId, appVersion, onlineUrl);
            } else {
                cacheKey = resolvedUrl;
            }
            // The page instance id selects the render whose page node scopes the resource lookup
            // in tryLoadFromPackage.
            render = engine.getEngineRouter().getRenderById(pageInstanceId);
        }
        RVLogger.d(logTag, "cube loadImage targetUrl "+onlineUrl);

        final String taskId = "nebula_" + taskCounter.addAndGet(1);
        // The placeholder must be present before any delivery path runs, because deliverBitmap and
        // deliverFailure notify the listener only when they remove an existing entry.
        pendingTasks.put(taskId, "");

        //先走自定义实现，加载APK中内置的资源图片
        if (loadFromResource(taskId, url, listener)) {
            // The bundled-resource check reads the raw url rather than the resolved one, and on
            // success the listener has already been called before the task id is returned.
            RVLogger.d(logTag, "cubeloadimage loadImageFromResource url " + url+" cost: "+(SystemClock.elapsedRealtime() - beginTime));
            return taskId;
        }

        Bitmap bitmap = imageLoader.getCacheBitmap(cacheKey, reqWidth, reqHeight);
        if (bitmap != null) {
            this.deliverBitmap(taskId, bitmap, listener);
            RVLogger.d(logTag, "cubeloadimage loadImage loadFromCache url " + url+" cost: "+(SystemClock.elapsedRealtime() - beginTime));
            // An empty id is returned after a cache hit because the entry was already removed
            // during delivery and there is nothing left to cancel.
            return "";
        }

        // The task id is returned before loading finishes; the listener is called later from the
        // NORMAL executor or from the remote loader's callback.
        loadImageInBackground(taskId, onlineUrl, cacheKey, reqWidth, reqHeight, render, params, listener, appId);
        RVLogger.d(logTag, "cubeloadimage loadImage async load cost: url "+url+" cost:"+(SystemClock.elapsedRealtime() - beginTime));
        return taskId;
    }

    private void loadImageInBackground(final String taskId, final String targetUrl, final String cacheKey,
                                       final int reqWidth, final int reqHeight, final Render render,
                                       final Map<String, Object> params, final LoadImageListener listener, final String appId) {
        TaskControlManager.getInstance().start();
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                //优先尝试从离线包中加载
                if (tryLoadFromPackage(taskId, targetUrl, cacheKey, reqWidth, reqHeight, render, listener)) return;
                // Checking the entry here lets a cancel that arrived during the resource lookup
                // skip the network load entirely.
                if (pendingTasks.get(taskId) != null) {
                    RVLogger.d(logTag, "cube loadImage loadFromNetwork" + targetUrl);
                    String loadTaskId = loadRemoteImage(taskId, targetUrl, reqWidth, reqHeight, params, listener, appId);
                    // Replaces the empty placeholder so cancel can pass it on. If the entry is already
                    // gone (cancelled or finished), the loader task is cancelled instead.
                    if (!TextUtils.isEmpty(loadTaskId) && !pendingTasks.replace(taskId, "", loadTaskId)) {
                        imageLoader.cancel(loadTaskId);
                    }
                } else {
                    RVLogger.d(logTag, "cube loadImage canceled");
                }
            }
        });
        TaskControlManager.getInstance().end();
    }

    /**
     * Returns true whenever the page's resource load extension finds a resource, even if decoding
     * then fails, so a failed decode is reported to the listener and not retried over the network;
     * without a render it returns false at once.
     */
    private boolean tryLoadFromPackage(String taskId, String targetUrl, String cacheKey, int reqWidth, int reqHeight, Render render, LoadImageListener listener) {
        if (render != null) {
            long beginTime = SystemClock.elapsedRealtime();
            ResourceLoadContext loadContext = ResourceLoadContext.newBuilder().sourceNode(render.getPage())
                    .uri(Uri.parse(targetUrl)).originUrl(targetUrl).build();
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class)
                    .node(render.getPage()).create();
            Resource resource = resourceLoadPoint.load(loadContext);
            RVLogger.d(logTag, "NXImageLoaderProxy  ,loadImage from pkg url=" + targetUrl+" cost: "+(SystemClock.elapsedRealtime() - beginTime));
            if (resource != null) {
                // Urls ending in ".ahp" go to the NXImageLoader AHP decoder; anything else goes
                // through BitmapFactory.
                if (targetUrl.endsWith(".ahp")) {
                    decodeAhpImage(resource.getStream(), taskId, targetUrl, cacheKey, reqWidth, reqHeight, listener);
                } else {
                    RVLogger.d(logTag, "NXImageLoaderProxy  ,loadImage from pkg url=" + targetUrl);
                    decodeImageStream(taskId, cacheKey, targetUrl, reqWidth, reqHeight, resource.getStream(), listener);
                }
                return true;
            }
        }
        return false;
    }

    private void decodeAhpImage(InputStream inputStream, String taskId, String targetUrl, String cacheKey, int reqWidth, int reqHeight, LoadImageListener listener) {
        Bitmap bitmap = RVProxy.get(NXImageLoader.class).getAhpBitmap(inputStream, reqWidth, reqHeight);
        if (bitmap != null) {
            RVLogger.d(logTag, "load ahp Image from pkg decode success url=" + targetUrl);
            this.deliverBitmap(taskId, bitmap, listener);
            // The bitmap is cached under the lookup key and requested size even when an earlier
            // cancel made delivery a no-op.
            imageLoader.saveCacheBitmap(cacheKey, bitmap, reqWidth, reqHeight);
        } else {
            RVLogger.d(logTag, "decode ahp image fail: " + targetUrl);
            deliverFailure(taskId, new Exception("local ahp image decode fail"), listener);
        }
    }

    private void decodeImageStream(String taskId, String cacheKey, String targetUrl, int reqWidth, int reqHeight, InputStream inputStream, LoadImageListener listener) {
        Bitmap bitmap;
        byte[] bytes = IOUtils.readToByte(inputStream);
        // An empty byte array is treated as a read failure and reported without attempting a
        // decode.
        if (bytes.length == 0) {
            deliverFailure(taskId, new Exception("local image inputstream convert to byte array error"), listener);
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 仅解析出大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // BitmapFactory sets these to -1 when the bounds pass cannot read the image, which sends
        // the decode to the plain branch below.
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        RVLogger.d(logTag, targetUrl + " srcWidth : " + srcWidth + " srcHeight: " + srcHeight);
        // A requested side of 0 means use the source side, so 0 x 300 on a 1000 x 800 source
        // becomes 1000 x 300.
        if (reqWidth == 0) {
            reqWidth = srcWidth;
        }
        if (reqHeight == 0) {
            reqHeight = srcHeight;
        }
        // Negative requested sizes or unreadable bounds fall to a full-size decode with no
        // sampling or scaling.
        if (reqWidth > 0 && reqHeight > 0 && srcWidth > 0 && srcHeight > 0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // The factor follows the larger requested side, height on ties: 200 x 300 on a 1000 x
            // 800 source gives 300 / 800 = 0.375, and the sampled bitmap is then scaled to 375 x
            // 300; a factor of 1 or more keeps it as decoded.
            float factor;
            if (reqWidth > reqHeight ) {
                factor = reqWidth *1.0f / srcWidth;
            } else {
                factor = reqHeight *1.0f / srcHeight;
            }
            RVLogger.d(logTag, targetUrl + " decode Bitmap factor : " + factor + " inSampleSize : " + options.inSampleSize);
            if (factor < 1 && bitmap != null) {
                int scaleWidth = (int) Math.ceil(srcWidth * factor);
                int scaleHeight = (int) Math.ceil(srcHeight * factor);
                bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            }
        } else {
            RVLogger.d(logTag, "decode Bitmap inJustDecodeBounds width or height is 0.");
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap != null) {
            RVLogger.d(logTag, "loadImage from pkg decode success url=" + targetUrl);
            this.deliverBitmap(taskId, bitmap, listener);

            // As with AHP images, the cache write does not depend on whether the listener was
            // still waiting.
            imageLoader.saveCacheBitmap(cacheKey, bitmap, reqWidth, reqHeight);
        } else {
            RVLogger.d(logTag, "decode image fail: " + targetUrl);
            deliverFailure(taskId, new Exception("local image decode fail"), listener);
        }
    }

    /**
     * Halves the side picked by the larger requested dimension, height on ties, while it exceeds
     * twice the request, so the sampled side stays at or above the request; for a 1000 x 800
     * source and a 200 x 300 request, 800 > 600 gives 400 and sample size 2, then 400 <= 600
     * stops.
     */
    private int calculateSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int size = srcWidth, reqSize = reqWidth;
        if (reqWidth <= reqHeight) {
            size = srcHeight;
            reqSize = reqHeight;
        }
        while (size > 2 * reqSize) {
            size /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Passes url, app id, size and the platform's raw params to NXImageLoader and returns its task
     * id for cancel; both callbacks go through the pendingTasks gate, so a result arriving after
     * cancel is dropped.
     */
    private String loadRemoteImage(final String taskId, final String url, int reqWidth, int reqHeight, Map<String, Object> params, final LoadImageListener listener, String appId) {
        NXImageLoadParams loadParams = new NXImageLoadParams(url, appId, reqWidth, reqHeight, params);
        return imageLoader.loadImage(loadParams, new NXLoadImageListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                RVLogger.d(logTag, "onBitmapLoaded  url=" + url);
                deliverBitmap(taskId, bitmap, listener);
            }

            @Override
            public void onBitmapFailed(Exception e) {
                RVLogger.e(logTag, "onBitmapFailed  url=" + url, e);
                deliverFailure(taskId, e, listener);
            }
        });
    }

    /**
     * Joins the parts with underscores, so app "A", version "1.0" and url u give "A_1.0_u".
     */
    private String buildCacheKey(String appId, String appVersion, String url) {
        return appId + "_" + appVersion + "_" + url;
    }

    /**
     * The remove works as a once-only gate: the first delivery or cancel for an id wins, and any
     * later one finds nothing and returns silently.
     */
    private void deliverBitmap(String taskId, Bitmap bitmap, LoadImageListener listener) {
        if (pendingTasks.remove(taskId) != null) {
            if (listener != null) {
                listener.onBitmapLoaded(bitmap);
            }
        }
    }

    private void deliverFailure(String taskId, Exception e, LoadImageListener listener) {
        if (pendingTasks.remove(taskId) != null) {
            if (listener != null) {
                listener.onBitmapFailed(e);
            }
        }
    }

    @Override
    public void cancel(String taskId) {
        RVLogger.d(logTag, "cube cancel loadImage taskId=" + taskId);
        NXImageLoader imageLoader = RVProxy.get(NXImageLoader.class);
        // When the loader lookup returns null the method returns before touching pendingTasks, so
        // the task can still deliver its result.
        if (imageLoader == null) {
            RVLogger.d(logTag, "NXImageLoaderProxy is null ,cancel task faild");
            return;
        }
        // Removing the entry first blocks any later delivery; only a non-empty value, meaning a
        // remote load was started, is forwarded to NXImageLoader.
        String loadTaskId = pendingTasks.remove(taskId);
        if (!TextUtils.isEmpty(loadTaskId)) {
            imageLoader.cancel(loadTaskId);
        }
    }

    /**
     * 自定义图片加载实现
     *
     * @param targetUrl 需要加载的资源路径
     * @return true表示已处理图片加载，false则继续原加载逻辑
     */
    private boolean loadFromResource(String taskId, String targetUrl, LoadImageListener listener) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }

        String prefix = "apbundle://resId/";
        if (!targetUrl.startsWith(prefix)) {
            return false;
        }

        // replace strips every occurrence of the prefix, so the prefix followed by 123 leaves
        // "123".
        String id = targetUrl.replace(prefix, "");
        RVLogger.d(logTag, String.format("loadImageFromResource url:%s, id:%s", targetUrl, id));

        try {
            // A non-numeric id, a missing resource or any other exception is logged and ends in
            // false, as does a drawable that is not a BitmapDrawable, so loading continues on the
            // normal path with the task id still pending.
            int resId = Integer.parseInt(id);
            Drawable drawable = H5Environment.getContext().getResources().getDrawable(resId);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                deliverBitmap(taskId, bitmap, listener);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(logTag, "loadImageFromResource url:" + targetUrl + " error.", e);
        }

        return false;
    }
}
