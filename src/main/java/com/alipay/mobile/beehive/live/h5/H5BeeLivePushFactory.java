/*
 * Keeps one process-wide cache of push views keyed by the worker's unique key. A repeated request
 * for the same key gets the same view, and destroy stops and releases exactly that one. Both cache
 * methods lock on the single instance.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;

import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 推流视图管理器
 */
public class H5BeeLivePushFactory {

    // 视图缓存
    private Map<String, BeeLivePushView> views = new HashMap<>();

    // 实例
    private static volatile H5BeeLivePushFactory instance;

    /**
     * The outer check skips locking once the instance exists; the inner check, with the volatile
     * field, keeps two threads from each creating one.
     */
    public static H5BeeLivePushFactory getInstance() {
        if (null == instance) {
            synchronized (H5BeeLivePushFactory.class) {
                if (null == instance) {
                    instance = new H5BeeLivePushFactory();
                }
            }
        }
        return instance;
    }

    private H5BeeLivePushFactory() {
    }

    /**
     * 根据key值创建推流视图
     */
    public final synchronized BeeLivePushView createView(Context context, String uniqueKey) {
        LogUtils.info("H5BeeLivePushFactory", "createView start, uniqueKey=" + uniqueKey);
        // For a cached key the view is returned as is and the context argument is not used.
        BeeLivePushView view = views.get(uniqueKey);
        if (null != view) {
            LogUtils.info("H5BeeLivePushFactory", "createView finished, exist, just return!");
            return view;
        }

        view = new BeeLivePushView(context);
        views.put(uniqueKey, view);
        LogUtils.info("H5BeeLivePushFactory", "createView finished, key=" + uniqueKey + ", current size=" + views.size());
        return view;
    }

    /**
     * 根据key值删除
     * @param key
     */
    public final synchronized void destroyView(String key) {
        LogUtils.info("H5BeeLivePushFactory", "destroyView start, key=" + key + ", cache size=" + views.size());
        // An unknown key changes nothing.
        if (views.containsKey(key)) {
            BeeLivePushView view = views.get(key);
            // Removed before stopping, so a later createView with the same key builds a new view
            // rather than returning the released one.
            views.remove(key);
            if(view != null){
                // 流程：先停止，然后再释放
                view.stop();
                view.release();
            }
        }
        LogUtils.info("H5BeeLivePushFactory", "destroyView finished, key=" + key + ", cache size=" + views.size());
    }
}
