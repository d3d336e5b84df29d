/*
 * Keeps one cached OrderGroup each for the taking and delivering scenes and decides whether that
 * cache is fresh enough to serve. It starts full loads or incremental diffs, and reports their
 * results to registered load listeners and diff listeners. Card queries pass through a per-scene
 * custom filter, then an operateType filter for taking only, then a sorter chosen from
 * sortorSelector by the query's sortType. The taking scene also owns a Preloader and an
 * AliveOrderPool; both are reachable only while Switcher.SUPPORT_OFFLINE_DETAIL_OPT is on. A timer
 * task tries an incremental refresh of the taking cache every ten minutes.
 */
package com.milavan.component.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.AliveOrderPool;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.util.AliveOperationFactory;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.base.IFilter;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.ISort;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.sortor.BuildingSortor;
import com.milavan.component.offline.sortor.DistanceSortor;
import com.milavan.component.offline.sortor.ExpectSortor;
import com.milavan.component.offline.sortor.GraspSortor;
import com.milavan.component.offline.sortor.GroupSortor;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 离线管理器
 * <p>
 * 业务方，通过addScence来加载不同的场景
 */
public final class OfflineManager {

    public static final String TAG = "OfflineManager";

    /**
     * The instance is created eagerly when the class loads. The constructor registers the sorters
     * and schedules the timer task at that moment, so the periodic check is active before any
     * scene is added.
     */
    static OfflineManager instance = new OfflineManager();

    public static OfflineManager getInstance() {
        return instance;
    }

    /**
     * Scene ids are also used as indexes into nowAllLoadingTime, which has length 3, and as string
     * keys ("1", "2") in the filter and listener maps.
     */
    public static final int SCENCE_TAKING = 1;
    public static final int SCENCE_DELIVERING = 2;
    /**
     * SCENCE_FULL has no group of its own: getGroup returns null for it, and getFullCards uses it
     * to mean taking plus delivering.
     */
    public static final int SCENCE_FULL = 3;


    //过4小时，就尝试重新加载
    public static final long MAX_CACHE_OFFSET = 4 * 60 * 60 * 1000;
    //每10分钟检查一次
    public static final long OFFSET_LOOP_LOADING = 10 * 60 * 1000;


    /**
     * The keys registered here are the sortType values that doSort accepts. Any other key falls
     * back to an unsorted copy, and "aoi" gets a separate code path.
     */
    private OfflineManager() {
        sortorSelector.put("aoi", new GroupSortor());
        sortorSelector.put("distance", new DistanceSortor());
        sortorSelector.put("graspDate", new GraspSortor());
        //期望配送时间排序
        sortorSelector.put("expectCheckEnd", new ExpectSortor());
        //楼号
        sortorSelector.put("building", new BuildingSortor());

        // Instance field initializers run before the constructor body, so task is already built
        // when it is handed to CNTimer with the ten-minute interval.
        CNTimer.schedule(OFFSET_LOOP_LOADING, task);
    }

    /**
     * 超时检查，10分钟未更新那么就更新
     */
    TimerTask task = new TimerTask() {
        // Only the taking scene is refreshed, and only when its cache passes canUse. A cache older
        // than four hours, unloaded or empty is skipped here and must be reloaded through start.
        @Override
        public void run() {
            if (!Switcher.offlineLoop) {
                return;
            }
            if (canUse(SCENCE_TAKING)) {
                OrderGroup takingGroup = getGroup(SCENCE_TAKING);
                // Example: last load at T and server time at T+11 min, so the gap is at least 10
                // min and featchTakingDiff runs. At T+9 min nothing happens. This path uses a
                // diff, not a full loadAll.
                if (takingGroup != null && CounterDownUtil.getInstance().getServerTime() - takingGroup.getLastLoadTime() >= OFFSET_LOOP_LOADING) {
                    Log.v(TAG, "start featchTakingDiff from loopcheck");
                    featchTakingDiff(null);
                }
            }
        }
    };

    /**
     * isOpen counts only together with Switcher.listVersion; see isOpen().
     */
    private boolean isOpen = true;
    private boolean isDetailOpen = true;
    /**
     * needHighPerf and isLoading together decide whether the taking preloader is switched on (see
     * resetPreload).
     */
    private boolean needHighPerf = false;
    private boolean isLoading = false;


    /**
     * The "disable" flag of this config blocks recordOperationData. A null config blocks nothing.
     */
    private JSONObject aliveConfig;


    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    /**
     * Returns true only if the flag is set and Switcher.listVersion > 0. With listVersion 0 every
     * groupCanUse call is false, so getTakingCards and getDeliverCards return null.
     */
    public boolean isOpen() {
        return isOpen && Switcher.listVersion > 0;
    }

    private Map<String, ISort> sortorSelector = new HashMap<>();

    /**
     * Holds one filter per scene, keyed by the scene id as a string such as "1". A second
     * addFilter for the same scene replaces the first.
     */
    private Map<String, IFilter> customFilterSelector = new HashMap<>();

    public void addFilter(int scence, IFilter filter) {
        String key = scence + "";
        customFilterSelector.put(key, filter);
    }

    /**
     * Filled by addScence; null until then, which makes most scene methods return null or do
     * nothing.
     */
    OrderGroup takinGroup = null;
    OrderGroup deliveringGroup = null;

    Preloader takingPreloader = null;
    AliveOrderPool takingAliveOrderPool;

    /**
     * The preloader must exist before checkStart, because checkStart may start a load right away.
     * The alive pool is built afterwards around that same preloader. Calling again replaces the
     * group, preloader and pool, and the new preloader's switch is only set on the next
     * setNeedHighPerf or setLoading call. Keys other than taking or delivering are ignored.
     */
    public void addScence(int key, OrderGroup orderGroup) {
        if (key == SCENCE_TAKING) {
            this.takinGroup = orderGroup;
            takingPreloader = new Preloader(Toolkit.getApplication(), key + "");
            checkStart(key, orderGroup);
            takingAliveOrderPool = new AliveOrderPool(takingPreloader);
        } else if (key == SCENCE_DELIVERING) {
            this.deliveringGroup = orderGroup;
            checkStart(key, orderGroup);
        }

    }

    /**
     * Returns null for SCENCE_FULL, for unknown ids and before addScence has run for the scene.
     */
    public OrderGroup getGroup(int key) {
        if (key == SCENCE_TAKING) {
            return takinGroup;
        } else if (key == SCENCE_DELIVERING) {
            return deliveringGroup;
        }
        return null;
    }

    /**
     * Returns null when the detail feature switch is off or the scene is not taking, so every
     * preload entry point becomes a no-op.
     */
    private Preloader getPreloader(int key) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return null;
        }
        if (key == SCENCE_TAKING)
            return takingPreloader;
        else
            return null;
    }

    private AliveOrderPool getAliveOrderPool(int scence) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return null;
        }
        if (scence == SCENCE_TAKING)
            return takingAliveOrderPool;
        return null;
    }

    public void setNeedHighPerf(boolean highPerf) {
        Log.v(TAG, "setNeedHighPerf:" + highPerf);
        this.needHighPerf = highPerf;
        // Recomputes the preloader switch at once so the new mode takes effect without waiting for
        // another call.
        resetPreload();
    }

    public void setLoading(boolean loading) {
        Log.v(TAG, "isLoading:" + loading);
        this.isLoading = loading;
        resetPreload();
    }

    private void resetPreload() {
        if (takingPreloader == null) {
            return;
        }
        // Preloading runs only when neither flag is set. For example, needHighPerf=false with
        // isLoading=true turns it off until loading ends.
        takingPreloader.setSwitch(!needHighPerf && !isLoading);
    }

    /**
     * 将当前窗口[begin, end]内的卡片交给预加载器
     */
    public void setPreloadH(int scence, List<ICard> current, int begin, int end) {
        // Does nothing without a preloader; the window bounds are passed to Preloader.setCards
        // unchanged.
        Preloader preloader = getPreloader(scence);
        if (preloader == null) {
            return;
        }
        preloader.setCards(current, begin, end);
    }

    public void checkStart(int scence, OrderGroup group) {
        // restore runs first so that getLastLoadTime and isEmpty reflect persisted data instead of
        // an empty in-memory group.
        group.restore();
        long serverTime = CounterDownUtil.getInstance().getServerTime();
        long serverTimeDelay = serverTime - MAX_CACHE_OFFSET;

        // The cache counts as fresh when it was loaded within MAX_CACHE_OFFSET (four hours) of
        // server time and is not empty. Example: loaded 2.5 h ago with items, so it is kept and
        // checked with checkItems. Loaded 5 h ago, or empty, so a full start runs.
        if (group.getLastLoadTime() >= serverTimeDelay && !group.isEmpty()) {
            checkItems(scence, group);
            List<ICard> items = group.subItems();
            Log.v(TAG, "========>use offline cache:" + group.getLastLoadTime() + "  " + (items == null ? 0 : items.size()));
        } else {
            Log.v(TAG, "========>start load ,last load time is " + group.getLastLoadTime() + "  now is " + serverTime);
            start(scence);
        }
    }

    /**
     * Holds the server time at which the current full load started, per scene id. It is 0 before
     * any load and is set to -1 when a load succeeds or fails, so the two-minute guard below only
     * blocks while a recent load is still pending.
     */
    long[] nowAllLoadingTime = new long[3];

    /**
     * 在某些特殊场景下，可以强制开始
     *
     * @param force 是否强制加载
     */
    public void startTaking(boolean force) {
        // Without force, a second call is refused while a load started less than two minutes ago
        // is unfinished. Example: started 90 000 ms ago, so the call is skipped and a "not-start"
        // tracking event records the offset. Started 150 000 ms ago, or finished (-1), so the load
        // starts.
        long serverTime = CounterDownUtil.getInstance().getServerTime();
        //上一次加载开始不足2分钟时不重复触发
        if (!force) {
            if (nowAllLoadingTime[1] > 0) {
                if (serverTime - nowAllLoadingTime[1] < 2 * 60 * 1000) {
                    Log.v(TAG, "startTaking:not start;  force:" + force + "  offset:" + (serverTime - nowAllLoadingTime[1]));
                    Map<String, Object> map = new HashMap<>();
                    map.put("force", force ? 1 : 0);
                    map.put("time", serverTime);
                    map.put("nowAllLoadingTime", nowAllLoadingTime[1]);
                    map.put("offset", serverTime - nowAllLoadingTime[1]);
                    HunterTrack.getInstance().hitS(TAG, "startTaking-not-start", map);
                    return;
                }
            }
        }
        // A tracking event is sent before every load this method actually starts, with force
        // recorded as 1 or 0.
        Map<String, Object> map = new HashMap<>();
        map.put("force", force ? 1 : 0);
        HunterTrack.getInstance().hitS(TAG, "startTaking-start", map);
        Log.v(TAG, "startTaking start begin;  force:" + force);
        start(SCENCE_TAKING);
    }

    /**
     * Mirrors startTaking for the delivering scene, using index 2 of nowAllLoadingTime.
     */
    public void startDeliver(boolean force) {
        long serverTime = CounterDownUtil.getInstance().getServerTime();
        //上一次加载开始不足2分钟时不重复触发
        if (!force) {
            if (nowAllLoadingTime[2] > 0) {
                if (serverTime - nowAllLoadingTime[2] < 2 * 60 * 1000) {
                    Log.v(TAG, "startDeliver:not start;  force:" + force + "  offset:" + (serverTime - nowAllLoadingTime[2]));
                    Map<String, Object> map = new HashMap<>();
                    map.put("force", force ? 1 : 0);
                    map.put("time", serverTime);
                    map.put("nowAllLoadingTime", nowAllLoadingTime[2]);
                    map.put("offset", serverTime - nowAllLoadingTime[2]);
                    HunterTrack.getInstance().hitS(TAG, "startDeliver-not-start", map);
                    return;
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("force", force ? 1 : 0);
        HunterTrack.getInstance().hitS(TAG, "startDeliver-start", map);
        Log.v(TAG, "startDeliver start begin;  force:" + force);
        start(SCENCE_DELIVERING);
    }


    public void start(int scence) {
        start(scence, null);
    }

    /**
     * Records the start time, then runs group.loadAll. Each outcome goes first to the listeners
     * registered for this scene, then to the listener given here. Registered listeners are wrapped
     * in try/catch so one throwing listener does not stop the rest; the direct listener is called
     * outside that try.
     */
    public void start(final int scence, final IResultAllCallback listener) {
        final OrderGroup group = getGroup(scence);
        if (group != null) {
            Log.v(TAG, "start=>load");
            nowAllLoadingTime[scence] = CounterDownUtil.getInstance().getServerTime();
            group.loadAll(new IResultAllCallback() {
                @Override
                public void onSuccess(Collection<ICard> data, boolean fromCache) {
                    Log.v(TAG, "===>onSuccess:" + group.getId() + "  " + (data == null ? 0 : data.size()) + "=========");
                    // Registered listeners are looked up when the result arrives, not when start
                    // was called, so listeners registered during the load are also notified.
                    List<IResultAllCallback> callbacks = listenersMap.get(scence + "");
                    if (callbacks != null) {
                        for (IResultAllCallback callback : callbacks) {
                            try {
                                callback.onSuccess(data, fromCache);
                            } catch (Exception e) {
                                Log.e(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(data, fromCache);
                    }
                    // Setting -1 lifts the two-minute guard, which only applies to values > 0.
                    nowAllLoadingTime[scence] = -1;
                }

                @Override
                public void onFail(String code, String des) {
                    Log.v(TAG, "fail:" + code + "   " + des);
                    List<IResultAllCallback> callbacks = listenersMap.get(scence + "");
                    if (callbacks != null) {
                        for (IResultAllCallback callback : callbacks) {
                            try {
                                callback.onFail(code, des);
                            } catch (Exception e) {
                                Log.e(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onFail(code, des);
                    }
                    nowAllLoadingTime[scence] = -1;
                }

                @Override
                public void onProcess(int value) {
                    Log.v(TAG, "progress=>" + value);
                    List<IResultAllCallback> callbacks = listenersMap.get(scence + "");
                    if (callbacks != null) {
                        for (IResultAllCallback callback : callbacks) {
                            try {
                                callback.onProcess(value);
                            } catch (Exception e) {
                                Log.e(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onProcess(value);
                    }
                }
            });

        } else {
            // With no group registered, nowAllLoadingTime is left as it was and neither callback
            // is ever invoked.
            Log.v(TAG, "not start=>load is null");
        }
    }

    private boolean groupCanUse(OrderGroup group) {
        // A group is usable only if the manager is open, the group has status LOADED, holds cards,
        // and has a positive last load time no older than four hours of server time. Example:
        // loaded 3 h ago and LOADED, so usable; 4 h 1 min ago, so not.
        boolean canUse = isOpen() && group != null
                && group.getStatus() == OrderGroup.LOADED
                && !group.isEmpty() && group.getLastLoadTime() > 0
                && group.getLastLoadTime() >= (CounterDownUtil.getInstance().getServerTime() - MAX_CACHE_OFFSET);

        Log.v(TAG, "canUse:" + canUse + "  isOpen:" + isOpen + "  switch:"
                + Switcher.listVersion + "  group:" + (group == null ? null : group.getLastLoadTime() + " " + group.getStatus()));
        return canUse;
    }

    public boolean canUse(int scence) {
        OrderGroup group = getGroup(scence);
        return groupCanUse(group);
    }

    /**
     * Lists per scene the ids that mark a synchronous refresh as pending. A non-empty list makes
     * the next featch*Cards call wait for fresh data before returning.
     */
    private Map<Integer, List<String>> newIdMaps = new HashMap<>();

    private boolean _syncFeatch(int scence) {
        return newIdMaps != null && newIdMaps.containsKey(scence) && newIdMaps.get(scence).size() > 0;
    }

    /**
     * Removes the whole list, so getUnReadIds returns null afterwards.
     */
    private void clearSyncFeatch(int scence) {
        newIdMaps.remove(scence);
    }

    /**
     * Adds a marker entry so that the next featchDeliverCards runs a full loadAll before returning
     * cards.
     */
    public void setDeliverSyncFeatch() {
        addNewIds(SCENCE_DELIVERING, "deliver_refresh");
    }

    /**
     * Creates the list on first use. Duplicate ids are kept, since the list is only checked for
     * being non-empty and returned as is.
     */
    public void addNewIds(int scence, String orderId) {
        List<String> ids = newIdMaps.get(scence);
        if (ids == null) {
            ids = new ArrayList<>();
            newIdMaps.put(scence, ids);
        }
        ids.add(orderId);
    }

    /**
     * Returns the live list, or null when nothing was added or after a successful refresh cleared
     * it.
     */
    public List<String> getUnReadIds(int scence) {
        return newIdMaps.get(scence);
    }

    /**
     * Any scene other than delivering is treated as taking, including SCENCE_FULL.
     */
    public List<ICard> getCards(int scence, Map<String, String> query) {
        if (scence == SCENCE_DELIVERING)
            return getDeliverCards(query);
        return getTakingCards(query);
    }

    public void featchCards(int scence, Map<String, String> query, IResultCallback callback) {
        if (scence == SCENCE_DELIVERING)
            featchDeliverCards(query, callback);
        else
            featchTakingCards(query, callback);
    }

    /**
     * Without a pending sync marker, the cached cards are returned at once. With one, a full
     * loadAll runs first. On success the marker is cleared; on failure the callback gets onSuccess
     * with the cached cards and then onFail, and the marker stays, so the next call tries again.
     */
    public void featchDeliverCards(final Map<String, String> query, final IResultCallback callback) {
        final OrderGroup deliversGroup = getGroup(SCENCE_DELIVERING);
        if (deliversGroup == null) {
            if (callback != null) {
                callback.onFail("-10", "离线引擎初始化失败");
            }
            return;
        }

        if (_syncFeatch(SCENCE_DELIVERING)) {
            deliversGroup.loadAll(new IResultAllCallback() {
                @Override
                public void onSuccess(Collection<ICard> data, boolean fromCache) {
                    if (callback != null) {
                        // getCards may hand null to the callback when the group is not usable, for
                        // example while it is not LOADED.
                        callback.onSuccess(getCards(SCENCE_DELIVERING, query), false);
                    }

                    clearSyncFeatch(SCENCE_DELIVERING);
                }

                @Override
                public void onFail(String code, String des) {
                    if (callback != null) {
                        callback.onSuccess(getCards(SCENCE_DELIVERING, query), false);
                    }
                    if (callback != null) {
                        callback.onFail(code, des);
                    }
                }

                @Override
                public void onProcess(int value) {
                }
            });

        } else {
            if (callback != null) {
                callback.onSuccess(getCards(SCENCE_DELIVERING, query), false);
            }
        }
    }

    /**
     * The taking scene refreshes by diff instead of a full load. In the sync path the callback
     * waits for the diff. On failure it still receives onSuccess with whatever is cached, and no
     * onFail. In the async path the cached cards go out first, and the diff updates diff listeners
     * through notifyDiff.
     */
    public void featchTakingCards(final Map<String, String> query, final IResultCallback callback) {
        final OrderGroup takingGroup = getGroup(SCENCE_TAKING);
        if (takingGroup == null) {
            if (callback != null) {
                callback.onFail("-10", "离线引擎初始化失败");
            }
            return;
        }


        //处理待接单同步刷新的逻辑
        if (_syncFeatch(SCENCE_TAKING)) {
            Log.v(TAG, " sync featchCards start:" + takingGroup.getCardCount());

            featchDiff(SCENCE_TAKING, new IDiffCallback() {
                @Override
                public void onSuccess(Diff diff, long localTime) {
                    if (callback != null) {
                        // featchDiff has already applied the diff and cleared the sync marker
                        // before this runs, so getCards sees the refreshed group.
                        callback.onSuccess(getCards(SCENCE_TAKING, query), false);
                    }
                    checkItems(SCENCE_TAKING, takingGroup);
                    Log.v(TAG, " sync featchCards success");
                }

                @Override
                public void onFail(String code, String des) {
                    if (callback != null) {
                        List<ICard> datas = getCards(SCENCE_TAKING, query);
                        int count = datas != null ? datas.size() : 0;

                        callback.onSuccess(datas, false);
                    }
                    checkItems(SCENCE_TAKING, takingGroup);
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(getCards(SCENCE_TAKING, query), false);
            }
            Log.v(TAG, "async featchCards start:" + takingGroup.getCardCount());
            //这里，单独触发diff一下
            featchDiff(SCENCE_TAKING, null);
            // checkItems runs after the diff starts. Its result reaches only the diff listeners,
            // not this callback.
            checkItems(SCENCE_TAKING, takingGroup);
        }
    }

    /**
     * 获取当前scence中所有的数据
     */
    public List<ICard> getAllCards(int scence) {
        // Returns the group's raw items with no freshness check, filter, sort or prepare, unlike
        // getTakingCards.
        OrderGroup group = getGroup(scence);
        if (group == null) {
            return null;
        }
        return group.subItems();
    }

    /**
     * 在特殊情况下，查询某些单个主键的卡片
     */
    public List<ICard> getCardsByIds(int scence, List<String> orderIds) {
        OrderGroup group = getGroup(scence);
        if (group == null) {
            return null;
        }
        // Delegates to the group; returns null only when the scene has no group.
        return group.getCardsByIds(orderIds);
    }

    /**
     * Concatenates taking then delivering cards as the scene asks, skipping the usability check
     * and prepare. A null query becomes an empty map because doSort writes "scence" into it. The
     * scene passed to doSort may be SCENCE_FULL.
     */
    public List<ICard> getFullCards(int scence, String sortorKey, Map<String, String> query) {
        List<ICard> result = new ArrayList<>();
        if (scence == SCENCE_TAKING || scence == SCENCE_FULL) {
            List<ICard> cards1 = getAllCards(SCENCE_TAKING);
            if (cards1 != null) {
                result.addAll(cards1);
            }
        }
        if (scence == SCENCE_DELIVERING || scence == SCENCE_FULL) {
            List<ICard> cards1 = getAllCards(SCENCE_DELIVERING);
            if (cards1 != null) {
                result.addAll(cards1);
            }
        }
        if (query == null) {
            query = new HashMap<>();
        }
        return doSort(result, scence, sortorKey, query);
    }

    public void featchTakingDiff(IDiffCallback callback) {
        featchDiff(SCENCE_TAKING, callback);
    }

    /**
     * On success the diff listeners are notified first, then the sync marker is cleared, then the
     * caller's callback runs. With no group nothing happens and the callback is never invoked.
     */
    private void featchDiff(final int scence, final IDiffCallback callback) {
        OrderGroup group = getGroup(scence);
        if (group != null) {
            Log.v(TAG, "start diff items:" + group.getCardCount());
            group.featchDiff(new IDiffCallback() {
                @Override
                public void onSuccess(Diff diffs, long localTime) {
                    notifyDiff(scence, diffs);
                    clearSyncFeatch(scence);
                    if (callback != null) {
                        callback.onSuccess(diffs, localTime);
                    }
                    // Assumes the diff carries non-null add, remove, update and unchanged
                    // collections.
                    Log.v(TAG, "check new diff success: a:" + diffs.getAdds().size() + "  d:" + diffs.getRemoves().size() + " up:" + diffs.getUpdates().size() +
                            " un:" + diffs.getUnchangeds().size() + "   " + localTime);
                }

                @Override
                public void onFail(String code, String des) {
                    Log.v(TAG, "check items fail:" + code + "  " + des);
                    if (callback != null) {
                        callback.onFail(code, des);
                    }
                }
            });

        }
    }

    /**
     * Public entry that looks up the group. An unknown or unregistered scene is ignored.
     */
    public void checkItems(int scence) {
        OrderGroup group = getGroup(scence);
        if (group != null) {
            checkItems(scence, group);
        }
    }

    /**
     * Results go only to the diff listeners of this scene; a failure is only logged.
     */
    private void checkItems(final int type, OrderGroup group) {
        if (group != null) {
            Log.v(TAG, "start check items:" + group.getCardCount());
            group.checkItems(new IDiffCallback() {
                @Override
                public void onSuccess(Diff diffs, long localTime) {
                    notifyDiff(type, diffs);
                    Log.v(TAG, "check items success: a:" + diffs.getAdds().size() + " r:" + diffs.getRemoves().size() + "  up:" + diffs.getUpdates().size()
                            + "  un:" + diffs.getUnchangeds().size()
                    );
                }

                @Override
                public void onFail(String code, String des) {
                    Log.v(TAG, "check items fail:" + code + "  " + des);
                }
            });
        }
    }

    /**
     * Returns null for an empty id or an unusable group. Otherwise it returns every card whose
     * groupId equals the given id, prepared, in group order; the list may be empty.
     */
    public List<ICard> getOrderCardsByGroupId(int scence, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        OrderGroup group = getGroup(scence);
        if (group != null && groupCanUse(group)) {
            List<ICard> cards = new ArrayList<>();
            List<ICard> items = group.subItems();
            for (ICard card : items) {
                if (groupId.equals(card.groupId())) {//如果找到有这个组id的，返回
                    card.prepare();
                    cards.add(card);
                }
            }
            return cards;
        }
        return null;
    }

    /**
     * Copies subItems so that doFilter's in-place removals do not change the group's own list. The
     * query must not be null, because operateType and sortType are read from it. Returns null when
     * the group is not usable.
     */
    public List<ICard> getTakingCards(Map<String, String> query) {
        OrderGroup group = getGroup(SCENCE_TAKING);
        if (group != null && groupCanUse(group)) {
            List<ICard> cards = new ArrayList<>(group.subItems());
            for (ICard card : cards) {
                card.prepare();
            }
            IFilter filter = customFilterSelector.get(SCENCE_TAKING + "");
            if (filter != null) {
                //自定义过滤器
                cards = filter.doFilter(cards, query);
            }
            //走过滤器，再走排序器
            cards = doFilter(cards, query.get("operateType"));
            return doSort(cards, SCENCE_TAKING, query.get("sortType"), query);
        }
        return null;
    }

    /**
     * Same steps as getTakingCards, except that no operateType filter is applied.
     */
    public List<ICard> getDeliverCards(Map<String, String> query) {
        OrderGroup group = getGroup(SCENCE_DELIVERING);
        if (group != null && groupCanUse(group)) {
            List<ICard> cards = new ArrayList<>(group.subItems());
            //做提前的预加载
            for (ICard card : cards) {
                card.prepare();
            }
            IFilter filter = customFilterSelector.get(SCENCE_DELIVERING + "");
            if (filter != null) {
                //自定义过滤器
                cards = filter.doFilter(cards, query);
            }
            //走过滤器，再走排序器
            return doSort(cards, SCENCE_DELIVERING, query.get("sortType"), query);
        }
        return null;
    }

    /**
     * Overwrites fields of the first cards in place and returns at most 11 of them, i = 0..10,
     * each cast to Taking. Example: card 0 gets an expect end 30 min before now and a start one
     * hour earlier. Odd indexes get a two-hour window. Grasp dates start 14 h ago and step by 30
     * min per index, and indexes 3 and 7 share one customer MD5 value.
     */
    private List<ICard> mockDatas(List<ICard> cards) {
        if (cards == null) {
            return null;
        }
        List<ICard> list = new ArrayList<>();
        long now = System.currentTimeMillis();

        SimpleLocation location = Locus.getLastLocation(Toolkit.getApplication());
        // Requires a last known location; latitude is copied unchanged to every card.
        double lat = location.getLatitude();
        double lng = location.getLongitude();

        for (int i = 0; i < cards.size(); i++) {
            Taking order = (Taking) cards.get(i);
            OrderCustomVO customVO = order.getSender();
            order.setExpectPeroidEnd(now + 1000 * 60 * 30 * (i - 1));
            order.setExpectPeroidStart(order.getExpectPeroidEnd() - 1000 * 60 * 60 * (i % 2 == 0 ? 1 : 2));
            order.setGraspDate(now - 14 * 1000 * 60 * 60 + 1000 * 60 * 30 * (i));
            if (i == 7 || i == 3) {
                order.setCustomerInfoMD5("index-same");
                customVO.setAddress("address:   same-addr" + i);
            } else {
                order.setCustomerInfoMD5("index" + i);
                customVO.setAddress("address:" + i);
            }
            customVO.setLatitude(lat + "");
            // Longitude offsets split even and odd indexes far apart. Example: i=4 adds 0.09*2 =
            // 0.18, i=5 adds 0.09*102 = 9.18.
            customVO.setLongitude((lng + 0.09 * (i % 2 == 0 ? (i / 2) : (100 + i / 2))) + "");

            list.add(order);

            if (i >= 10) {
                break;
            }
        }

        return list;
    }

    /**
     * 获取某个场景的数据量大小
     */
    public int getCount(int scence) {
        OrderGroup group = getGroup(scence);
        // Returns 0 when the scene has no group; otherwise the group's own count.
        return group == null ? 0 : group.getCount();
    }

    /**
     * 按operateType只保留对应dataType的卡片
     */
    private List<ICard> doFilter(List<ICard> cards, String orerateType) {
        // Acts only for "0" or "1", keeping cards whose getDataType equals that number. Any other
        // value, null included, returns the list untouched. The backward loop lets remove(i) run
        // without skipping the next element, and it modifies the caller's list.
        if (!TextUtils.isEmpty(orerateType)
                && ("0".equals(orerateType) || "1".equals(orerateType))) {
            int dataType = "0".equals(orerateType)
                    ? 0 : "1".equals(orerateType)
                    ? 1 : -1;

            for (int i = cards.size() - 1; i >= 0; i--) {
                if (cards.get(i).getDataType() != dataType) {
                    cards.remove(i);
                    continue;
                }
            }
        }
        return cards;
    }

    /**
     * 排序卡片
     */
    private List<ICard> doSort(List<ICard> cards, int scence, String sortKey,
                               Map<String, String> query) {
        // Null cards give an empty list, and an empty list or empty sortKey gives back the same
        // list object. An unknown key gives an unsorted copy. Otherwise "scence" is written into
        // the caller's query, and withoutTime="true" sends every non-top card to the normal group.
        List<ICard> result = new ArrayList<ICard>();
        if (cards != null && cards.size() > 0 && !TextUtils.isEmpty(sortKey)) {
            if (!sortorSelector.containsKey(sortKey)) {//没有找到排序器，那么直接返回
                result.addAll(cards);
                return result;
            }
            boolean hasTime = false;
            if (query != null) {
                query.put("scence", scence + "");
                hasTime = "true".equals(query.get("withoutTime"));
            }
            ISort sortor = sortorSelector.get(sortKey);
            if ("aoi".equals(sortKey)) {
                //按照操作时间升序排序
                if (cards.size() > 1) {
                    // For "aoi" the caller's list is first sorted in place by ascending local
                    // operation time. The sort is stable, so the sorter receives cards in time
                    // order and equal times keep their input order. No grouping into top or
                    // expired is done.
                    Collections.sort(cards, (item1, item2) -> {
                        IOrder o1 = (IOrder) item1;
                        IOrder o2 = (IOrder) item2;
                        if (o1.getLocalOperTime() > o2.getLocalOperTime()) {
                            return 1;
                        } else if (o1.getLocalOperTime() < o2.getLocalOperTime()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });
                }
                return sortor.doSort(cards, query);
            } else {
                //分4组展示：置顶，已过期，正常，已完成
                long now = System.currentTimeMillis();
                //top
                List<ICard> topCards = new ArrayList<>();
                //完成
                List<ICard> finishCards = new ArrayList<>();
                //已过期
                List<ICard> pastCards = new ArrayList<>();
                //normalCards;
                List<ICard> normalCards = new ArrayList<>();

                // The checks run in this order: pinned cards go to top even if done or expired;
                // then done (doneTime > 0); then expired (timeEnd before now). Example: not
                // pinned, doneTime 0, timeEnd five minutes ago, so the card goes to pastCards.
                for (ICard card : cards) {
                    IOrder order = (IOrder) card;
                    if (order.isSetTop()) {
                        topCards.add(card);
                    } else if (card.doneTime() > 0
                            && !hasTime) {
                        finishCards.add(card);
                    } else if (order.getTimeEnd() - now < 0 && !hasTime) {
                        pastCards.add(card);
                    } else {
                        normalCards.add(card);
                    }
                }

                //处理topCards
                if (topCards.size() > 1) {
                    Collections.sort(topCards, new Comparator<ICard>() {
                        @Override
                        public int compare(ICard item1, ICard item2) {
                            IOrder o1 = (IOrder) item1;
                            IOrder o2 = (IOrder) item2;

                            // Switcher.setTopsTimeAsc picks the direction: true sorts pinned cards
                            // by ascending local operation time, false by descending.
                            int result = Switcher.setTopsTimeAsc ? 1 : -1;
                            if (o1.getLocalOperTime() > o2.getLocalOperTime()) {
                                return result;
                            } else if (o1.getLocalOperTime() < o2.getLocalOperTime()) {
                                return -result;
                            } else {
                                return 0;
                            }

                        }
                    });
                }

                //处理finishCards
                if (finishCards.size() > 1) {
                    // Finished cards are ordered by ascending status and then passed through the
                    // sorter as well, which may reorder them again.
                    Collections.sort(finishCards, new Comparator<ICard>() {
                        @Override
                        public int compare(ICard item1, ICard item2) {
                            IOrder o1 = (IOrder) item1;
                            IOrder o2 = (IOrder) item2;

                            if (o1.status() > o2.status()) {
                                return 1;
                            } else if (o1.status() < o2.status()) {
                                return -1;
                            } else {
                                return 0;
                            }

                        }
                    });
                }

                // Pinned cards keep their own order and skip the sorter. The final order is top,
                // expired, normal, finished.
                result.addAll(topCards);
                result.addAll(sortor.doSort(pastCards, query));
                result.addAll(sortor.doSort(normalCards, query));
                result.addAll(sortor.doSort(finishCards, query));
                return result;
            }
        } else if (cards == null) {
            return result;
        }
        return cards;
    }


    /**
     * Load listeners keyed by the scene id as a string, shared by start's callbacks and the
     * register methods.
     */
    private Map<String, List<IResultAllCallback>> listenersMap = new HashMap<>();

    /**
     * Adds a listener at most once, by equals. The list is created on first registration.
     */
    public synchronized void registerLoadListener(int scence, IResultAllCallback listener) {
        String key = scence + "";
        List<IResultAllCallback> listeners = listenersMap.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenersMap.put(key, listeners);
        }
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLoadListener(int scence, IResultAllCallback listener) {
        String key = scence + "";
        List<IResultAllCallback> listeners = listenersMap.get(key);
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private Map<String, List<IDataDiffListener>> diffListenersMap = new HashMap<>();

    /**
     * Registers the same listener under both scene keys, so it receives diffs from each scene
     * separately.
     */
    public synchronized void registerDataListenerFullScence(IDataDiffListener listener) {
        registerDataListener(SCENCE_TAKING, listener);
        registerDataListener(SCENCE_DELIVERING, listener);
    }

    public synchronized void unRegisterDataListenerFullScence(IDataDiffListener listener) {
        unRegisterDataListener(SCENCE_TAKING, listener);
        unRegisterDataListener(SCENCE_DELIVERING, listener);
    }

    public synchronized void registerDataListener(int scence, IDataDiffListener listener) {
        String key = _getKey(scence);
        List<IDataDiffListener> listeners = diffListenersMap.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            diffListenersMap.put(key, listeners);
        }
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterDataListener(int scence, IDataDiffListener listener) {
        String key = _getKey(scence);
        List<IDataDiffListener> listeners = diffListenersMap.get(key);
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The "diff_" prefix keeps diff listener keys apart from the plain scene keys of listenersMap.
     */
    String _getKey(int scence) {
        return "diff_" + scence;
    }

    /**
     * Listeners run in registration order. Unlike the load listeners, an exception from one is not
     * caught, so it ends the loop and reaches the caller.
     */
    public void notifyDiff(int scence, Diff diffs) {
        String key = _getKey(scence);
        List<IDataDiffListener> listeners = diffListenersMap.get(key);
        if (listeners == null) {
            return;
        }
        for (IDataDiffListener listener : listeners) {
            listener.onDiff(diffs);
        }
    }

    /**
     * 更新某个卡片信息并保存
     */
    public void updateItem(int scence, IOrder order, ICard card) {
        // Hands only the card to the group's updateAndSave; does nothing when the scene has no
        // group.
        OrderGroup group = getGroup(scence);
        if (group != null) {
            group.updateAndSave(card);
        }
    }

    /**
     * 获取预加载的数据，目前仅支持detail
     */
    public JSONObject getPreloadData(int scence, String orderId, String action) {
        // Only the "detail" action is answered; any other action, or a missing preloader, gives
        // null.
        Preloader preloader = getPreloader(scence);
        if (preloader == null) {
            return null;
        }
        if ("detail".equals(action)) {
            return preloader.getDetail(orderId);
        }
        return null;
    }

    /**
     * 外部根据一定规则，来触发已读未读
     */
    public void setOrderNew(int scence, String orderId, boolean status) {
        // An unknown order id or scene is ignored silently.
        OrderGroup group = getGroup(scence);
        if (group != null) {
            IOrder order = group.getOrder(orderId);
            if (order != null) {
                order.setNew(status);
            }
        }
    }


    public IOrder getOrderById(int scence, String orderId) {
        OrderGroup group = getGroup(scence);
        if (group != null) {
            IOrder order = group.getOrder(orderId);
            return order;
        }
        return null;
    }


    /**
     * Like the other pool accessors, this gives null whenever the feature switch is off or the
     * scene is not taking, because getAliveOrderPool returns null then.
     */
    public JSONObject getOperationData(int scence, String orderId) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return null;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        return pool != null ? pool.getOperationData(orderId) : null;
    }


    public JSONObject getBillData(int scence, String orderId) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return null;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        return pool != null ? pool.getBillData(orderId) : null;
    }

    /**
     * operateData must be a JSON object. Each top-level key names an operation type, and its
     * object value is built into one operation by AliveOperationFactory. Example: an object with
     * two keys leads to two recordOperationData calls for the same orderId. A parse error is
     * caught and printed, and a "disable" flag in aliveConfig skips recording.
     */
    public void recordOperationData(int scence, String orderId, String operateData) {
        try {
            if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
                return;
            }
            if (aliveConfig != null && aliveConfig.getBooleanValue("disable")) {
                return;
            }
            JSONObject operData = JSON.parseObject(operateData);
            AliveOrderPool pool = getAliveOrderPool(scence);
            if (operData != null && !operData.isEmpty() && pool != null) {
                for (String key : operData.keySet()) {
                    pool.recordOperationData(orderId, AliveOperationFactory.createOperation(key, operData.getJSONObject(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSONException from the pool is caught and printed, so callers never see it.
     */
    public void removeOperationData(int scence, String orderId, String type) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return;
        }
        try {
            AliveOrderPool pool = getAliveOrderPool(scence);
            if (pool != null) {
                pool.removeOperationData(orderId, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearAllOperationData(int scence) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            // Only the taking pool can be cleared, since every other scene has no pool.
            pool.clearAll();
        }
    }

    public void executeOperationQueue(int scence, IOperationCallback callback) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            pool.executeOperationQueue(callback);
        }
    }

    /**
     * Returns false when the switch is off or no pool exists.
     */
    public boolean isExecuting(int scence, String orderId) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return false;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            return pool.isExecuting(orderId);
        }
        return false;
    }

    /**
     * Returns false when the switch is off, but true when the switch is on and the scene has no
     * pool, such as delivering or before addScence.
     */
    public boolean canExecute(int scence, String orderId) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return false;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            return pool.canExecute(orderId);
        }
        return true;
    }

    public void saveOrdersToDisk(int scence) {
        if (!Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            return;
        }
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            pool.saveOrdersToDisk();
        }
    }

    public void restoreOrdersFromDisk(int scence) {
        // There is no switch check here, but getAliveOrderPool already returns null while the
        // switch is off, so the gating is the same.
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            pool.restoreOrdersFromDisk();
        }
    }

    public void setExecuteDisable(int scence, boolean disable) {
        AliveOrderPool pool = getAliveOrderPool(scence);
        if (pool != null) {
            pool.setExecuteDisable(disable);
        }
    }

    /**
     * The config is stored even when its "disable" is false. A "disable" or "clearAll" flag clears
     * the taking pool at once, and a null config lets recordOperationData record again.
     */
    public void setAliveConfig(JSONObject data) {
        aliveConfig = data;
        if (aliveConfig == null) {
            return;
        }
        if (aliveConfig.getBooleanValue("disable") || aliveConfig.getBooleanValue("clearAll")) {
            clearAllOperationData(SCENCE_TAKING);
        }
    }

    public List<IOrder> findSameSourceOrders(IOrder order) {
        // The order's scene must have a registered group; getGroup's result is used without a null
        // check.
        return getGroup(order.scence()).getSameSource(order);
    }

    /**
     * 做一次分组数据保存
     */
    public void notifyGroupSave(int scence) {
        // Asks the group to persist its current state; does nothing when the scene has no group.
        OrderGroup group = getGroup(scence);
        if (group != null) {
            group.save();
        }
    }

}
