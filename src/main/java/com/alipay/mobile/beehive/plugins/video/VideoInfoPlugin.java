/*
 * Serves two JavaScript bridge actions for H5 pages: getting a poster frame from a video source,
 * and queuing a video for preloading. handleEvent rejects events whose target is not an H5Page,
 * then onActionCalled picks a branch by action name. Both branches first let DefinitionUtils
 * replace src with the default definition's url. The poster branch finds a cache directory, then
 * getPosterFromVideo runs on an IO executor and chooses a loader by the shape of src. Loader
 * callbacks end in saveFileAndNotifyJS or notifyJsFail, and saved posters are named by an MD5 hex
 * of src, so a later call for the same src is answered from that file.
 */
package com.alipay.mobile.beehive.plugins.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.base.definition.DefinitionUtils;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Actions reach handleEvent only after onPrepare has added them to the filter. One image loader
 * and one preload manager per instance are shared by every call made on it.
 */
public class VideoInfoPlugin extends H5SimplePlugin {
    private static final String TAG = "VideoInfoPlugin";

    /**
     * The names JavaScript uses to call the bridge; onPrepare subscribes to exactly these two and
     * onActionCalled compares the incoming action against them.
     */
    private static final String ACTION_GET_ONE_FRAME = "getPosterFromVideoUrl";
    private static final String ACTION_PRELOAD_WITH_SRC = "preloadWithSrc";

    /**
     * Keys read from the event params (src, definition, extra-info), plus the key under which
     * notifySuccess returns the poster url.
     */
    private static final String ATTR_IN_SRC = "src";
    private static final String ATTR_OUT_FRAME_PATH = "apFilePath";
    private static final String ATTR_DEFINITION = "definition";
    private static final String ATTR_EXTRAINFO = "extra-info";

    /**
     * Values for the error field written by notifyJsFail: -1 when src is empty or has the wrong
     * form, -2 for every failure inside the plugin or the services it calls.
     */
    private static final String ERROR_INVALID_PARAM = "-1";
    private static final String ERROR_INTERNAL_EXCEPTION = "-2";

    /**
     * Serves every frame request; each listener passed to it captures its own save path and bridge
     * context, so each callback can answer its own request.
     */
    private BeeImageLoader mImageLoader = new BeeImageLoader("beehive");
    /**
     * Receives every preloadWithSrc request once its src has been resolved; created once per
     * plugin instance.
     */
    private PreloadManager mPreloadManager = new PreloadManager(100);

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Subscribing here is what routes these actions to handleEvent; an action that is not
        // added never reaches it.
        filter.addAction(ACTION_GET_ONE_FRAME);
        filter.addAction(ACTION_PRELOAD_WITH_SRC);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        // Only events whose target is a page are served; any other target gets INVALID_PARAM
        // through sendError, and true is returned so the event counts as handled.
        if (!(event.getTarget() instanceof H5Page)) {
            LogUtils.e(TAG, "not from h5 page.");
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        LogUtils.e(TAG, "onActionCalled:" + action);

        // onActionCalled returns true on every path, so each registered action counts as handled
        // even when it sent a failure result.
        return onActionCalled(action, event, context);
    }

    private boolean onActionCalled(String action, H5Event event, H5BridgeContext context) {
        LogUtils.info(TAG, "onActionCalled, action=" + action + ", event=" + event);

        // Poster branch: a writable cache directory is resolved first, because the result JPEG
        // needs a location before any loading starts.
        if (TextUtils.equals(ACTION_GET_ONE_FRAME, action)) {
            String src=event.getParam().getString(ATTR_IN_SRC);
            //  通过ExternalCacheDir获取的可能为null。
            String tempPath = null;
            // Prefers the external cache dir and falls back to the internal one when the external
            // one is null, missing or not a directory; any exception here leaves tempPath null.
            try {
                Context applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
                if (applicationContext != null) {
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    if (externalCacheDir == null || !externalCacheDir.exists() || !externalCacheDir.isDirectory()) {
                        externalCacheDir = applicationContext.getCacheDir();
                    }
                    if (externalCacheDir != null) {
                        tempPath = externalCacheDir.getAbsolutePath();
                    }
                }
            } catch (Exception exception) {
                LogUtils.printException(TAG, exception);
            }
            LogUtils.info(TAG, "onActionCalled, tempPath=" + tempPath);

            // Without a directory there is no save path, so the call fails with -2 before src is
            // even checked.
            if(TextUtils.isEmpty(tempPath)) {
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Cannot find tempPath", context);
                return true;
            }

            // Uses the same definition value 3 that the preload branch defaults to; when parsing
            // gives no info, or a default definition with an empty url, the original src is kept.
            DefinitionInfo definitionInfo = DefinitionUtils.parseUserInfo(src, 3);
            if(definitionInfo != null) {
                Definition defaultDefinition = definitionInfo.getDefaultDefinition();
                if(defaultDefinition != null && !TextUtils.isEmpty(defaultDefinition.url)) {
                    src = defaultDefinition.url;
                }
            }

            getPosterFromVideo(context, src, tempPath);

        } else if (TextUtils.equals(ACTION_PRELOAD_WITH_SRC, action)){
            // Preloading can be switched off by config: an empty value or exactly "false" answers
            // success false and queues nothing; any other value, including the default "true",
            // continues.
            String beevideo_preload = ConfigUtils.getConfigValue("beevideo_preload", "true");
            if(TextUtils.isEmpty(beevideo_preload) || "false".equals(beevideo_preload)) {
                JSONObject params=new JSONObject();
                params.put("success", false);
                LogUtils.info(TAG, "preloadSrc, config=false, sendBridgeResult, json=" + params.toJSONString());
                context.sendBridgeResult(params);
                return true;
            }

            String src = event.getParam().getString(ATTR_IN_SRC);
            // A missing definition param falls back to 3, the value the poster branch always uses.
            Integer definitionId = event.getParam().getInteger(ATTR_DEFINITION);
            int definition = (definitionId != null) ? definitionId : 3;
            JSONObject extraInfo = event.getParam().getJSONObject(ATTR_EXTRAINFO);
            H5Page h5Page = event.getH5page();
            // appId stays an empty string when the event carries no page; otherwise it comes from
            // the page params.
            String appId = "";
            if(h5Page != null) {
                appId = H5Utils.getString(h5Page.getParams(), "appId");
            }

            DefinitionInfo definitionInfo = DefinitionUtils.parseUserInfo(src, definition);
            if(definitionInfo != null) {
                LogUtils.info(TAG, "onActionCalled, definitionInfo=" + definitionInfo);
                Definition defaultDefinition = definitionInfo.getDefaultDefinition();
                if(defaultDefinition != null && !TextUtils.isEmpty(defaultDefinition.url)) {
                    src = defaultDefinition.url;
                }
            }

            // This branch sends no bridge result itself; the context is handed to addTask together
            // with the resolved src, definition, extra info and appId.
            mPreloadManager.addTask(src, definition, extraInfo, appId, context);
        }
        // Actions matching neither branch also return true with no result, though onPrepare
        // registers only the two handled above.
        return true;
    }

    private void getPosterFromVideo(final H5BridgeContext c, final String src, final String tempPath) {
        LogUtils.info(TAG, "getPosterFromVideo, src=" + src + ", tempPath=" + tempPath);

        // An empty src is rejected here, on the calling thread, before any executor is acquired.
        if(TextUtils.isEmpty(src)) {
            notifyJsFail(ERROR_INVALID_PARAM, "Param Error: src is null!", c);
            return;
        }

        // Frame loading and file writing run on the shared IO pool instead of the bridge thread; a
        // null executor fails the call with -2.
        TaskScheduleService scheduleService = getServiceByInterface(TaskScheduleService.class);
        ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        if (executor == null) {
            LoggerFactory.getTraceLogger().warn("beehive", "获取线程池失败");
            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Internal Error: acquireExecutor failed!", c);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String videoUrl="";
                    // The poster for a given src always maps to tempPath/<md5(src)>.jpg, so two
                    // calls with the same src string read and write the same file.
                    String savePath = tempPath + "/" + md5(src) + ".jpg";
                    LogUtils.info(TAG, "getPosterFromVideo, savePath=" + savePath);

                    File file = new File(savePath);
                    // An existing file is used as-is, with no check of age or content, and is
                    // turned into a local id and then a page-usable url instead of being loaded
                    // again.
                    if (file.exists()) { // 缓存有效
                        LogUtils.e(TAG, "getPosterFromVideo, cache valid");
                        String localId = encodeToLocalId(savePath);
                        LogUtils.info(TAG, "getPosterFromVideo, localId=" + localId);
                        String apFilePath = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                        LogUtils.info(TAG, "getPosterFromVideo, localIdToUrl=" + apFilePath);
                        notifySuccess(c, apFilePath);
                        return;
                    }

                    if(src.startsWith("https://resource/")) {
                        LogUtils.info(TAG, "getPosterFromVideo, local resource, videoId=" + src);

                        // replace removes every occurrence of the prefix, not only the leading
                        // one.
                        String videoId = src.replace("https://resource/", "");

                        if (TextUtils.isEmpty(videoId)) {
                            notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", c);
                        } else {
                            // Without the .video suffix the request fails with -1. replace strips
                            // every ".video" occurrence, so a.video.video becomes a, and an id
                            // that is only ".video" ends up empty and fails with -1.
                            if (videoId.endsWith(".video")) {
                                videoId = videoId.replace(".video", "");
                                LogUtils.info(TAG, "getPosterFromVideo, after trim, videoPath=" + videoId);

                                if (TextUtils.isEmpty(videoId)) {
                                    notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", c);
                                } else {
                                    // apml ids are decoded to a file path, first in this process
                                    // and then through decodeToPathIPC when the first result is
                                    // empty or equal to the id, which the code treats as not
                                    // decoded.
                                    if(videoId.startsWith("apml")) {
                                        String path = decodeToPath(videoId);
                                        LogUtils.info(TAG, "getPosterFromVideo, decodeToPath, path=" + path);
                                        if (TextUtils.isEmpty(path) || videoId.equals(path)) {
                                            path = decodeToPathIPC(videoId);
                                            LogUtils.e(TAG, "getPosterFromVideo, call ipc, path=" + path);
                                        }
                                        if(!TextUtils.isEmpty(path) && path.startsWith("file://")) {
                                            path = path.replace("file://", "");
                                        }
                                        if(!TextUtils.isEmpty(path)) {
                                            loadBmpFromUrl(path, savePath, c);
                                        } else {
                                            // 获取本地文件路径失败，返回内部错误。
                                            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：decodeToPath return null!", c);
                                        }
                                    } else if (videoId.contains("|")) {
                                        // Ids containing a pipe are cut after the first pipe and
                                        // only the rest is loaded, e.g. x|abc|d gives abc|d.
                                        String realVideoId = videoId.substring(videoId.indexOf("|") + 1);
                                        LogUtils.info(TAG, "getPosterFromVideo, is localId, videoPath=" + realVideoId);

                                        // Success saves the frame and answers with its url;
                                        // failure logs the exception and answers -2.
                                        mImageLoader.loadFrameFromJungleId(realVideoId, new BeeImageLoader.ILoadListener() {
                                            @Override
                                            public void onLoadSuccess(String key, Bitmap bitmap) {
                                                LogUtils.info(TAG, "getPosterFromVideo, loadFrameFromJungleId success");

                                                saveFileAndNotifyJS(bitmap, savePath, c);
                                            }

                                            @Override
                                            public void onLoadFailed(int i, Exception e) {
                                                LogUtils.printException(TAG, e);
                                                // 加载图片失败
                                                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：loadFrameFromJungleId 失败", c);
                                            }
                                        });
                                    } else {
                                        // Any other id is turned into a loadable url by buildUrl;
                                        // an empty url answers -2 and a missing service also
                                        // answers -2.
                                        MultimediaVideoService multimediaVideoService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
                                        if (multimediaVideoService != null) {
                                            try {
                                                String url = multimediaVideoService.buildUrl(videoId, null);
                                                LogUtils.info(TAG, "getPosterFromVideo, call buildUrl, url=" + url);
                                                if (!TextUtils.isEmpty(url)) {
                                                    loadBmpFromUrl(url, savePath, c);
                                                } else {
                                                    // 通过videoId获取本地文件路径失败，返回内部错误。
                                                    notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：buildUrl返回异常", c);
                                                }
                                            } catch (Exception exception) {
                                                LogUtils.printException(TAG, exception);
                                            }
                                        } else {
                                            // 获取服务失败
                                            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取MultiMediaVideoService失败", c);
                                        }
                                    }
                                }
                            } else {
                                notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", c);
                            }
                        }
                    } else if(src.startsWith("http") || src.startsWith("rtmp") || src.startsWith("/") || src.startsWith("file://") || src.startsWith("content://")) {
                        if(src.startsWith("file://")) {
                            videoUrl = src.replace("file://", "");
                        } else {
                            videoUrl = src;
                        }
                        LogUtils.info(TAG, "getPosterFromVideo, can play directly, videoPath=" + videoUrl);
                        loadBmpFromUrl(videoUrl, savePath, c);
                    } else {
                        // Everything else is treated as an id for loadFrameFromUps, called with an
                        // empty second argument; a failed load answers -2.
                        LogUtils.info(TAG, "getPosterFromVideo, doUpsRequest");
                        LauncherApplicationAgent.getInstance().getBaseContext();
                        mImageLoader.loadFrameFromUps(src, "", new BeeImageLoader.ILoadListener() {
                            @Override
                            public void onLoadSuccess(String key, Bitmap bitmap) {
                                // A null or recycled bitmap is skipped, so saveFileAndNotifyJS
                                // only ever receives a usable frame from this listener.
                                if(bitmap != null && !bitmap.isRecycled()) {
                                    LogUtils.info(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                                    saveFileAndNotifyJS(bitmap, savePath, c);
                                }
                            }

                            @Override
                            public void onLoadFailed(int i, Exception e) {
                                LogUtils.d(TAG, "");
                                // ups请求失败
                                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：Ups获取首帧图异常", c);
                            }
                        });
                    }
                } catch (Exception exception) {
                    // Any exception thrown while choosing or starting a loader, such as a failing
                    // md5 or file check, is logged and answered with -2.
                    LogUtils.printException(TAG, exception);
                    // 异常
                    notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", c);
                }
            }
        });
    }

    /**
     * Shared by the apml, buildUrl and direct-source paths. On success the frame is saved and
     * answered through saveFileAndNotifyJS; on failure -2 is answered with the code and exception
     * logged.
     */
    private void loadBmpFromUrl(String url, final String savePath, final H5BridgeContext c) {
        LogUtils.info(TAG, "loadBmpFromUrl, url=" + url);
        mImageLoader.loadFrameFromUrl(url, new BeeImageLoader.ILoadListener() {
            @Override
            public void onLoadSuccess(String key, Bitmap bitmap) {
                // Only a bitmap that exists and is not recycled is compressed; writing a recycled
                // bitmap to JPEG is not possible.
                if(bitmap != null && !bitmap.isRecycled()) {
                    LogUtils.info(TAG, "loadFrameFromUrl success, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    saveFileAndNotifyJS(bitmap, savePath, c);
                }
            }

            @Override
            public void onLoadFailed(int i, Exception e) {
                LogUtils.d(TAG, "loadBmpFromUrl failed, code=" + i + ", e=" + e);
                // 异常
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", c);
            }
        });
    }

    /**
     * Looks up the tool service in this process's micro application context. Being protected, it
     * can be overridden by a subclass to change the first decoding attempt made for apml ids.
     */
    protected String decodeToPath(String videoId){
        APMToolService apmToolService = getServiceByInterface(APMToolService.class);
        String path = apmToolService.decodeToPath(videoId);
        return path;
    }

    /**
     * 进程间调用H5IpcServer里的decodeToPath
     */
    private String decodeToPathIPC(String videoId){
        // In the tiny-app process the lookup goes through the H5IpcServer proxy, and any Throwable
        // from it is logged and yields null; outside it, APMToolService is called directly. Every
        // failure returns null, which the caller answers with -2.
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if(h5EventHandlerService != null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if(h5IpcServer != null){
                        return h5IpcServer.decodeToPath(videoId);
                    }
                } catch (Throwable throwable) {
                    LogUtils.printException(TAG, throwable);
                }
            }
        } else {
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if (apmToolService != null) {
                String path = apmToolService.decodeToPath(videoId);
                LogUtils.info(TAG, "localId :" + videoId + " path:" + path);
                return path;
            } else {
                LogUtils.d(TAG, "apmToolService ==null ");
            }
        }
        return null;
    }

    private String encodeToLocalId(String path){
        // Works the same way as decodeToPathIPC, in the opposite direction. Used on both the
        // cache-hit and freshly-saved paths; a null result is passed unchanged to localIdToUrl.
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if(h5EventHandlerService != null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if(h5IpcServer != null){
                        String localId = h5IpcServer.encodeToLocalId(path);
                        LogUtils.info(TAG, "encodeToLocalId by IPC, localId :" + localId + " path:" + path);
                        return localId;

                    }
                } catch (Throwable throwable) {
                    LogUtils.printException(TAG, throwable);
                }

            }
        } else {
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if (apmToolService != null) {
                String localId = apmToolService.encodeToLocalId(path);
                LogUtils.info(TAG, "encodeToLocalId, localId :" + localId + " path:" + path);
                return localId;
            } else {
                LogUtils.d(TAG, "apmToolService ==null ");
            }
        }
        return null;
    }

    /**
     * Replaces any file at savePath with the bitmap as JPEG at quality 90, then answers with the
     * url built from the file's local id.
     */
    private void saveFileAndNotifyJS(Bitmap bitmap, String savePath, H5BridgeContext c) {
        if(bitmap != null) {
            LogUtils.info(TAG, "saveFileAndNotifyJS, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            File file = new File(savePath);
            // The old file is deleted first so a cached poster for this src is fully replaced by
            // the new frame.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = null;
            // Only failing to open the stream answers -2 and returns early. The stream is flushed
            // and closed in finally before the local id is derived, so the file is complete by the
            // time JavaScript receives its url.
            try {
                // bitmap --> local file
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                LogUtils.printException(TAG, e);
                // 保存文件失败
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Save Bitmap failed", c);
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.printException(TAG, e);
                    }
                }
            }

            // The same save path goes through the same local id and url conversion as a cache hit,
            // so both paths return the same kind of url.
            String localId = encodeToLocalId(savePath);
            LogUtils.info(TAG, "saveFileAndNotifyJS, localId=" + localId);
            String apFilePath = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
            LogUtils.info(TAG, "saveFileAndNotifyJS, localIdToUrl=" + apFilePath);
            notifySuccess(c, apFilePath);
        } else {
            LogUtils.d(TAG, "saveFileAndNotifyJS, bitmap is null!");
            // Reached when a listener passes a null bitmap; answered with -2 even though the
            // message names a parameter error.
            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Param Error: invalid param", c);
        }
    }

    private void notifySuccess(H5BridgeContext c, String apFilePath) {
        // Success result: success true plus apFilePath holding the image url.
        JSONObject params=new JSONObject();
        params.put("success", true);
        params.put(ATTR_OUT_FRAME_PATH, apFilePath);
        LogUtils.info(TAG, "notifySuccess, sendBridgeResult, json=" + params.toJSONString());
        c.sendBridgeResult(params);
    }

    private void notifyJsFail(String error, String msg, H5BridgeContext c) {
        // Failure result: success false, an error code and a message, sent through
        // sendBridgeResult like the success result, so these paths give JavaScript one object
        // shape for both outcomes.
        JSONObject params=new JSONObject();
        params.put("success", false);
        params.put("error", error);
        params.put("errorMessage", msg);
        LogUtils.info(TAG, "notifyJsFail, sendBridgeResult, json=" + params.toJSONString());
        c.sendBridgeResult(params);
    }

    /**
     * Returns whatever the micro application context finds under the interface's fully qualified
     * class name, cast unchecked to the caller's target type.
     */
    private static <T> T getServiceByInterface(Class interFaceClass) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(interFaceClass.getName());
    }

    /**
     * Hex digest of src's bytes in the platform default charset, used as the poster file name. If
     * MD5 is unavailable, src itself is returned and becomes the name.
     */
    private String md5(String src){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] byteDigest = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < byteDigest.length; offset++) {
                i = byteDigest[offset];
                // Signed bytes are shifted into 0..255 before hex conversion, with no zero
                // padding: byte -1 gives ff and byte 10 gives a, so the name can be shorter than
                // 32 characters.
                if (i < 0)
                    i += 256;
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printException(TAG, e);
        }
        return src;
    }
}
