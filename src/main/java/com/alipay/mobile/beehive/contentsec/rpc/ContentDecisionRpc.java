/*
 * Submits video or audio items to the remote HoloxContentCheckService and reports a pass or reject
 * decision through IDecisionListener. checkVideo and checkAudio each resolve the RPC proxy on
 * first use and cache it in a static field shared by both, then move the blocking clientCheck call
 * onto a TaskScheduleService executor, so the listener is called on that worker thread. Only a
 * successful result with code REJECTED yields isOK false; empty, unsuccessful or unrecognised
 * results and thrown errors all let the content pass, with failCode naming the case. If the proxy
 * cannot be obtained, the methods return without calling the listener.
 */
package com.alipay.mobile.beehive.contentsec.rpc;

import android.text.TextUtils;

import com.alipay.holoxlib.common.shared.model.check.ContentAddressPB;
import com.alipay.holoxlib.common.shared.model.check.ContentPropertyPB;
import com.alipay.infosec.content.service.facade.HoloxContentCheckService;
import com.alipay.infosec.content.service.facade.model.EntryStringContentPropertyPB;
import com.alipay.mobilelbs.rpc.geo.req.EntryStringString;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckEventPB;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckResultPB;
import com.alipay.infosec.content.service.facade.model.MapStringContentPropertyPB;
import com.alipay.mobilelbs.rpc.geo.req.MapStringString;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.squareup.wire.Message;

import java.io.File;
import java.util.LinkedList;
import java.util.UUID;

public class ContentDecisionRpc extends Message {

    /**
     * Lazily filled by checkVideo or checkAudio from RpcService and reused by every later call and
     * by doClientCheck; stays null while the application context or RpcService is unavailable.
     */
    private static HoloxContentCheckService contentCheckService;

    /**
     * In the shown code isSocketTimeout is always passed false, and failCode is one of REJECTED,
     * UNKNOWN resultCode, UNKNOWN Result or EXAMINE.
     */
    public interface IDecisionListener {
        /**
         *  @param isOK true表示视频可播放，false表示审核不通过
         */
        void onDecision(boolean isOK, boolean isSocketTimeout,  String failCode);
    }

    /**
     * Returns immediately; the decision arrives later on an IO executor thread. The vid is not
     * validated and goes straight into the request address.
     */
    public static void checkVideo(final String userId, final String vid, final String appId, final IDecisionListener listener) {
        LogUtils.logError("ContentSecCenter", "callRpc, vid=" + vid + ", appId=" + appId);
        // Looked up on every call; when it is null and no proxy is cached yet, the check below
        // returns early.
        MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (contentCheckService == null && applicationContext != null) {
            RpcService rpcService = (RpcService) applicationContext.findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                contentCheckService = rpcService.getRpcProxy(HoloxContentCheckService.class);
            }
        }
        if (contentCheckService == null) {
            LogUtils.logError("ContentSecCenter", "callRpc, Facade invalid");
            return;
        }

        // Reached only with a cached proxy; video checks run on the IO pool, while checkAudio uses
        // the RPC pool.
        TaskScheduleService taskScheduleService = (TaskScheduleService) applicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                HoloxClientCheckEventPB eventPB = new HoloxClientCheckEventPB();
                // Fixed request metadata for the video scene; appSceneDataId is a fresh random
                // UUID, so each call is submitted as a separate check.
                eventPB.appCode = "middle";
                try {
                    eventPB.appSceneDataId = UUID.randomUUID().toString();
                } catch (Exception e) {
                    LogUtils.logException("ContentSecCenter", e);
                }
                eventPB.channel = "mobileClient";
                eventPB.productCode = "video";
                // Publish time is the submission moment in epoch milliseconds.
                eventPB.publishDate = System.currentTimeMillis();
                eventPB.receiverId = appId;
                eventPB.sceneCode = "tinyapp_video";
                eventPB.sceneType = "INFOSMART";
                eventPB.userId = userId;

                eventPB.contentData = new MapStringContentPropertyPB();
                eventPB.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();

                EntryStringContentPropertyPB contentPropertyPB = new EntryStringContentPropertyPB();
                contentPropertyPB.key = "content";
                contentPropertyPB.value = new ContentPropertyPB();

                ContentAddressPB videoAddressPB = new ContentAddressPB();
                videoAddressPB.address = vid;

                MapStringString extraMap = new MapStringString();
                EntryStringString mapExtra = new EntryStringString();
                // Tells the server whether vid is a bare identifier rather than a URL or path, as
                // judged by isYoukuVid below.
                mapExtra.key = "is_youku_vid";
                mapExtra.value = String.valueOf(isYoukuVid(vid));
                extraMap.entries = new LinkedList<>();
                extraMap.entries.add(mapExtra);

                videoAddressPB.extraInfo = extraMap;
                contentPropertyPB.value.videos = new LinkedList<>();
                contentPropertyPB.value.videos.add(videoAddressPB);

                eventPB.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();
                eventPB.contentData.entries.add(contentPropertyPB);

                try {
                    // Blocks this worker thread until the server answers or the call throws.
                    HoloxClientCheckResultPB resultPB = contentCheckService.clientCheck(eventPB);
                    LogUtils.logError("ContentSecCenter", "callRpc, after rpc, resultPB.success=" + resultPB.success + ", resultPB.id="
                            + resultPB.id + ", resultPB.sceneCode=" + resultPB.sceneCode +
                            ", resultPB.resultCode=" + resultPB.resultCode + ", resultPB.contentPropertyOutputResultMap=" + resultPB.contentPropertyOutputResultMap);
                    // Decision table: success with REJECTED gives isOK false; success with any
                    // other non-empty code gives true with UNKNOWN resultCode; an unsuccessful
                    // result or an empty code gives true with UNKNOWN Result.
                    if (resultPB != null && resultPB.success && !TextUtils.isEmpty(resultPB.resultCode)) {
                        if ("REJECTED".equals(resultPB.resultCode)) {
                            listener.onDecision(false,false,"REJECTED"); // 驳回
                        } else {
                            listener.onDecision(true,false,"UNKNOWN resultCode"); // 未知resultcode，默认放过
                        }
                    } else {
                        if (listener != null) {
                            listener.onDecision(true,false,"UNKNOWN Result"); //  空或者未知结果
                        }
                    }
                } catch (Throwable t) {
                    LogUtils.logException("ContentSecCenter", t);
                    if (listener != null) {
                        // Any thrown error, including a network failure, lets the content pass
                        // with failCode EXAMINE.
                        listener.onDecision(true,false,"EXAMINE"); // 人工复审
                    }
                }
            }
        });
    }

    public static boolean isYoukuVid(String vid) {
        if (vid == null || vid.length() == 0) return false;
        if (vid.startsWith("https://")) return false;
        if (vid.startsWith("http://")) return false;
        if (vid.startsWith("rtmp://")) return false;
        if (vid.startsWith("/")) return false;
        if (vid.startsWith("file://")) return false;
        return true;
    }

    /**
     * Audio counterpart of checkVideo, with the same proxy caching and early return, but the
     * request is built by buildAudioEvent and run on the RPC executor, and doClientCheck maps the
     * result.
     */
    public static void checkAudio(final String userId, final String url, final String appId, final IDecisionListener listener) {
        LogUtils.logError("ContentSecCenter","checkAudio### url="+url+", appId="+appId);

        final MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (contentCheckService == null && applicationContext != null) {
            RpcService rpcService = (RpcService) applicationContext.findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                contentCheckService = rpcService.getRpcProxy(HoloxContentCheckService.class);
            }
        }
        if (contentCheckService == null) {
            LogUtils.logError("ContentSecCenter", "callRpc, Facade invalid");
            return;
        }
        TaskScheduleService scheduleService = (TaskScheduleService) applicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                HoloxClientCheckEventPB audioEvent = buildAudioEvent(appId, userId, url);
                doClientCheck(audioEvent, listener);
            }
        });
    }

    /**
     * Uses the same decision table as checkVideo's inline copy: only a successful REJECTED result
     * gives isOK false, and errors are logged and reported as a pass with EXAMINE. Runs on the
     * caller's thread and blocks on clientCheck.
     */
    private static void doClientCheck(HoloxClientCheckEventPB eventPB, final IDecisionListener listener) {
        try {
            HoloxClientCheckResultPB resultPB = contentCheckService.clientCheck(eventPB);
            logResult(resultPB);
            if (resultPB != null && resultPB.success && !TextUtils.isEmpty(resultPB.resultCode)) {
                if ("REJECTED".equals(resultPB.resultCode)) {
                    listener.onDecision(false,false,"REJECTED"); // 驳回
                } else {
                    listener.onDecision(true,false,"UNKNOWN resultCode"); // 未知resultcode，默认放过
                }
            } else {
                if (listener != null) {
                    listener.onDecision(true,false,"UNKNOWN Result"); //  空或者未知结果
                }
            }
        } catch (Throwable t) {
            LogUtils.logException("ContentSecCenter", t);
            if (listener != null) {
                listener.onDecision(true,false,"EXAMINE"); // 人工复审
            }
        }
    }

    /**
     * Formats the main result fields into a single log line.
     */
    private static void logResult(HoloxClientCheckResultPB resultPB) {
        LogUtils.logError("ContentSecCenter", "callRpc, after rpc, resultPB.success=" + resultPB.success + ", resultPB.id="
                + resultPB.id + ", resultPB.sceneCode=" + resultPB.sceneCode +
                ", resultPB.resultCode=" + resultPB.resultCode + ", resultPB.contentPropertyOutputResultMap=" + resultPB.contentPropertyOutputResultMap);
    }

    /**
     * Builds the request for one audio url under scene code miniapp_audio. Apart from the scene
     * and product codes it matches the video request, but the address goes into audios and also
     * carries isDjangoUrl.
     */
    private static HoloxClientCheckEventPB buildAudioEvent(final String appId, final String userId, final String url) {
        HoloxClientCheckEventPB eventPB = new HoloxClientCheckEventPB();
        eventPB.appCode = "middle";
        try {
            eventPB.appSceneDataId = UUID.randomUUID().toString();
        } catch (Exception e) {
            LogUtils.logException("ContentSecCenter", e);
        }
        eventPB.channel = "mobileClient";
        eventPB.productCode = "audio";
        eventPB.publishDate = System.currentTimeMillis();
        eventPB.receiverId = appId;
        eventPB.sceneCode = "miniapp_audio";
        eventPB.sceneType = "INFOSMART";
        eventPB.userId = userId;
        eventPB.contentData = new MapStringContentPropertyPB();
        eventPB.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();
        EntryStringContentPropertyPB contentPropertyPB = new EntryStringContentPropertyPB();
        contentPropertyPB.key = "content";
        contentPropertyPB.value = new ContentPropertyPB();
        // 构建AudioList
        ContentAddressPB audioAddressPB = new ContentAddressPB();
        audioAddressPB.address = url;
        // 这个字段用来标识是否是通过DjangoServer返回的url
        audioAddressPB.isDjangoUrl = isDjangoUrl(url);
        // 构建extraMap
        MapStringString extraMap = new MapStringString();
        EntryStringString mapExtra = new EntryStringString();
        // For a Django-style id the entry is still added to extraMap, but with key and value left
        // unset; otherwise it carries is_youku_vid as in the video request.
        if (!audioAddressPB.isDjangoUrl) {
            mapExtra.key = "is_youku_vid";
            mapExtra.value = String.valueOf(isYoukuVid(url));
        }
        extraMap.entries = new LinkedList<>();
        extraMap.entries.add(mapExtra);

        audioAddressPB.extraInfo = extraMap;
        contentPropertyPB.value.audios = new LinkedList<>();
        contentPropertyPB.value.audios.add(audioAddressPB);
        eventPB.contentData.entries = new LinkedList<EntryStringContentPropertyPB>();
        eventPB.contentData.entries.add(contentPropertyPB);
        return eventPB;
    }

    // 长度为32、且不是http、文件或content地址的，视为DjangoServer返回的md5标识
    public static boolean isDjangoUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Example: a 32-character hex id passes every test and returns true, and a 31-character id
        // fails here; a 32-character string starting with http, a separator, file or content is
        // rejected by the checks below.
        if (str.length() != 32) {
            return false;
        }
        // The http prefix also covers https.
        if (str.startsWith("http")) {
            return false;
        }
        if (str.startsWith(File.separator) || str.startsWith("file")) {
            return false;
        }
        if (str.startsWith("content")) {
            return false;
        }
        return true;
    }
}
