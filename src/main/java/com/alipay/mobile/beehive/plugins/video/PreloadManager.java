/*
 * Queues video preload requests that arrive through H5 bridge calls, and answers each caller's
 * bridge context with a success flag. addTask adds a PreloadTask to a list under that list's lock
 * and posts a message. The HandlerThread callback then takes tasks off the head in arrival order
 * and hands them to preloadSrc. preloadSrc moves the work onto an IO thread pool. There the form
 * of src decides the action: reply at once, resolve a local id, preload a URL through
 * NetCacheSource, or first ask UPS for a play URL. Results of real preloads come back through a
 * PreloadListener made for each task, which also reports the outcome.
 */
package com.alipay.mobile.beehive.plugins.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.beehive.video.utils.UpsUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.uplayer.NetCacheSource;
import com.alipay.uplayer.OnPreLoadDoneListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 视频播放预加载管理器
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";

    /**
     * Error codes that notifyJsFail puts in the "error" field: -1 for a malformed local resource
     * src, -2 when no IO executor can be acquired.
     */
    private static final String ERROR_INVALID_PARAM = "-1";
    private static final String ERROR_INTERNAL_EXCEPTION = "-2";

    /**
     * Bridge context of the most recently dequeued task; only the handler callback writes it.
     */
    private H5BridgeContext mBridgeContext;
    /**
     * Last task taken off the queue by the handler callback.
     */
    private PreloadTask mCurrentTask;

    /**
     * Pending tasks in FIFO order. Every read and write synchronizes on this list, because addTask
     * runs on caller threads while removal runs on the handler thread.
     */
    private List<PreloadTask> mTaskList;
    /**
     * Limit on pending tasks. Once the list holds this many, addTask answers success without
     * queueing anything.
     */
    private int mMaxTaskSize;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public PreloadManager(int maxTaskSize) {
        mTaskList = new LinkedList<PreloadTask>();
        mMaxTaskSize = 100;

        mHandlerThread = new HandlerThread("BeeVideoPreload");
        // Overrides the 100 assigned above, so the argument alone sets the limit. A value of 0 or
        // less makes addTask turn away every task, since size >= limit is then always true.
        mMaxTaskSize = maxTaskSize;

        // getLooper returns null for a thread that has not started, so start must come first.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Takes at most one task per message. addTask posts exactly one message for each
                // task it queues, so messages and queued tasks pair up.
                synchronized (mTaskList) {
                    LogUtils.debug(TAG, "handleMessage, current TaskList Size=" + mTaskList.size());
                    if (mTaskList.size() > 0) {
                        mCurrentTask = mTaskList.get(0);
                        mTaskList.remove(0);
                    }
                }
                
                if (mCurrentTask != null) {
                    // The preload listener is made for this task, so a later message does not
                    // change who receives this preload's result.
                    mBridgeContext = mCurrentTask.bridgeContext;
                    LogUtils.debug(TAG, "handleMessage, call preloadSrc, mCurrentTask=" + mCurrentTask);
                    preloadSrc(mCurrentTask.src, mCurrentTask.definition, mCurrentTask.extra, mBridgeContext, new PreloadListener(mCurrentTask));
                }
                // Returning true marks the message as handled, so the Handler's own handleMessage
                // is not called.
                return true;
            }
        });
    }

    /**
     * The method lock excludes other addTask callers; the list lock is what keeps the handler
     * thread out. Example: with a limit of 2 and two tasks pending, a third call sends
     * {"success":true} to its own bridgeContext at once, and no preload happens for it.
     */
    public synchronized void addTask(String src, int definition, Object extra, String videoId, H5BridgeContext bridgeContext) {
        LogUtils.debug(TAG, "addTask, src=" + src + "， definition=" + definition + ", extra=" + extra + ", bridgeContext=" + bridgeContext);

        synchronized (mTaskList) {
            LogUtils.debug(TAG, "addTask, current TaskList Size=" + mTaskList.size());
            if (mTaskList.size() >= mMaxTaskSize) {
                JSONObject json = new JSONObject();
                json.put("success", true);
                LogUtils.debug(TAG, "preloadSrc, notifySuccess, sendBridgeResult, json=" + json.toJSONString());
                bridgeContext.sendBridgeResult(json);
                return;
            }

            mTaskList.add(new PreloadTask(src, definition, extra, videoId, bridgeContext));
            LogUtils.debug(TAG, "addTask, add into task list, current TaskList Size=" + mTaskList.size());
        }
        // Posted after the list lock is released. The message code 0 carries no meaning; the
        // callback just drains one task.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Hands off to the IO pool, so the handler thread returns at once and the preload result
     * arrives later through preloadListener or the UPS callbacks.
     */
    private void preloadSrc(final String src, final int definition, final Object extra, final H5BridgeContext bridgeContext,
                            final OnPreLoadDoneListener preloadListener) {
        // An empty src returns here with no bridge reply at all.
        if (TextUtils.isEmpty(src)) {
            return;
        }
        LogUtils.debug(TAG, "preloadSrc, src=" + src + ", definition=" + definition + ", extra=" + extra);

        // The schedule service is looked up on every call, and its IO executor runs the branch
        // logic below off the handler thread.
        TaskScheduleService scheduleService = getServiceByInterface(TaskScheduleService.class);
        ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        if (executor == null) {
            LoggerFactory.getTraceLogger().warn("beehive", "获取线程池失败");
            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Internal Error: acquireExecutor failed!", bridgeContext);
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Branch order matters here. This prefix also starts with "http", so it must be
                // tested before the plain http branch.
                if (src.startsWith("https://resource/")) {
                    //这是一个本地视频
                    LogUtils.debug(TAG, "preloadSrc, local resource, videoId=" + src);
                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one.
                    String videoId = src.replace("https://resource/", "");
                    if (TextUtils.isEmpty(videoId)) {
                        notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                        return;
                    }

                    if (videoId.endsWith(".video")) {
                        String path = videoId.replace(".video", "");
                        LogUtils.debug(TAG, "preloadSrc, after trim, videoPath=" + path);

                        if (TextUtils.isEmpty(path)) {
                            notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                            return;
                        }

                        // Ids starting with apml are only resolved, never preloaded. A resolved
                        // path gets a success reply; an unresolved one returns with no reply.
                        if (path.startsWith("apml")) {
                            String localId = path;
                            path = decodeToPath(localId);
                            LogUtils.debug(TAG, "preloadSrc, decodeToPath, path=" + path);
                            // The IPC lookup is tried only when decodeToPath gives no path.
                            if (TextUtils.isEmpty(path)) {
                                path = decodeToPathIPC(localId);
                                LogUtils.info(TAG, "preloadSrc, call ipc, path=" + path);
                            }

                            if (!TextUtils.isEmpty(path)) {
                                JSONObject json = new JSONObject();
                                json.put("success", true);
                                LogUtils.debug(TAG, "preloadSrc, notifySuccess, sendBridgeResult, json=" + json.toJSONString());
                                bridgeContext.sendBridgeResult(json);
                            }
                            return;
                        } else  if (path.contains("|")) { //content部分是具体的本地路径
                            // Keeps the text after the first "|". An empty remainder, as with
                            // "x|", falls to the silent return below.
                            path = path.substring(path.indexOf("|") + 1);
                            LogUtils.debug(TAG, "preloadSrc, is localId, videoPath=" + path);
                        }
                        if (!TextUtils.isEmpty(path)) {
                            NetCacheSource.getInstance().preloadUrl(path, preloadListener);
                        } else {
                            return;
                        }
                    } else {
                        notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                        return;
                    }
                } else if (src.startsWith("/") || src.startsWith("file")) {//本地路径, 有些是以/开头, 有些是以file开头
                    JSONObject json = new JSONObject();
                    json.put("success", true);
                    LogUtils.debug(TAG, "preloadSrc, notifySuccess, sendBridgeResult, json=" + json.toJSONString());
                    bridgeContext.sendBridgeResult(json);
                    return;
                } else if (src.startsWith("rtmp") || src.contains(".m3u")) {
                    //直播不需要做ups请求和预加载
                    JSONObject json = new JSONObject();
                    json.put("success", false);
                    LogUtils.debug(TAG, "preloadSrc, config=false, sendBridgeResult, json=" + json.toJSONString());
                    bridgeContext.sendBridgeResult(json);
                    return;
                } else if (src.startsWith("http")) {
                    //直接就是拼接好了的播放地址，直接预加载
                    NetCacheSource.getInstance().preloadUrl(src, preloadListener);
                } else {
                    //src是videoId, 先通过ups请求获取播放地址
                    String ccode = "01010112";
                    // The default ccode stands unless extra is a JSON object with a non-empty
                    // "ccode" string. Any exception while reading it is swallowed, leaving the
                    // default.
                    try {
                        if (extra != null && extra instanceof JSONObject) {
                            JSONObject ext = (JSONObject) extra;
                            if (ext.containsKey("ccode")) {
                                String codeTemp = ext.getString("ccode");
                                if (!TextUtils.isEmpty(codeTemp)) {
                                    ccode = codeTemp;
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        //读取ccode失败时使用默认值
                    }

                    // UPS turns the video id, ccode and definition into a play URL. An empty URL
                    // or an error replies success false, and only a non-empty URL reaches the
                    // listener.
                    UpsUtils.requestUps(src, ccode, definition, new UpsUtils.IRequestListener() {
                        @Override
                        public void onSuccess(String vid, String url) {
                            LogUtils.debug(TAG, "preloadSrc, onUpsSuccess, vid=" + vid + ", url=" + url);
                            if (!TextUtils.isEmpty(url)) {
                                NetCacheSource.getInstance().preloadUrl(url, preloadListener); //预加载启动
                            } else {
                                JSONObject json = new JSONObject();
                                json.put("success", false);
                                LogUtils.debug(TAG, "preloadSrc, sendBridgeResult, json=" + json.toJSONString());
                                bridgeContext.sendBridgeResult(json);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            final JSONObject json = new JSONObject();
                            json.put("success", false);
                            LogUtils.debug(TAG, "preloadSrc, config=false, sendBridgeResult, json=" + json.toJSONString());
                            bridgeContext.sendBridgeResult(json);
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves a local id through the APMToolService found via the application context. Being
     * protected, it can be overridden.
     */
    protected String decodeToPath(String localId) {
        APMToolService apmToolService = getServiceByInterface(APMToolService.class);
        return apmToolService.decodeToPath(localId);
    }

    /**
     * Second lookup path. Inside the tiny-app process it asks over the H5 IPC proxy; otherwise it
     * calls APMToolService directly. A missing service or a thrown error yields null, which
     * preloadSrc treats as unresolved.
     */
    private String decodeToPathIPC(String localId) {
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        return ipcServer.decodeToPath(localId);
                    }
                } catch (Throwable throwable) {
                    LogUtils.logThrowable(TAG, throwable);
                }
            }
        } else {
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if(apmToolService != null){
                String path = apmToolService.decodeToPath(localId);
                LogUtils.debug(TAG, "localId :" + localId + " path:" + path);
                return path;
            } else {
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }
        return null;
    }

    /**
     * One listener per preload; it answers the bridge context of its own task and reports that
     * task.
     */
    private static final class PreloadListener implements OnPreLoadDoneListener {
        private final PreloadTask task;

        PreloadListener(PreloadTask task) {
            this.task = task;
        }

        @Override
        public void onPreloadSuccess(String playUrl) {
            JSONObject json = new JSONObject();
            json.put("success", true);
            LogUtils.debug(TAG, "onPreloadSuccess, sendBridgeResult, json=" + json.toJSONString());
            // A null context skips the reply, but the report below still runs.
            if (task.bridgeContext != null) {
                task.bridgeContext.sendBridgeResult(json);
            }

            //上报预加载结果
            PreloadReportEvent.reportPreload(task.src, task.videoId, true);
        }

        @Override
        public void onPreloadFail(String playUrl) {
            JSONObject json = new JSONObject();
            json.put("success", false);
            LogUtils.debug(TAG, "onPreloadSuccess, sendBridgeResult, json=" + json.toJSONString());
            if (task.bridgeContext != null) {
                task.bridgeContext.sendBridgeResult(json);
            }
            //上报预加载结果
            PreloadReportEvent.reportPreload(task.src, task.videoId, false);
        }
    }

    /**
     * Failure replies carry an error code and message along with success false, unlike the bare
     * success flag sent elsewhere.
     */
    private void notifyJsFail(String errorCode, String errorMsg, H5BridgeContext bridgeContext) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("error", errorCode);
        json.put("errorMessage", errorMsg);
        LogUtils.debug(TAG, "notifyJsFail, sendBridgeResult, json=" + json.toJSONString());
        bridgeContext.sendBridgeResult(json);
    }

    /**
     * Looks a service up by the full class name of its interface. The result is cast unchecked to
     * whatever type the caller assigns it to.
     */
    private static <T> T getServiceByInterface(Class service) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(service.getName());
    }

    /**
     * Holds the arguments of one addTask call until the handler dequeues it; the listener later
     * reads src, videoId and bridgeContext from it.
     */
    private static final class PreloadTask {
        String src;
        int definition;
        Object extra;
        H5BridgeContext bridgeContext;
        String videoId;

        public PreloadTask(String src, int definition, Object extra, String videoId, H5BridgeContext context) {
            super();
            this.src = src;
            this.definition = definition;
            this.extra = extra;
            this.bridgeContext = context;
            this.videoId = videoId;
        }

        @Override
        public String toString() {
            // videoId is left out of the logged text.
            return "PreloadTask{" +
                    "src='" + src + '\'' +
                    ", definition=" + definition +
                    ", extra=" + extra +
                    ", context=" + bridgeContext +
                    '}';
        }
    }

}
