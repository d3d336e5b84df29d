/*
 * Prefetches order-detail responses into a per-user DiskLruCache so detail pages can open from
 * disk. setCards turns the visible slice of a card list into a queue of PLItem entries. checkNext
 * then posts a Runnable to a background HandlerThread, which walks that queue one index at a time,
 * fetching each missing detail and possibly triggering tinyphone preloading. A network interceptor
 * registered at construction also stores each successful detail response whose request carries a
 * taskOrderId, so ordinary requests fill the same cache. setSwitch gates the whole loop, and
 * cards, current, errorCount and the map of finished ids are shared between the caller's thread
 * and the worker.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IGroup;
import com.milavan.component.constants.API;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.cs.login.mtop.NetInterceptor;
import com.milavan.foundation.base.ICard;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Preloader {

    public static final String TAG = "Preloader";

    /**
     * Created lazily by initThread on the first checkNext that has work; the thread and handler
     * are then reused for later runs.
     */
    HandlerThread thread = null;

    Handler handler = null;

    /**
     * Queue still to walk, rebuilt by setCards; the worker reads it by index through current.
     */
    List<PLItem> cards;

    /**
     * Set by setSwitch and checked both before posting in checkNext and again when the task runs,
     * so switching off also stops a step that was already queued.
     */
    boolean canRun = false;

    DiskLruCache cache = null;

    public static final int KEY_DETAIL = 0;

    public static final int KEY_META = 1;//暂时不用

    /**
     * Ids whose prefetch reported success, mapped to the time of that success; checkAndput skips
     * any id already here, so later setCards calls don't requeue it.
     */
    Map<String, Long> map = new HashMap<>();

    /**
     * Index of the next item in cards to process; reset to 0 by setCards and advanced by one after
     * each success or failure.
     */
    int current = -1;

    /**
     * Consecutive failures; reset to 0 on any success.
     */
    int errorCount = 0;

    public Preloader(Context context, String user) {
        init(context, user);
    }

    private void init(Context context, String user) {
        // The app's versionCode is passed as the cache version, and DiskLruCache discards existing
        // entries when opened with a different version, so an app update starts empty. Each entry
        // holds one value, the total is capped at 20 * 1024 * 1024 bytes, and the directory is
        // named per user so accounts don't share details.
        try {
            //DiskCache
            cache = DiskLruCache.open(new File(context.getCacheDir(), "order_" + user), getAppVersion(context), 1, 20 * 1024 * 1024);
            // 直接拦截详情请求，存储
            NetInterceptor.getInstance().registerListener(new NetInterceptor.IResponse() {
                @Override
                public void onSuccess(CNMtopRequest mtopRequest, JSONObject jsonObject) {
                    // Only successful responses to the detail API are stored, keyed by the
                    // request's taskOrderId, the same key getDetail later looks up.
                    if (mtopRequest != null && jsonObject != null && jsonObject.getBooleanValue("success") && API.ORDER_DETAIL.equals(mtopRequest.getApi())) {
                        Map<String, String> map = mtopRequest.getData();
                        if (map != null && map.containsKey("taskOrderId")) {
                            putDetail(map.get("taskOrderId"), jsonObject.toJSONString());
                        }
                    }

                }

                @Override
                public void onFail(String errorCode, String errorDescription) {

                }
            });
        } catch (Exception e) {
            // If opening the cache fails, cache stays null and the read, write and remove methods
            // below return their empty result without touching disk.
            e.printStackTrace();
        }
    }

    private void initThread() {
        // The thread is named after TAG; its looper backs handler, so task and all its reposts run
        // one after another on this single thread.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the cached detail only when it parses and its success flag is true; a missing entry,
     * an empty string or a parse error all give null, the last one being logged.
     */
    public JSONObject getDetail(String id) {
        try {
            String str = getContent(id, KEY_DETAIL);
            if (!TextUtils.isEmpty(str)) {
                JSONObject j = JSON.parseObject(str);
                if (j.getBooleanValue("success")) {
                    return j;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "no cache:" + id);
        }
        return null;
    }

    /**
     * Unlike putContent, this writes even an empty string; it returns false when there is no cache
     * or the write throws.
     */
    public boolean putDetail(String id, String jsonstr) {
        if (cache != null) {
            try {
                // DiskLruCache hands out one editor per key at a time and returns null while
                // another edit of the same id is open; in that case nothing is written.
                DiskLruCache.Editor edit = cache.edit(id);
                if (edit != null) {
                    edit.set(KEY_DETAIL, jsonstr);
                    edit.commit();
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Returns true only when an editor was obtained and committed; empty content and a missing
     * cache are rejected without touching disk.
     */
    public boolean putContent(String id, int key, String content) {
        if (cache != null && !TextUtils.isEmpty(content)) {
            try {
                DiskLruCache.Editor edit = cache.edit(id);
                if (edit != null) {
                    edit.set(key, content);
                    edit.commit();
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * A null snapshot means there is no readable entry for id. key indexes the entry's values, and
     * the cache was opened with one value per entry, which putDetail writes at KEY_DETAIL.
     */
    public String getContent(String id, int key) {
        if (cache != null) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(id);
                if (snapshot == null) {
                    return null;
                }
                String value = snapshot.getString(key);
                return value;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Removal errors are logged and otherwise ignored.
     */
    public void clearContent(String id) {
        if (cache != null) {
            try {
                cache.remove(id);
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Falls back to 1 if the package info can't be read.
     */
    private int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * @desc 预加载的Model，记录endTime，用于判断是否预加载tinyphone
     */
    static class PLItem {
        String id;
        String fulfilTaskId;
        /**
         * fulfilTaskId is set only for Taking cards; endTime comes from the card's getTimeEnd, and
         * both feed loadTinyphone.
         */
        long endTime;

        PLItem(String id, String fulfilTaskId, long endTime) {
            this.id = id;
            this.fulfilTaskId = fulfilTaskId;
            this.endTime = endTime;
        }

        static PLItem parse(ICard Card) {
            String id = Card.getId();
            long endTime = Card.getTimeEnd();
            String fulfilTaskId = null;
            if (Card instanceof Taking) {
                fulfilTaskId = ((Taking) Card).getFulfilTaskId();
            }
            return new PLItem(id, fulfilTaskId, endTime);
        }
    }

    /**
     * Only cards whose data type is DataType.TAKING.TYPE_SINGLE are prefetched; null cards and all
     * other types are skipped.
     */
    private boolean isSupport(ICard Card) {
        if (Card == null) {
            return false;
        }
        if (Card.getDataType() == DataType.TAKING.TYPE_SINGLE) {
            return true;
        }
        return false;
    }

    /**
     * 这里可能是分组的，需要拆分
     *
     * @param Cards
     */

    public void setCards(List<ICard> Cards, int start, int end) {
        // The old queue and any queued step are dropped before the new queue is built, so a null
        // input leaves nothing to prefetch.
        cards = null;
        //清除之前的预取
        clearTask();
        if (Cards == null) {
            return;
        }
        // Iterating a copy keeps later changes to the caller's list out of this pass.
        List<ICard> list = new ArrayList<>(Cards);
        List<PLItem> after = new ArrayList<>();
        boolean unExpandPreload = false;
        int cacheCount = 0;
        // Covers positions start through end inclusive, clipped to the list size; for example,
        // start 3 and end 10 on a 6-item list visit 3, 4 and 5.
        for (int i = start; i <= end && i < list.size(); i++) {
            ICard Card = list.get(i);
            if (Card instanceof IGroup) {//分组信息
                IGroup group = (IGroup) Card;
                // Expanded groups are always scanned, but only the first collapsed group met in
                // the range is scanned; later collapsed groups are skipped entirely.
                if (!group.isExpend()) {//没有展开
                    if (unExpandPreload) {//只预加载一个未展开分组
                        continue;
                    } else {
                        unExpandPreload = true;
                    }
                }
                List<ICard> subCards = group.subItems();
                if (subCards != null) {
                    int finalSize = 0;
                    for (ICard item : subCards) {
                        // At most the first six sub-items of a group are looked at, unsupported
                        // ones included. With eight sub-items where the second is unsupported,
                        // five are considered for queueing and the last two are never reached.
                        if (finalSize >= 6) {
                            break;
                        }
                        finalSize++;
                        //check cache and put item
                        if (!isSupport(item)) {
                            continue;
                        }
                        // This local boolean shadows the cache field inside the loop. False means
                        // the id is already in map, which cacheCount tallies as previously
                        // prefetched.
                        boolean cache = checkAndput(item, after, true);
                        if (!cache) {
                            cacheCount++;
                        }
                    }
                }
            } else {//非分组信息
                //直接check
                if (!isSupport(Card)) {
                    continue;
                }
                boolean cached = checkAndput(Card, after, true);
                if (!cached) {
                    cacheCount++;
                }
            }
        }
        // Items keep the order they were met in, because checkAndput is called with last set to
        // true.
        this.cards = after;
        this.current = 0;
        Log.v(TAG, "setCards:" + Integer.valueOf(after.size()) + "   unExpandPreload:" + unExpandPreload + "  cacheCount:" + cacheCount + "/" + list.size());
        //开始预取
        checkNext();
    }

    /**
     * Switching on restarts from the current index. Switching off only removes the queued step: a
     * fetch already in flight still completes and records its result, but the step it posts next
     * returns early because canRun is checked first.
     */
    public void setSwitch(boolean can) {
        //true 可以，false 不可以
        this.canRun = can;
        if (this.canRun) {
            //开启预取
            checkNext();
        } else {
            //清除任务
            clearTask();
        }
    }

    private void clearTask() {
        if (handler != null) {
            // Removes only steps still waiting in the queue; a step already running is not
            // interrupted.
            handler.removeCallbacks(task);
        }
        Log.v(TAG, "clear task");
    }

    /**
     * @param Card
     * @param items
     * @param last
     * @return true:已加入预取列表；false:已预取过，不需要预取
     */

    private boolean checkAndput(ICard Card, List<PLItem> items, boolean last) {//同步不要做IO
        // Membership in map is the only test; last chooses between appending and inserting at the
        // front.
        if (!map.containsKey(Card.getId())) {
            if (last) {
                items.add(PLItem.parse(Card));
            } else {
                items.add(0, PLItem.parse(Card));
            }
            return true;
        }
        return false;
    }

    /** thread task */

    Runnable task = new Runnable() {
        @Override
        public void run() {
            // Switcher.detaiVersion must be positive as well as canRun; otherwise the step ends
            // without callbacks, and the chain stays stopped until checkNext posts it again.
            if (canRun && Switcher.detaiVersion > 0) {
                // Captured before the fetch so onSuccess can measure how long this item took.
                final long callTime = System.currentTimeMillis();
                try {
                    handleTask(new IAction<String>() {
                        @Override
                        public void onSuccess(String result) {
                            long currentTime = System.currentTimeMillis();
                            long costTime = currentTime - callTime;
                            map.put(result, currentTime);
                            current++;
                            errorCount = 0;
                            // Fast successes chain onward after 50 ms. An item that took 2000 ms
                            // or more ends the chain, and prefetching resumes only when setCards
                            // or setSwitch calls checkNext again.
                            if (costTime < 2000) {//短时间成功，尝试继续运行
                                handler.postDelayed(task, 50);
                            }
                        }

                        @Override
                        public void onFail(String errTag, String errMsg) {
                            // A failure also advances current, so the 500 ms repost moves on to
                            // the next item rather than refetching this one. Because errorCount is
                            // tested before it is incremented, the first three consecutive
                            // failures repost and the fourth stops the loop.
                            current++;
                            if (errorCount < 3) {
                                Log.e(TAG, "errorCount:" + errorCount + ", try again");
                                handler.postDelayed(task, 500);//500ms 重试
                            } else {
                                Log.e(TAG, "error count " + errorCount + ", stop preload");
                            }
                            errorCount++;
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    };

    /**
     * Reads cards into a local first, so a setCards running at the same moment can't swap the list
     * mid-step. A cached, successful detail counts as success without a network call; otherwise
     * loadDetail fetches it. Returns false, with no callback and therefore no repost, once current
     * runs past the end, which is how the chain stops by itself.
     */
    private boolean handleTask(IAction<String> callback) {
        List<PLItem> list = cards;
        int start = current;
        if (list != null && start < list.size()) {
            PLItem Card = list.get(start);
            final String id = Card.id;
            if (getDetail(id) != null) {//命中直接忽略
                Log.v(TAG, "load detail  and  is existed:" + start + "  " + id);
                if (callback != null) {
                    callback.onSuccess(id);
                }
            } else {
                Log.v(TAG, "start load detail:" + start + "  " + id);
                loadDetail(id, new IAction<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.v(TAG, "success load detail:" + id);
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }

                    @Override
                    public void onFail(String errTag, String errMsg) {
                        Log.v(TAG, "FAIL load detail:" + id + "  " + errMsg);
                        if (callback != null) {
                            callback.onFail(errTag, errMsg);
                        }
                    }
                });
            }
            // Tinyphone preloading is attempted for each item processed, whether its detail came
            // from the cache or the network.
            loadTinyphone(Card);
        } else {//自动终止
            return false;
        }
        return true;
    }

    private void loadTinyphone(PLItem Card) {//距离结束小于预加载时长才预加载tinyphone
        if (OrderUtil.TINYPHONE_PRELOAD_HOUR <= 0) {
            return;
        }
        if (TextUtils.isEmpty(Card.fulfilTaskId)) {
            return;
        }
        // Passes when endTime minus the configured hours is already in the past. With
        // TINYPHONE_PRELOAD_HOUR at 2 and an order ending 90 minutes from now, endTime - 7,200,000
        // ms lies 30 minutes ago, so it passes; for an order ending in 3 hours it fails.
        boolean check = (double) Card.endTime * 1.0 - OrderUtil.TINYPHONE_PRELOAD_HOUR * 3600 * 1000 < System.currentTimeMillis();
        if (check) {//小于预加载时长
            OrderUtil.checkPreloadTinyphone(Card.id, Card.fulfilTaskId);
        }
    }

    /**
     * Only responses with success true are stored, but any non-empty response is reported as
     * success to the caller, which advances the queue and resets errorCount. An empty response is
     * reported as a failure with tag "-1".
     */
    private void loadDetail(final String id, final IAction<String> callback) {
        OrderUtil.featchDetail(id, new IAction<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject j = JSON.parseObject(result);
                    if (j != null && j.getBooleanValue("success")) {
                        putDetail(id, result);
                    }
                    //!!!TODO check 数据格式是否是预加载的格式，容易串，怎么办
                    if (callback != null) {
                        callback.onSuccess(id);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("-1", "emptydata");
                    }
                }
            }

            @Override
            public void onFail(String errTag, String errMsg) {
                if (callback != null) {
                    callback.onFail(errTag, errMsg);
                }
            }
        });
    }

    /**
     * Synchronized, so calls from setCards and setSwitch on different threads can't both create a
     * thread. Posts only when enabled and current still points inside a non-empty queue; the
     * returned flag says whether a step was posted.
     */
    private synchronized boolean checkNext() {
        //判断当前的开关
        if (canRun && cards != null && cards.size() != 0 && current < cards.size()) {
            if (handler == null) {
                initThread();
            } else {
                // Removing a pending step before posting means repeated calls don't stack queued
                // copies of task.
                clearTask();
            }
            if (handler != null) {
                //快速开始
                handler.post(task);
                Log.v(TAG, "checkNext and start");
            }
        } else {
            Log.v(TAG, "checkNext and can't start:" + canRun + "  " + current + "   " + (cards == null ? "null" : cards.size()));
            //结束
            return false;
        }
        return true;
    }

}
