/*
 * Keeps one shared manager that maps each category to its collector, starts and stops collectors,
 * and periodically pushes their latest readings to registered listeners. getInstance registers the
 * wifi and bluetooth collectors. startCollect enables and starts the requested collectors, then
 * schedules a single report task. That task gathers getLastCollectInfo from every running
 * collector into one JSON object keyed by category and hands it to each listener. stopCollect
 * stops collectors and drops them from the running list.
 */
package com.milavan.sdk.environmentinfo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.environmentinfo.impl.BleBluetoothCollector;
import com.milavan.sdk.environmentinfo.impl.WifiInfoCollector;
import com.milavan.sdk.environmentinfo.inter.IEnviromentInfoCollector;
import com.milavan.sdk.environmentinfo.inter.IOnCollectResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnvironmentInfoManager {

    /**
     * Filled only in getInstance, one collector per category; lookups with unknown categories find
     * nothing and are skipped.
     */
    private Map<String, IEnviromentInfoCollector> collectorList = new HashMap<>();

    /**
     * Copy-on-write so the report timer thread can iterate while start and stop calls add or
     * remove entries.
     */
    private List<IEnviromentInfoCollector> runningCollectorList = new CopyOnWriteArrayList<>();

    /**
     * Only one report task exists at a time; each successful start cancels this timer and replaces
     * it, because a cancelled Timer cannot schedule again.
     */
    private Timer innerTimer = new Timer();

    private static EnvironmentInfoManager mInstance;

    private List<IOnCollectResultListener> resultListenerList = new CopyOnWriteArrayList<>();

    /**
     * Created lazily on first call; the collectors are registered right after construction, before
     * the instance is returned.
     */
    public static EnvironmentInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new EnvironmentInfoManager();

            // register supported collector.
            WifiInfoCollector wifiInfoCollector = new WifiInfoCollector();
            mInstance.collectorList.put(wifiInfoCollector.getInfoCategory(), wifiInfoCollector);

            BleBluetoothCollector bleBluetoothCollector = new BleBluetoothCollector();
            mInstance.collectorList.put(bleBluetoothCollector.getInfoCategory(), bleBluetoothCollector);

        }
        return mInstance;
    }

    /**
     * Returns false for a null context or an empty list, and true when every requested collector
     * is already running and enabled, or when no requested category has a collector. Otherwise it
     * returns true if at least one pending collector started.
     */
    public boolean startCollect(Context context, List<String> infoCategories, long period, boolean autoEnable) {
        if (context == null || infoCategories == null || infoCategories.isEmpty()) {
            return false;
        }

        List<IEnviromentInfoCollector> pendingList = new ArrayList<>();

        for (String category : infoCategories) {
            if (collectorList.containsKey(category) && collectorList.get(category) != null) {
                // for categories which are not running yet.
                if (!runningCollectorList.contains(collectorList.get(category))) {
                    pendingList.add(collectorList.get(category));
                } else {
                    // for categories which are already running.
                    if (autoEnable && !collectorList.get(category).isEnable(context)) {
                        pendingList.add(collectorList.get(category));
                    }
                }
            }
        }

        if (pendingList.isEmpty()) {
            return true;
        }

        boolean startResult = false;
        List<IEnviromentInfoCollector> startedList = new ArrayList<>();

        // Once any collector had to be switched on, delayTime stays 1000 for the rest of the loop.
        // For example, with wifi disabled and bluetooth enabled in that order, both start after
        // 1000 ms and the first report comes at 2000 ms. In the reverse order, bluetooth starts at
        // 0.
        long delayTime = 0;

        for (IEnviromentInfoCollector collector : pendingList) {
            // firstly, check the collector is enable or not.
            if (!collector.isEnable(context)) {
                // open the enviromentInfo module when autoEnable is true.
                if (!autoEnable || !collector.setEnable(context, true)) {
                    continue;
                }
                delayTime = 1000;
                if (!collector.startCollect(context, period, 1000)) {
                    // When some module fails to start, go on with the next one.
                    continue;
                }
            } else {
                // start the collect task.
                // When some module fails to start, go on with the next one.
                if (!collector.startCollect(context, period, delayTime)) {
                    continue;
                }

            }

            // Collectors being restarted are already in the running list, so only new ones are
            // queued for adding.
            startResult = true;
            if (!runningCollectorList.contains(collector)) {
                startedList.add(collector);
            }
        }

        if (startResult) {
            innerTimer.cancel();
            innerTimer = new Timer();
            innerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    JSONObject resultJsonObj = new JSONObject();
                    for (IEnviromentInfoCollector collector : runningCollectorList) {
                        resultJsonObj.put(collector.getInfoCategory(), collector.getLastCollectInfo());
                    }

                    for (IOnCollectResultListener resultListener : resultListenerList) {
                        if (resultListener == null) {
                            continue;
                        }
                        try {
                            resultListener.onCollectResult(resultJsonObj);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, delayTime + 1000, period);
            // Added after scheduling; the first report runs at least 1000 ms later, so it already
            // sees these collectors.
            runningCollectorList.addAll(startedList);
        }
        return startResult;
    }

    /**
     * The result is the AND of each collector's stopCollect, and collectors that fail to stop stay
     * in the running list. The report timer is not cancelled here, so listeners keep receiving
     * reports for the remaining collectors, or an empty object.
     */
    public boolean stopCollect(Context context, List<String> infoCategories) {
        if (runningCollectorList == null || runningCollectorList.isEmpty()) {
            return true;
        }

        boolean stopResult = true;
        List<IEnviromentInfoCollector> pendingList = new ArrayList<>();
        for (String category : infoCategories) {
            if (collectorList.containsKey(category) && collectorList.get(category) != null
                    && runningCollectorList.contains(collectorList.get(category))) {
                boolean tempResult = collectorList.get(category).stopCollect(context);
                if (tempResult) {
                    pendingList.add(collectorList.get(category));
                }
                stopResult = tempResult && stopResult;
            }
        }

        if (!pendingList.isEmpty()) {
            for (IEnviromentInfoCollector collector : pendingList) {
                runningCollectorList.remove(collector);
            }
        }

        return stopResult;
    }

    /**
     * True only for a registered category whose collector is in the running list.
     */
    public boolean isCollecting(String infoCategory) {
        if (collectorList.containsKey(infoCategory) && collectorList.get(infoCategory) != null) {
            return runningCollectorList.contains(collectorList.get(infoCategory));
        } else {
            return false;
        }
    }

    public IEnviromentInfoCollector getCollectorByCategory(String category) {
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        return collectorList.get(category);
    }

    /**
     * The list accepts duplicates, so registering the same listener twice delivers each report
     * twice.
     */
    public void registerCollectResultListener(IOnCollectResultListener listener) {
        if (listener != null) {
            resultListenerList.add(listener);
        }
    }

    public void unregisterCollectResultListener(IOnCollectResultListener listener) {
        if (listener != null) {
            resultListenerList.remove(listener);
        }
    }

}
