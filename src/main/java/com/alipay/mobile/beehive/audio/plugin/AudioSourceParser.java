/*
 * Classifies an audio source string and resolves it into something playable, reporting the outcome
 * to a SourceParserListener on the main thread. parseSrc picks a type through parseSourceType,
 * then does one of four things: passes the string through unchanged, converts it to a local path,
 * reads it from the page's package content, or looks up a CDN URL for a video id. The CDN lookups
 * are cached for four hours. Every successful string result is recorded in an LRU map from
 * resolved value back to the original source, so getOriginalPath can later recover what the caller
 * first supplied. Both caches are static and shared by all callers.
 */
package com.alipay.mobile.beehive.audio.plugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.aompfilemanager.ConversionPathTool;
import com.alipay.mobile.beehive.audio.utils.BundleLogger;
import com.alipay.mobile.beehive.audio.utils.YouKuUPSUtil;
import com.alipay.mobile.beehive.contentsec.rpc.ContentDecisionRpc;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.hybridenginesdk.MiniIdTool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioSourceParser {

    /**
     * Type codes handed to the listener; the order of tests in parseSourceType, not these values,
     * decides which type a string gets.
     */
    public static final int SRC_INVALID = -1;// - 1 非法
    public static final int SRC_DISK_PATH = 0;// 0 磁盘路径
    public static final int SRC_APFILE_PATH = 1;// 1 ap-file
    public static final int SRC_USER_PATH = 2;// 2 usr-file
    public static final int SRC_RELATIVE_PATH = 3;// 3 相对当前h5page的路径或者patch的相对路径
    public static final int SRC_DJANGO_ID = 4;// 4 djangoid
    public static final int SRC_HTTP_URL = 5;// 5 http/https链接
    public static final int SRC_YOUKU_ID = 6;// 6 优酷视频ID

    private static BundleLogger sLogger = BundleLogger.getLogger("AudioSourceParser");

    // parsed path -> original src
    private static LruCache<String, String> sParsedSourceRecord = new LruCache<>(1000);

    // src -> CDNUrl
    private static LruCache<String, CDNUrlWrapper> sUPSCache = new LruCache<>(1000);


    /**
     * Does nothing at all when listener is null, and an empty src reports failure with
     * SRC_INVALID. The listener may run before this method returns, or later once the SRC_YOUKU_ID
     * lookup answers.
     */
    public static void parseSrc(final String src, final H5Event h5Event, final SourceParserListener listener) {
        if (null == listener) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            notifyParseResult(listener, false, false, src, src, SRC_INVALID, null);
            return;
        }
        int type = parseSourceType(src);
        switch (type) {
            // These types need no conversion, so success is reported with changed false and the
            // target equal to src.
            case SRC_DJANGO_ID:
            case SRC_DISK_PATH:
            case SRC_HTTP_URL:
                notifyParseResult(listener, true, false, src, src, type, null);
                break;
            case SRC_APFILE_PATH:
                notifyParseResult(listener, true, true, src, MiniIdTool.decodeToPath(src), type, null);
                break;
            case SRC_YOUKU_ID:
                handleYouKuVid(src, type, h5Event, listener);
                break;
            case SRC_USER_PATH:
                notifyParseResult(listener, true, true, src, ConversionPathTool.usrPathToLocalPath(src, h5Event), type, null);
                break;
            case SRC_RELATIVE_PATH:
                handleRelativePath(src, type, h5Event, listener);
                break;
            default:
                notifyParseResult(listener, false, false, src, null, SRC_INVALID, null);
                break;
        }
    }

    /**
     * Succeeds only when the package provider returns a response with a data stream. That stream,
     * not a string, becomes the target, so it is never added to the original-path record.
     */
    private static void handleRelativePath(final String url, final int type, H5Event event, final SourceParserListener listener) {
        getAudioInfoFromPkg(url, new H5ContentProvider.ResponseListen() {
            @Override
            public void onGetResponse(WebResourceResponse rsp) {
                sLogger.d("onGetResponse### rsp =  " + rsp);
                LoggerFactory.getTraceLogger().error("BeehiveAudio-PlayerInstance",
                        new RuntimeException("Not crash,Just record calling stack."));
                if (null != rsp && null != rsp.getData()) {
                    notifyParseResult(listener, true, true, url, rsp.getData(), type, null);
                } else {
                    notifyParseResult(listener, false, false, url, null, type, null);
                }
            }
        }, event);
    }

    private static void notifyParseResult(final SourceParserListener listener, final boolean success, final boolean changed,
                                          final String originSource, final Object targetSource, final int type,
                                          final Map<String, Object> extra) {
        if (null == listener) {
            return;
        }
        // The listener always runs on the main thread: a call from a worker thread is posted
        // there, and a call already on the main thread runs inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doNotify(listener, success, changed, originSource, targetSource, type, extra);
                }
            });
        } else {
            doNotify(listener, success, changed, originSource, targetSource, type, extra);
        }
    }

    private static void doNotify(SourceParserListener listener, boolean success, boolean changed, String originSource,
                                 Object targetSource, int type, Map<String, Object> extra) {
        sLogger.d("Parse " + originSource + " into " + targetSource + ",success = " + success + ",changed = " + changed + ",extra = " + extra);
        // Only successful String targets are recorded; failures, null targets and relative-path
        // streams are skipped.
        if (success && targetSource instanceof String) {
            sParsedSourceRecord.put((String) targetSource, originSource);
        }
        listener.onParseResult(success, changed, originSource, targetSource, type, extra);
    }

    private static void handleYouKuVid(final String vid, final int type, final H5Event h5Event, final SourceParserListener listener) {
        // A cached entry is used only while it is unexpired; an expired one is removed and a fresh
        // lookup follows.
        CDNUrlWrapper target = sUPSCache.get(vid);
        if (null != target) {
            if (!target.isExpired()) {
                sLogger.d("Hit UPS cache: " + vid + " target to " + target.cdnUrl);
                notifyParseResult(listener, true, true, vid, target.cdnUrl, type, null);
                return;
            } else {
                sLogger.d("Remove expired cache " + target);
                sUPSCache.remove(target.vid);
            }
        }
        // h5Event must be non-null here, because its activity is passed to the lookup.
        YouKuUPSUtil.getAudioCDNUrl(h5Event.getActivity(), vid, new YouKuUPSUtil.ILoadListener() {
            @Override
            public void onSuccess(String cdnUrl, String sourceId) {
                // Caches under the returned sourceId, while the listener still reports the
                // requested vid as the origin.
                sUPSCache.put(sourceId, new CDNUrlWrapper(sourceId, cdnUrl));
                notifyParseResult(listener, true, true, vid, cdnUrl, type, null);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // A failure carries the lookup's errCode and errMessage in extra, with a null
                // target; this is the only path that fills extra.
                Map<String, Object> errResult = new HashMap<>();
                errResult.put("errCode", errCode);
                errResult.put("errMessage", msg);
                notifyParseResult(listener, false, false, vid, null, type, errResult);
            }
        });
    }

    /**
     * Resolves url against the page's "url" parameter and reads the result from the session's web
     * provider. If any piece is missing (the target is not a page, there is no session or
     * provider, or the resolved URL is empty), listen receives null. Either way listen is called
     * exactly once, synchronously.
     */
    private static void getAudioInfoFromPkg(String url, H5ContentProvider.ResponseListen listen, H5Event h5Event) {
        sLogger.d("getAudioInfoFromPkg...url=" + url);
        H5Page h5Page = null;
        if (h5Event.getTarget() instanceof H5Page) {
            h5Page = (H5Page) h5Event.getTarget();
        }
        if (null != h5Page) {
            H5Session h5Session = h5Page.getSession();
            if (null != h5Session) {
                H5ContentProvider provider = h5Session.getWebProvider();
                String baseUrl = H5Utils.getString(h5Page.getParams(), "url");
                String realUrl = H5Utils.getAbsoluteUrlV2(baseUrl,
                        url, h5Page.getParams());
                if (null != provider && !TextUtils.isEmpty(realUrl)) {
                    listen.onGetResponse(provider.getContent(realUrl));
                    return;
                }
            }
        }
        listen.onGetResponse(null);
    }

    private static int parseSourceType(String src) {
        int result = SRC_INVALID;
        if (!TextUtils.isEmpty(src)) {
            if (PathToLocalUtil.isAPFilePath(src, "audio")) {
                result = SRC_APFILE_PATH;
            } else if (src.startsWith(File.separator) || src.startsWith("file:")) {
                result = SRC_DISK_PATH;
            } else if (ContentDecisionRpc.isDjangoUrl(src)) {
                result = SRC_DJANGO_ID;
            } else if (src.startsWith("https://usr")) {
                result = SRC_USER_PATH;
            } else if (src.startsWith("http")) {
                result = SRC_HTTP_URL;
            } else if (src.contains(".") || src.contains("/")) {
                result = SRC_RELATIVE_PATH;
            } else {
                result = SRC_YOUKU_ID;
            }
        } else {
            sLogger.d("parseSourceType### src EMPTY!");
        }
        sLogger.d("parseSourceType### src = " + src + ", type = " + result);
        return result;
    }

    static class CDNUrlWrapper {
        public String vid;
        public String cdnUrl;
        public long expiresAt;

        public CDNUrlWrapper(String vid, String cdnUrl) {
            this.vid = vid;
            this.cdnUrl = cdnUrl;
            // 4 * 60 * 60 * 1000 = 14,400,000 ms, so an entry created at time T is reused while
            // the current time is below T + 14,400,000.
            this.expiresAt = System.currentTimeMillis() + 4 * 60 * 60 * 1000;// 4 hours
        }

        private boolean isExpired() {
            // Uses <=, so an entry already counts as expired at exactly its expiresAt millisecond.
            return expiresAt <= System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "CDNUrlWrapper{" +
                    "mVid='" + vid + '\'' +
                    ", mCdnUrl='" + cdnUrl + '\'' +
                    ", mExpiredAt=" + expiresAt +
                    '}';
        }
    }

    /**
     * Returns the recorded original for a resolved string, or s itself when nothing is recorded
     * (never parsed, evicted, or mapped to an empty value). If two sources resolved to the same
     * target, the later one wins.
     */
    public static String getOriginalPath(String s) {
        String t = sParsedSourceRecord.get(s);
        if (TextUtils.isEmpty(t)) {
            t = s;
        }
        sLogger.d(s + " target at raw url :" + t);
        return t;
    }

    /**
     * On success targetSource is what should be played: a path or URL string, or for relative
     * paths the response data stream. extra is non-null only for failed video-id lookups.
     */
    public interface SourceParserListener {
        void onParseResult(boolean success, boolean changed, String originSource, Object targetSource, int type, Map<String, Object> extra);
    }
}
