/*
 * Decides when to take a maps snapshot. It hooks the app-start method through before-execution
 * advice and listens for click behavior events, posting MeminfoMapsDumpRunnable onto a single
 * background handler thread. App starts are spaced at least 500 ms apart and clicks at least
 * triggerIntervalSeconds apart. The two triggers share lastDumpTime, so a start also restarts the
 * click interval. The constructor's arguments set the interval and the thresholds MeminfoMapsDump
 * uses.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.diagnos;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mdap.BehaviorEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PerfMemMonitor implements Advice, BehaviorEventListener {
    private int triggerIntervalSeconds = 5;
    private static String currentActivity = "";
    /**
     * Static and shared by both triggers; the click check reads it and both paths set it.
     */
    private static AtomicLong lastDumpTime = new AtomicLong(0);
    private static Handler handler;
    private long lastStartTime = 0;
    private ArrayList<String> actionIds = new ArrayList<String>(2);
    private ArrayList<String> excludedIds;

    /**
     * Reads args[2] to args[5] in order. A missing or non-numeric argument stops parsing there, so
     * earlier values stay applied and later ones keep their defaults.
     */
    public PerfMemMonitor(String[] args) {
        actionIds.add("clicked");
        //设置排除的路由
        excludedIds = new ArrayList<String>();
        excludedIds.add("20000032");
        try {
            triggerIntervalSeconds = Integer.parseInt(args[2]);
            MeminfoMapsDump.setGrowthThreshold(Integer.parseInt(args[3]));
            MeminfoMapsDump.setForceUploadSizeMb(Integer.parseInt(args[4]));
            MeminfoMapsDump.setCacheLimitMb(Integer.parseInt(args[5]));
        } catch (Throwable t) {
            //default value
        }
    }

    /**
     * Creates the handler thread once on first use. Every snapshot, parse and zip task posted here
     * runs one at a time on that thread.
     */
    public static Handler getDumpHandler() {
        if (handler == null) {
            synchronized (PerfMemMonitor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("MemDiagnos");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public void onBehaviorEvent(long seed, String action, String pageId, String[] extParams) {
        try {
            // Only clicks whose pageId contains '.' count. A null pageId throws, and the catch
            // below logs it.
            if ("clicked".equalsIgnoreCase(action) && pageId.contains(".")) {
                if (System.currentTimeMillis() - lastDumpTime.get() >
                        TimeUnit.SECONDS.toMillis(triggerIntervalSeconds)) {
                    // With the default of 5, a click within 5000 ms of the last dump is ignored.
                    // The key is "<current activity>_<pageId>", for example "A_p.1".
                    getDumpHandler().post(new MeminfoMapsDump.MeminfoMapsDumpRunnable(currentActivity + '_' + pageId));
                    lastDumpTime.set(System.currentTimeMillis());
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MemDiagnos", "MdapLogObserver.onLogAppend save spm data ERROR!", e);
        }
    }

    public List<String> getActionIds() {
        return actionIds;
    }

    @Override
    public void onExecutionBefore(String key, Object obj, Object[] args) {
        try {
            if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(key)) {
                // Matches only the exact startApp signature. args[1] is the target id, and the
                // hook ignores a start of the id already current.
                if (args.length > 2 && args[1] instanceof String && args[2] instanceof Bundle) {
                    if (null != currentActivity && !currentActivity.equals(args[1])) {
                        dumpForActivity((String) args[1]);
                    }
                }
            }
        } catch (Throwable t) {
            Log.e("MemDiagnos", "onExecutionBefore, unexpected error.", t);
        }
    }

    private void dumpForActivity(String activity) {
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        if (isExcluded(activity)) {
            return;
        }
        // A start within 500 ms of the last accepted one is dropped and does not change
        // currentActivity.
        if (System.currentTimeMillis() - lastStartTime > 500) {
            currentActivity = activity;
            getDumpHandler().post(new MeminfoMapsDump.MeminfoMapsDumpRunnable(activity));
            lastDumpTime.set(System.currentTimeMillis());
            lastStartTime = System.currentTimeMillis();
        }
    }
    /**
     * 是否为排除的路由
     */
    private boolean isExcluded(String firstPart) {
        // Exact string match against the fixed list built in the constructor.
        return excludedIds.contains(firstPart);
    }

    @Override
    public void onCallBefore(String key, Object obj, Object[] args) {
    }

    @Override
    public void onCallAfter(String key, Object obj, Object[] args) {

    }

    @Override
    public void onExecutionAfter(String key, Object obj, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String key, Object obj, Object[] args) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String key, Object obj, Object[] args) {
        return null;
    }
}
