/*
 * Keeps one process-wide registry of video player wrappers, keyed by strings, so H5 pages can
 * create, find and tear down their players. Keys built by generateKey end with the owning page's
 * hash code after the last underscore. Page pause, resume and close, and destroyWebView, find
 * players by matching that suffix, while setPlayerSurface matches any key that contains the given
 * text. Every public instance method is synchronized on the singleton, so registry changes and the
 * lookups that iterate over it don't interleave.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放器插件的管理器
 */


public class BeePlayerManager {

    private static final String TAG = "BeePlayerManager";

    /**
     * Volatile is what makes the double-checked locking in getInstance work: another thread can't
     * see a reference to a half-built instance.
     */
    private volatile static BeePlayerManager instance;

    /**
     * Registry of live wrappers. Entries are added only by createView and removed by destroyView
     * or destroyWebView.
     */
    private ConcurrentHashMap<String, BeeVideoPlayerViewWrapper> mPlayerList = new ConcurrentHashMap<String, BeeVideoPlayerViewWrapper>();

    private BeePlayerManager() {
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static BeePlayerManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (BeePlayerManager.class) {
                if (instance == null) {
                    instance = new BeePlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 给key包含uniqueKey的第一个Player设置视频显示的surface
     */
    public synchronized BeeVideoPlayerViewWrapper setPlayerSurface(String uniqueKey, Surface surface) {
        LogUtils.b(TAG, "setPlayerSurface start, key=" + uniqueKey + ", surface=" + surface);
        // An empty key is rejected because every string contains "", so it would otherwise match
        // whichever entry comes first.
        if (TextUtils.isEmpty(uniqueKey) || mPlayerList.size() == 0) {
            return null;
        }
        // ConcurrentHashMap iteration order is not registration order. When several keys contain
        // uniqueKey, which one gets the surface is not defined. For example, "12" matches both
        // "s1_video_12345" and "s2_live_9120".
        Iterator<Map.Entry<String, BeeVideoPlayerViewWrapper>> iterator = mPlayerList.entrySet().iterator();
        String entryKey;
        while (iterator.hasNext()) {
            Map.Entry<String, BeeVideoPlayerViewWrapper> entry = iterator.next();
            entryKey = entry.getKey();

            if (!TextUtils.isEmpty(entryKey) && mPlayerList.get(entryKey) != null) {
                LogUtils.b(TAG, "setPlayerSurface, find player, entryKey=" + entryKey + ", key=" + uniqueKey);
                if (entryKey.contains(uniqueKey)) {
                    BeeVideoPlayerViewWrapper wrapper = entry.getValue();
                    if (null != wrapper) {
                        wrapper.setOutputSurface(surface);
                    }
                    LogUtils.b(TAG, "setPlayerSurface, found, return!");
                    return wrapper;
                }
            }
        }

        return null;
    }

    public synchronized BeeVideoPlayerViewWrapper createView(Context context, String uniqueKey, final String playerKey, final BeeVideoPlayerViewWrapper.IEventListener listener) {
        LogUtils.b(TAG, "createPlugin start, viewId=" + uniqueKey + ", size=" + mPlayerList.size());

        // Creation is idempotent per key. For an existing key the stored wrapper is returned, and
        // this call's context, playerKey and listener are ignored.
        if (mPlayerList.containsKey(uniqueKey)) {
            LogUtils.b(TAG, "createPlugin finished, already exist, viewId=" + uniqueKey);
            return mPlayerList.get(uniqueKey);
        }

        final BeeVideoPlayerViewWrapper pluginView = new BeeVideoPlayerViewWrapper(context, playerKey);
        pluginView.setEventListener(listener);
        mPlayerList.put(uniqueKey, pluginView);

        LogUtils.b(TAG, "createPlugin finished, viewId=" + uniqueKey + ", size=" + mPlayerList.size());
        return pluginView;
    }

    public synchronized void destroyView(String key) {
        LogUtils.b(TAG, "destroyView start, key=" + key + ", size=" + mPlayerList.size());

        // A missing key is a no-op. Otherwise the entry is dropped from the registry first and
        // then destroyPlay is called on the wrapper.
        if (mPlayerList.containsKey(key)) {
            BeeVideoPlayerViewWrapper pluginView = mPlayerList.get(key);
            mPlayerList.remove(key);
            if (null != pluginView) {
                pluginView.destroyPlay();
            }
        }

        LogUtils.b(TAG, "destroyView finished, key=" + key + ", size=" + mPlayerList.size());
    }

    public synchronized void destroyWebView(String webViewKey) {
        LogUtils.b(TAG, "destroyWebView, Webview.hashCode=" + webViewKey + ", size=" + mPlayerList.size());

        String entryKey, parentHashcode;

        if (TextUtils.isEmpty(webViewKey) || mPlayerList.size() == 0) {
            return;
        }

        Iterator<Map.Entry<String, BeeVideoPlayerViewWrapper>> iterator = mPlayerList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, BeeVideoPlayerViewWrapper> entry = iterator.next();
            entryKey = entry.getKey();

            if (!TextUtils.isEmpty(entryKey) && mPlayerList.get(entryKey) != null) {
                // A key such as "s1_video_12345" splits into [s1, video, 12345]. Only the last
                // part, "12345", is compared (ignoring case) with webViewKey.
                String keys[] = entryKey.split("_");
                if (null != keys && keys.length > 0) {
                    parentHashcode = keys[keys.length - 1];
                    if (webViewKey.equalsIgnoreCase(parentHashcode)) {
                        final BeeVideoPlayerViewWrapper wrapper = entry.getValue();
                        // A globally floating wrapper is not destroyed here, so it keeps playing.
                        // It is still removed from the registry below, so this manager can no
                        // longer reach it.
                        if (null != wrapper && !wrapper.isGlobalFloating()) {
                            wrapper.destroyPlay();
                        }
                        // Removing through the entry-set iterator deletes the current entry
                        // without disturbing the ongoing iteration.
                        iterator.remove();
                    }
                }
            }
        }

        LogUtils.b(TAG, "destroyWebView finished, size=" + mPlayerList.size());
    }

    public synchronized boolean handleBackPressed() {
        boolean keyBackProcessed = false;

        // Every full-screen player is told to exit, not just the first one found. The result is
        // true if at least one exited.
        for (String key : mPlayerList.keySet()) {
            final BeeVideoPlayerViewWrapper wrapper = mPlayerList.get(key);
            if (wrapper.isFullScreen()) {
                LogUtils.b(TAG, "player, key=" + key + " is fullscreen");
                wrapper.exitFullScreen();
                keyBackProcessed = true;
            }
        }
        return keyBackProcessed;
    }

    public synchronized void notifyPagePaused(H5Page h5Page) {
        if (null == h5Page || mPlayerList.size() == 0) {
            return;
        }
        LogUtils.b(TAG, "notifyPagePaused, h5Page=" + h5Page);
        // findPlayerByPage returns the first match only, so a page with several players pauses
        // just one of them.
        BeeVideoPlayerViewWrapper wrapper = findPlayerByPage(h5Page.hashCode());

        if (null != wrapper) {
            wrapper.onPagePause();
        }
    }

    public synchronized void notifyPageResumed(H5Page h5Page) {
        if (null == h5Page || mPlayerList.size() == 0) {
            return;
        }
        LogUtils.b(TAG, "notifyPageResumed, h5Page=" + h5Page);
        BeeVideoPlayerViewWrapper wrapper = findPlayerByPage(h5Page.hashCode());

        if (null != wrapper) {
            wrapper.onPageResume();
        }
    }

    public synchronized void notifyPageClosed(H5Page h5Page) {
        if (null == h5Page || mPlayerList.size() == 0) {
            return;
        }
        LogUtils.b(TAG, "notifyPageClosed, h5Page=" + h5Page);
        // 根据传入的H5Page销毁player实例
        BeeVideoPlayerViewWrapper wrapper = findPlayerByPage(h5Page.hashCode());
        // Only the first matching player gets onPageClosed. destroyWebView below then removes
        // every entry carrying this page's hash suffix.
        if (null != wrapper) {
            wrapper.onPageClosed();
        }
        try {
            // Teardown failures are logged and swallowed, so the page-close notification never
            // throws.
            destroyWebView(String.valueOf(h5Page.hashCode()));
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
    }

    private BeeVideoPlayerViewWrapper findPlayerByPage(int pageHashCode) {
        String entryValue, webViewHashcode;

        if (mPlayerList.size() == 0) {
            return null;
        }

        // The hash is compared as a decimal string with an exact match against the last "_"
        // segment. For example, hashCode -5 matches the key "s1_live_-5".
        webViewHashcode = Integer.toString(pageHashCode);
        for (String key : mPlayerList.keySet()) {
            String keys[] = key.split("_");
            if (null != keys && keys.length > 0) {
                entryValue = keys[keys.length - 1];
                if (webViewHashcode.equals(entryValue)) {
                    return mPlayerList.get(key);
                }
            }

        }

        return null;
    }

    /**
     * 根据业务id和H5Page生成唯一key
     *
     * @param bizKey 业务id
     * @return 唯一key
     */
    public static String generateKey(String bizKey, H5Page h5Page) {
        // With no page, or with a page that has no session, the bizKey comes back unchanged. Such
        // a key is found by page lookups only if its own last "_" segment happens to equal that
        // page's hash code.
        if (h5Page == null) {
            return bizKey;
        }

        String uniqueKey = bizKey;
        if (h5Page.getSession() != null) {
            // For example, session "abc", bizKey "video" and hashCode 12345 give
            // "abc_video_12345". A bizKey that contains underscores still works, because lookups
            // use only the last segment.
            uniqueKey = h5Page.getSession().getId() + "_" + bizKey + "_" + h5Page.hashCode();
        }
        LogUtils.b(TAG, "generateKey, uniqueKey=" + uniqueKey);
        return uniqueKey;
    }
}
