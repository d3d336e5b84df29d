/*
 * Turns monitoring input into report objects and hands each one to the APMReporter singleton.
 * Matrix issues enter through reportIssue, which dispatches by tag to an FPS, slow-method or
 * IO-leak parser; slow-method issues are split again by their "detail" field into ANR and EVIL
 * events. Crash, Motu crash and memory events are built from direct arguments or runtime state
 * instead. Every builder fills its fields inside a try, logs any failure, then stamps the current
 * time and submits the object, so a partly filled event is still sent. FPS and memory events pass
 * forceReport false and go through sampling; the others force it.
 */
package com.milavan.wenger_apm.reporter;

import android.os.Process;

import com.milavan.wenger_apm.thing.MotuCrash;
import com.milavan.wenger_apm.thing.SoftANR;
import com.milavan.wenger_apm.thing.SoftCrash;
import com.milavan.wenger_apm.thing.SoftEVIL;
import com.milavan.wenger_apm.thing.SoftFPS;
import com.milavan.wenger_apm.thing.SoftIOLeak;
import com.milavan.wenger_apm.thing.SoftMemoryInfo;
import com.milavan.wenger_apm.utils.StackTraceUtil;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.constants.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * --------------------------------
 * |reportIssue                   |
 * |    └—— reportFPS             |
 * |    └—— reportEVILMethod      |
 * |           └—— reportANR      |
 * |           └—— reportEVIL     |
 * |    └—— reportIOLeak          |
 * |--------------------------------
 * |reportCrash                   |
 * |--------------------------------
 * |reportMotuCrash               |
 * |--------------------------------
 * |reportMemory                  |
 * --------------------------------
 */
public class APMIssues {

    public static final String TAG = "APM|APMIssues";

    /**
     * Entry point for Matrix issues. Any exception from a handler is logged here and the issue is
     * dropped, including a missing "detail" key thrown out of reportEVILMethod and a null tag
     * hitting the switch.
     */
    public static void reportIssue(Issue issue) {
        try {
            // 其他 tag 的 issue 不上报
            switch (issue.getTag()) {
                case "Trace_EvilMethod":
                    reportEVILMethod(issue);
                    break;
                case "Trace_FPS":
                    reportFPS(issue);
                    break;
                case "io":
                    reportIOLeak(issue);
                    break;
                // Issues with any other tag are ignored without a log line.
                default:
                    break;
            }
        } catch (Exception e) {
            WLog.e(TAG, "reportIssue parse error: " + e.getMessage());
        }
    }

    private static void reportFPS(Issue issue) {
        SoftFPS softFPS = new SoftFPS();
        JSONObject content = issue.getContent();
        // Keys are read in order, and the first missing or mistyped one throws, so that field and
        // all later ones keep their defaults; e.g. with no "dropLevel" key, measureKey and fps are
        // set but dropLevel and dropSum are not.
        try {
            softFPS.measureKey = content.getString("scene");
            softFPS.fps = content.getDouble("fps");
            // dropLevel and dropSum are kept as raw JSON text rather than parsed into numbers.
            softFPS.dropLevel = content.getJSONObject("dropLevel").toString();
            softFPS.dropSum = content.getJSONObject("dropSum").toString();
        } catch (Exception e) {
            WLog.e(TAG, "reportFPS parse error: " + e.getMessage());
        }
        softFPS.timeStamp = DateUtils.getCurrentDateToLong();
        // false, so FPS events are sent only when sampling allows them.
        APMReporter.getInstance().reportEvent(softFPS, false);
    }

    /**
     * Only the exact detail values matching the ANR and NORMAL enum names produce an event; any
     * other value is dropped with no log.
     */
    private static void reportEVILMethod(Issue issue) throws JSONException {
        String detail = issue.getContent().getString("detail");
        if (StringUtil.equals(Constants.Type.ANR.name(), detail)) {
            reportANR(issue);
        } else if (StringUtil.equals(Constants.Type.NORMAL.name(), detail)) {
            reportEVIL(issue);
        }
    }

    // 主线程无响应 ANR
    private static void reportANR(Issue issue) {
        SoftANR softANR = new SoftANR();
        JSONObject content = issue.getContent();
        try {
            softANR.measureKey = content.getString("scene");
            softANR.cost = content.getString("cost");
            softANR.stackKey = content.getString("stackKey");
            softANR.traceStack = content.getString("stack");
            // Read last, so a content without threadStack still leaves the other four fields set.
            softANR.threadStack = content.getString("threadStack");
        } catch (Exception e) {
            WLog.e(TAG, "reportANR parse error: " + e.getMessage());
        }
        softANR.timeStamp = DateUtils.getCurrentDateToLong();
        // Forced past sampling, though the global APM switch can still drop it.
        APMReporter.getInstance().reportEvent(softANR, true);
    }

    // 主线程无响应 EVIL
    private static void reportEVIL(Issue issue) {
        SoftEVIL softEVIL = new SoftEVIL();
        JSONObject content = issue.getContent();
        try {
            softEVIL.measureKey = content.getString("scene");
            softEVIL.cost = content.getString("cost");
            softEVIL.stackKey = content.getString("stackKey");
            // Same fields as reportANR except that no thread stack is collected.
            softEVIL.traceStack = content.getString("stack");
        } catch (Exception e) {
            WLog.e(TAG, "reportEVIL parse error: " + e.getMessage());
        }
        softEVIL.timeStamp = DateUtils.getCurrentDateToLong();
        APMReporter.getInstance().reportEvent(softEVIL, true);
    }

    // IO文件流泄漏上报
    private static void reportIOLeak(Issue issue) {
        SoftIOLeak softIOLeak = new SoftIOLeak();
        JSONObject content = issue.getContent();
        try {
            // A missing "stack" key leaves all three fields unset, yet the event is still sent
            // carrying only its timestamp.
            softIOLeak.stack = content.getString("stack");
            softIOLeak.filePath = content.getString("path");
            softIOLeak.threadName = content.getString("thread");
        } catch (Exception e) {
            WLog.e(TAG, "reportIOLeak parse error: " + e.getMessage());
        }
        softIOLeak.timeStamp = DateUtils.getCurrentDateToLong();
        APMReporter.getInstance().reportEvent(softIOLeak, true);
    }

    // 全局异常捕获上报
    public static void reportCrash(Thread thread, Throwable ex) {
        SoftCrash softCrash = new SoftCrash();
        try {
            // A null thread throws here, leaving processInfo and threadStack unset.
            softCrash.threadName = thread.getName();
            // Formatted "pid-tid", e.g. "1234-1250"; the tid is that of the thread running this
            // method, which may not be the crashed thread.
            softCrash.processInfo = Process.myPid() + "-" + Process.myTid();
            softCrash.threadStack = StackTraceUtil.getStackTraceString(ex);
        } catch (Exception e) {
            WLog.e(TAG, "reportCrash error: " + e.getMessage());
        }
        softCrash.timeStamp = DateUtils.getCurrentDateToLong();
        APMReporter.getInstance().reportEvent(softCrash, true);
    }

    // Motu 异常上报
    public static void reportMotuCrash(String measureKey, String crashType, String threadStack) {
        MotuCrash motuCrash = new MotuCrash();
        try {
            motuCrash.measureKey = measureKey;
            motuCrash.crashType = crashType;
            motuCrash.threadStack = threadStack;
        } catch (Exception e) {
            WLog.e(TAG, "reportMotuCrash error: " + e.getMessage());
        }
        motuCrash.timeStamp = DateUtils.getCurrentDateToLong();
        APMReporter.getInstance().reportEvent(motuCrash, true);
    }

    /**
     * 上报应用内存以及线程数
     */
    public static void reportMemory() {
        SoftMemoryInfo memInfo = new SoftMemoryInfo();
        try {
            // activeCount is only an estimate of the live threads in the current thread's group.
            memInfo.threadNum = Thread.activeCount();
            // These are Java heap figures in bytes: the heap currently reserved, the unused part
            // of it, and the most the heap may grow to.
            memInfo.totalMemory = Runtime.getRuntime().totalMemory();
            memInfo.freeMemory = Runtime.getRuntime().freeMemory();
            memInfo.maxMemory = Runtime.getRuntime().maxMemory();
        } catch (Exception e) {
            WLog.e(TAG, "reportMemory error: " + e.getMessage());
        }
        memInfo.timeStamp = DateUtils.getCurrentDateToLong();
        // false, so memory snapshots are subject to sampling like FPS events.
        APMReporter.getInstance().reportEvent(memInfo, false);
    }

    // 打印所有存活线程信息
    private static void printThread() {
        // Logs each live thread's stack frame by frame at debug level, from a snapshot taken at
        // this call.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for (Thread thread : map.keySet()) {
            StackTraceElement[] trace = map.get(thread);
            WLog.d(TAG, "---- print thread: " + thread.getName() + " start ----");
            for (int i = 0, len = trace.length; i < len; i++) {
                WLog.d(TAG, "StackTraceElement: " + trace[i].toString());
            }
            WLog.d(TAG, "---- print thread: " + thread.getName() + " end ----");
        }
    }
}
