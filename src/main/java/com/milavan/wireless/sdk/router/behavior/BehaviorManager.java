/*
 * Keeps the routing behaviors in static, process-wide registries. There is one list each of global
 * precheck, degrade and intercept behaviors, kept in ascending priority order, plus a map from
 * route path to one CustomBehavior. Each do* method first runs its global list in order and stops
 * at the first behavior that returns true. It then consults the CustomBehavior registered for the
 * postcard's exact path. A behavior is registered only if its class carries a BehaveMeta
 * annotation, and that annotation supplies the priority and path.
 */
package com.milavan.wireless.sdk.router.behavior;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.utils.TextUtils;
import com.milavan.wireless.sdk.router.behavior.exception.DuplicateException;
import com.milavan.wireless.sdk.router.behavior.protocol.IBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IInterceptBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IPrecheckBehavior;
import com.milavan.wireless.sdk.router.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 该类提供路由器跳转流程中拦截、降级、预检查行为
 */
public class BehaviorManager {

    private static final String TAG = "BehaviorManager_";

    /**
     * Holds one CustomBehavior per path, and a later registration for the same path replaces the
     * earlier one.
     */
    private static Map<String, CustomBehavior> mCustomBehaviors = new LinkedHashMap<String, CustomBehavior>();
    /**
     * Each global list is sorted by ascending priority with no two equal priorities, which
     * injectGlobalBehavior enforces on every insert.
     */
    private static List<BehaviorData> mGlobalPrecheckBehaviors = new LinkedList<BehaviorData>();
    private static List<BehaviorData> mGlobalDegradeBehaviors = new LinkedList<BehaviorData>();
    private static List<BehaviorData> mGlobalInterceptBehaviors = new LinkedList<BehaviorData>();

    /**
     * 预检查行为
     *
     * @param postCard 路由信息
     * @return 返回预检查结果，true表示预检查不通过，false表示预检查通过
     */
    public static boolean doPrecheck(Postcard postCard) {
        // A global behavior that returns true skips every later global behavior and the custom
        // one. The custom behavior runs only after all globals return false.
        for (BehaviorData behaviorData : findGlobalPrecheckBehaviors()) {
            if (behaviorData.behavior instanceof IPrecheckBehavior) {
                if (((IPrecheckBehavior) behaviorData.behavior).onPrecheck(postCard)) {
                    LogUtil.log(TAG + "doPrecheck [中断:全局] (behaviorData) = " + behaviorData);
                    return true;
                }
            }
        }
        String path = postCard.getPath();
        // The lookup is an exact string match on the postcard's path, and a path with no
        // registration lets the check pass.
        CustomBehavior customBehavior = findCustomBehavior(path);
        if (customBehavior != null && customBehavior.onPrecheck(postCard)) {
            LogUtil.log(TAG + "doPrecheck [中断:自定义] (path) = " + path);
            return true;
        }
        return false;
    }

    /**
     * 降级行为
     *
     * @param postCard 路由信息
     * @return 返回降级结果，true表示降级行为中断了流程，false表示未中断
     */
    public static boolean doDegrade(Postcard postCard) {
        // Follows the same order as doPrecheck, but runs over the degrade list and the custom
        // behavior's onDegrade.
        for (BehaviorData behaviorData : findGlobalDegradeBehaviors()) {
            if (behaviorData.behavior instanceof IDegradeBehavior) {
                if (((IDegradeBehavior) behaviorData.behavior).onDegrade(postCard)) {
                    LogUtil.log(TAG + "doDegrade [中断:全局] (behaviorData) = " + behaviorData);
                    return true;
                }
            }
        }
        String path = postCard.getPath();
        CustomBehavior customBehavior = findCustomBehavior(path);
        if (customBehavior != null && customBehavior.onDegrade(postCard)) {
            LogUtil.log(TAG + "doDegrade [中断:自定义] (path) = " + path);
            return true;
        }
        return false;
    }

    /**
     * 拦截行为
     *
     * @param postCard 路由信息
     * @return 返回拦截结果，true表示拦截跳转，false表示不进行拦截跳转
     */
    public static boolean doIntercept(Postcard postCard) {
        // Follows the same order as doPrecheck, but runs over the intercept list and the custom
        // behavior's onIntercept.
        for (BehaviorData behaviorData : findGlobalInterceptBehaviors()) {
            if (behaviorData.behavior instanceof IInterceptBehavior) {
                if (((IInterceptBehavior) behaviorData.behavior).onIntercept(postCard)) {
                    LogUtil.log(TAG + "doIntercept [中断:全局] (behaviorData) = " + behaviorData);
                    return true;
                }
            }
        }
        String path = postCard.getPath();
        CustomBehavior customBehavior = findCustomBehavior(path);
        if (customBehavior != null && customBehavior.onIntercept(postCard)) {
            LogUtil.log(TAG + "doIntercept [中断:自定义] (path) = " + path);
            return true;
        }
        return false;
    }

    /**
     * 加入自定义行为
     */
    public static void addCustomBehavior(CustomBehavior customBehavior) {
        // A behavior without BehaveMeta yields null here and is ignored silently. For custom
        // behaviors, the annotation's priority is never used, only its path.
        BehaviorData behaviorData = createBehaviorData(customBehavior);
        LogUtil.log(TAG + "addCustomBehavior (behaviorData) = " + behaviorData);
        injectCustomBehavior(findCustomBehaviors(), behaviorData);
    }

    /**
     * 加入全局预检查行为
     */
    public static void addGlobalPrecheckBehavior(IPrecheckBehavior precheckBehavior) {
        // A priority equal to one already registered throws DuplicateException out of this call.
        BehaviorData behaviorData = createBehaviorData(precheckBehavior);
        LogUtil.log(TAG + "addGlobalPrecheckBehavior (behaviorData) = " + behaviorData);
        injectGlobalBehavior(findGlobalPrecheckBehaviors(), behaviorData);
    }

    /**
     * 加入全局降级行为
     */
    public static void addGlobalDegradeBehavior(IDegradeBehavior degradeBehavior) {
        BehaviorData behaviorData = createBehaviorData(degradeBehavior);
        LogUtil.log(TAG + "addGlobalDegradeBehavior (behaviorData) = " + behaviorData);
        injectGlobalBehavior(findGlobalDegradeBehaviors(), behaviorData);
    }

    /**
     * 加入全局拦截行为
     */
    public static void addGlobalInterceptBehavior(IInterceptBehavior interceptBehavior) {
        BehaviorData behaviorData = createBehaviorData(interceptBehavior);
        LogUtil.log(TAG + "addGlobalInterceptBehavior (behaviorData) = " + behaviorData);
        injectGlobalBehavior(findGlobalInterceptBehaviors(), behaviorData);
    }

    /**
     * 创建并获取BehaviorData，没有BehaveMeta注解时返回null
     */
    private static BehaviorData createBehaviorData(IBehavior behavior) {
        if (behavior != null) {
            // The annotation is read from the runtime class, and because BehaveMeta is @Inherited,
            // a subclass of an annotated class without its own annotation uses the parent's path
            // and priority.
            BehaveMeta meta = behavior.getClass().getAnnotation(BehaveMeta.class);
            if (meta != null) {
                return new BehaviorData(behavior, meta.priority(), meta.path());
            }
        }
        return null;
    }

    /**
     * 存放自定义拦截器
     *
     * @param behaviorMap  自定义拦截器存放容器
     * @param behaviorData 自定义拦截器
     */
    private static void injectCustomBehavior(Map<String, CustomBehavior> behaviorMap, BehaviorData behaviorData) {
        if (behaviorMap != null && behaviorData != null) {
            // An empty path cannot be keyed, so such a custom behavior is dropped.
            if (!TextUtils.isEmpty(behaviorData.path)) {
                if (behaviorData.behavior instanceof CustomBehavior) {
                    // 过滤重复定义的拦截器（以最后设置的为准）
                    behaviorMap.put(behaviorData.path, (CustomBehavior) behaviorData.behavior);
                }
            }
        }
    }

    /**
     * 按优先级存放全局拦截器
     *
     * @param behaviorList 全局拦截器存放容器
     * @param behaviorData 全局拦截器
     */
    private static void injectGlobalBehavior(List<BehaviorData> behaviorList, BehaviorData behaviorData) throws DuplicateException {
        // The new item goes before the first one with a larger priority number. For example, with
        // existing priorities [1, 5], adding 3 passes 1, stops at 5 with addIndex 1, and gives [1,
        // 3, 5]. Adding 7 finds no larger value and is appended.
        if (behaviorList != null && behaviorData != null) {
            int size = behaviorList.size();
            int addIndex = -1;
            for (int i = 0; i < size; i++) {
                BehaviorData behaviorDataEach = behaviorList.get(i);
                if (behaviorDataEach.priority <= behaviorData.priority) {
                    // An equal priority throws. That includes two behaviors that both keep the
                    // default priority 0. Because the add methods declare no checked exception,
                    // DuplicateException reaches callers unchecked.
                    if (behaviorDataEach.priority == behaviorData.priority) {
                        // 同一行为类型中不允许存在同等优先级的全局拦截器
                        throw new DuplicateException(behaviorData);
                    }
                    continue;
                } else {
                    addIndex = i;
                    break;
                }
            }
            // An addIndex of -1 means no existing priority is larger, so the item is appended at
            // the end.
            if (addIndex >= 0) {
                behaviorList.add(addIndex, behaviorData);
            } else {
                behaviorList.add(behaviorData);
            }
        }
    }

    /**
     * 查看全局预检查
     */
    private static List<BehaviorData> findGlobalPrecheckBehaviors() {
        return mGlobalPrecheckBehaviors;
    }

    /**
     * 查看全局降级检查
     */
    private static List<BehaviorData> findGlobalDegradeBehaviors() {
        return mGlobalDegradeBehaviors;
    }

    /**
     * 查看全局拦截检查
     */
    private static List<BehaviorData> findGlobalInterceptBehaviors() {
        return mGlobalInterceptBehaviors;
    }

    /**
     * 查看指定路径的拦截器
     */
    private static CustomBehavior findCustomBehavior(String path) {
        // A null path returns null without touching the map.
        return path != null ? mCustomBehaviors.get(path) : null;
    }

    /**
     * 查看所有拦截器
     */
    private static Map<String, CustomBehavior> findCustomBehaviors() {
        return mCustomBehaviors;
    }

    /**
     * Pairs a registered behavior with the priority and path read from its BehaveMeta when it was
     * added.
     */
    public static class BehaviorData {
        /**
         * 拦截器实例
         */
        public IBehavior behavior;
        /**
         * 拦截器优先级
         */
        public int priority;
        /**
         * 拦截器对应路由路径
         */
        public String path;

        public BehaviorData(IBehavior behavior, int priority, String path) {
            this.behavior = behavior;
            this.priority = priority;
            this.path = path;
        }

        @Override
        public String toString() {
            return "BehaviorData{" +
                    "priority=" + priority +
                    ", path=" + path +
                    ", behavior=" + behavior +
                    '}' + "\n";
        }
    }
}
