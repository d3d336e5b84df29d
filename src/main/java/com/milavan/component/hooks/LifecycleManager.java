/*
 * Singleton that feeds Android process and activity lifecycle events into InsightRuntime page and
 * module tracking. The process-level observer tracks foreground and background state, notifies
 * registered callbacks, and on each stop sends a "lifecycle-fore" hit covering the foreground
 * span. init hooks activity creation and destruction, resolves each activity to an InsightNode
 * through getNode and forwards it. Most other public methods log and then forward manual page,
 * module, action and chain events to the runtime.
 */
package com.milavan.component.hooks;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.component.insight.InsightRuntime;
import com.milavan.component.insight.base.INode;
import com.milavan.component.insight.base.INodeProcessor;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LifecycleManager implements LifecycleObserver {
    public final static int STATUS_FOREGROUND = 1;
    public final static int STATUS_BACKGROUND = 0;
    public final static int PERIOD = 3600000; // 1h
    public static final String TAG = "DLifecycleManager";
    static LifecycleManager _instance = null;

    static {
        // The instance is built when the class is first loaded, so the process observer is added
        // then, by whichever caller first touches the class.
        _instance = new LifecycleManager();
    }

    /**
     * Callbacks are notified in registration order. A callback registered twice is called twice,
     * and unRegister removes one occurrence.
     */
    List<IForegroundCallback> _appLFCB = new ArrayList<IForegroundCallback>();
    /**
     * Starts as STATUS_FOREGROUND, so isForeground is true before any ON_START arrives.
     */
    int _currentStatus = 1;//默认前台
    /**
     * Null until init runs; while null, getNode skips the processor step.
     */
    INodeProcessor processor = null;
    InsightRuntime insightRuntime = new InsightRuntime();

    private LifecycleManager() {
        // An observer added to a lifecycle that has already started is first sent the ON_CREATE
        // and ON_START events it missed, so onCreate and onForeground can run during construction.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static LifecycleManager getInstance() {
        return _instance;
    }

    /**
     * Resolves a node in order: the InsightNodeDef annotation, then INode, then the processor,
     * then a fallback. For example, an unannotated MainActivity with no processor gives
     * InsightNode("MainActivity", 0). A null argument returns null.
     */
    public InsightNode getNode(Object activity) {
        InsightNode ret = null;
        if (activity != null) {
            if (activity.getClass().isAnnotationPresent(InsightNodeDef.class)) {
                InsightNodeDef nodeDef = activity.getClass().getAnnotation(InsightNodeDef.class);
                Map<String, Object> exts = new HashMap<>();
                // moduleType is put only when it is non-empty, so exts can stay an empty map.
                if (!TextUtils.isEmpty(nodeDef.moduleType())) {
                    exts.put("moduleType", nodeDef.moduleType());
                }
                ret = new InsightNode(nodeDef.key(), nodeDef.desc(), nodeDef.type(), exts);
            } else if (activity instanceof INode) {
                ret = ((INode) activity).getNode();
            } else if (processor != null) {
                ret = processor.getNode(activity);
            }

            // Also covers an INode or processor that returns null, so a non-null argument always
            // yields a node.
            if (ret == null) {
                ret = new InsightNode(activity.getClass().getSimpleName(), 0);
            }
        }
        return ret;
    }

    // 业务模块的自定义处理
    public InsightNode generateINode(String key, String desc, String moduleType,
                                     Map<String, Object> extras) {
        // A caller's non-null map is changed in place: moduleType is written into it, overwriting
        // any existing entry. The node type is always 1000.
        if (extras == null) extras = new HashMap<>();
        extras.put("moduleType", moduleType);
        return new InsightNode(key, desc, 1000, extras);
    }

    private void log(String msg) {
        log(msg, false);
    }

    private void log(String msg, boolean error) {
        if (error) {
            Log.e(TAG, msg);
        } else {
            Log.v(TAG, msg);
        }
    }

    /**
     * 初始化
     *
     * @param processor 初始化节点指定逻辑
     */
    public void init(Application app, INodeProcessor processor) {
        this.processor = processor;
        // Each call adds another callback set, so init should run once; a second call would
        // forward every activity event twice.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // getNode builds a new node object on each event. The runtime finds the page to
                // destroy by activity, not by node.
                onPageCreate(activity, getNode(activity), savedInstanceState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onPageDestory(activity, getNode(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    public void register(IForegroundCallback callback) {
        _appLFCB.add(callback);
    }

    public void unRegister(IForegroundCallback callback) {
        _appLFCB.remove(callback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        log("to onCreate==>");
        insightRuntime.onCreate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        log("to onDestory==>");
        insightRuntime.onDestory();
    }

    public void onPageCreate(Activity activity, InsightNode node, Bundle savedInstanceState) {
        log("activity onCreate==>" + node + "  " + (savedInstanceState != null));
        // An activity rebuilt from saved state is recorded too: its old instance left the page
        // stack when it was destroyed.
        insightRuntime.onPageCreate(activity, node);
    }

    public void onPageDestory(Activity activity, InsightNode node) {
        log("activity onPageDestory==>" + node);
        insightRuntime.onPageDestory(activity, node);
    }

    public void onPageChangeModule(Activity activity, InsightNode node) {
        log("changeModule==>" + node);
        insightRuntime.onPageChangeModule(activity, node);
    }

    public void onPagePushModule(Activity activity, InsightNode node) {
        log("pushModule==>" + node);
        insightRuntime.onPagePushModule(activity, node);
    }

    public void appendAction(String action, Map<String, Object> params) {
        log("appendAction:" + action + params);
        insightRuntime.appendAction(action, params);
    }

    public void onPageCloseModule(Activity activity, String chain) {
        log("closeModule:" + chain);
        insightRuntime.onPageCloseModule(activity, chain);
    }

    /**
     * Only logs; nothing is forwarded to the runtime.
     */
    public void onAddAction(String menuName) {
        Log.v(TAG, "onAddAction:" + menuName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        // Status is set before the callbacks run, so a callback that checks isForeground sees
        // true.
        _currentStatus = STATUS_FOREGROUND;
        // Marks the start of the foreground span that onBackground reports.
        foreTime = System.currentTimeMillis();
        log("to onForeground==>");
        for (IForegroundCallback cb : _appLFCB) {
            cb.onForeground();
        }

        if (insightRuntime != null) {
            insightRuntime.onForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        // Set before the callbacks run, so they and CNTimer ticks see the app as background.
        _currentStatus = STATUS_BACKGROUND;
        if (foreTime > 0) {
            System.currentTimeMillis();
        }
        log("to onBackground==>");
        for (IForegroundCallback cb : _appLFCB) {
            cb.onBackground();
        }

        if (insightRuntime != null) {
            insightRuntime.onBackground();
        }


        // foreTime is reset to -1 after reporting, so a second ON_STOP without an ON_START sends
        // nothing. For example, a start at 1000 and a stop at 4500 send start 1000, end 4500 and
        // time 3500.
        if (foreTime > 0) {
            Map<String, Object> params = new HashMap<>();
            long now = System.currentTimeMillis();
            params.put("start", foreTime);
            params.put("end", now);
            params.put("time", now - foreTime);
            foreTime = -1;
            HunterTrack.getInstance().hit("lifecycle-fore", null, params);
        }
    }


    /**
     * Each call replaces the previous chain map in the runtime. trace() merges its i_c_ keys into
     * every later result until endChain.
     */
    public void beginChain(String type, String category, String id) {
        log("beginChain:" + type + "  " + category);
        Map<String, String> traceMap = new HashMap<>();
        //用户行为链路
        traceMap.put("i_c_type", type);
        traceMap.put("i_c_id", id);
        traceMap.put("i_c_category", category);
        insightRuntime.beginBizChain(id, traceMap);
    }

    public void endChain() {
        log("endChain");
        // Cleared at once on the caller's thread, as beginChain sets it, so a chain begun right
        // after this stays.
        insightRuntime.endBizChain();
    }

    /**
     * -1 means no foreground span is open.
     */
    long foreTime = -1;

    public boolean isForeground() {
        return _currentStatus == STATUS_FOREGROUND;
    }

    /**
     * Null when no page is current.
     */
    public Map<String, String> currentTrace() {
        return insightRuntime.trace();
    }

    /**
     * Package-private, so register and unRegister can be given implementations only from this
     * package.
     */
    interface IForegroundCallback {
        /**
         * 进入前台事件;
         */
        void onForeground();

        /**
         * 退到后台事件
         */
        void onBackground();
    }
}
