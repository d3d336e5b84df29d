/*
 * Tracks activities handed to saveMiniActivity, each under a generated id, in a map keyed by weak
 * references so the map does not keep a destroyed activity alive. The instance is a process-wide
 * singleton; saveMiniActivity adds entries and the lifecycle callback that init registers on the
 * application removes the entry of an activity when it is destroyed. Removal only happens after
 * init has been called, and every init call registers one more callback on the same shared map.
 */
package com.milavan.wireless.hybridx.he.mini;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HeMiniActivityManager {

    /**
     * Lazy holder idiom: the nested class is initialized on the first call, and the JVM runs that
     * initialization once, so every caller gets the same instance.
     */
    public static HeMiniActivityManager getInstance() {
        return HeMiniActivityManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static HeMiniActivityManager INSTANCE = new HeMiniActivityManager();
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private HeMiniActivityManager() {
    }

    // 当前持有的mini-activity
    private Map<WeakReference<Activity>, String> mMiniActivityIdMap = new LinkedHashMap<>();

    /**
     * 保存 mini-activity
     */
    public String saveMiniActivity(Activity activity) {
        // 判空
        if (activity == null) {
            // Nothing is stored for a null activity and callers get a null id.
            return null;
        }
        // 创建请求id
        String eventId = generateId();
        // 保存请求数据
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        // A new WeakReference is created per call and WeakReference compares by identity, so an
        // entry can only be removed with this exact reference object, which is why the destroy
        // callback removes by the key it found.
        mMiniActivityIdMap.put(activityWeakReference, eventId);
        // log
        LogUtil.log(
                "He",
                "HeMiniActivityManager # saveMiniActivity (eventId,activity) = " +
                        eventId + "," + activity
        );
        // 返回请求id
        return eventId;
    }

    private String generateId() {
        // Current time in milliseconds, "##", then a random double, for example 12345 and 0.5 give
        // "12345##0.5".
        return System.currentTimeMillis() + "##" + Math.random();
    }

    /**
     * 初始化
     */
    public void init() {
        // 添加 Activity 生命周期管理事件，activity 销毁时清除其引用
        ContextUtil.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only onActivityDestroyed does any work; the other callbacks are required by the
            // interface and left empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 判空
                if (activity == null) {
                    // The application passes the destroyed activity; a null one has nothing to
                    // match.
                    return;
                }
                // 遍历处理
                Iterator<Map.Entry<WeakReference<Activity>, String>> iterator = mMiniActivityIdMap.entrySet().iterator();
                // Walks entries in insertion order and matches by identity; entries whose activity
                // was already collected never match. The loop breaks right after map.remove,
                // because removing through the map and then calling next() again would throw
                // ConcurrentModificationException.
                while (iterator.hasNext()) {
                    // 取值
                    Map.Entry<WeakReference<Activity>, String> next = iterator.next();
                    if (next == null) {
                        // Skips a null entry instead of failing on it.
                        continue;
                    }
                    // 取值
                    WeakReference<Activity> activityWeakReference = next.getKey();
                    // 判空
                    if (activityWeakReference == null) {
                        // Skips a null key instead of failing on it.
                        continue;
                    }
                    // 取值
                    Activity item = activityWeakReference.get();
                    // 删除被销毁的 activity
                    if (item != null && item == activity) {
                        // 取值
                        String eventId = next.getValue();
                        // 清理数据
                        mMiniActivityIdMap.remove(activityWeakReference);
                        // log
                        LogUtil.log(
                                "He",
                                "HeMiniActivityManager # onActivityDestroyed (eventId,activityOrigin,activityTarget) = " +
                                        eventId + "," + activity + "," + item
                        );
                        // 退出
                        break;
                    }
                }
            }
        });
    }
}
