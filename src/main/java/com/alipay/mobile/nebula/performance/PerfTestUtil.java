/*
 * Holds the performance-test switches, tracing helpers and logging helpers for the H5 container,
 * shared through static state. Outside perf-test mode, isNeedPreload and isNeedPreInitUC always
 * answer true; inside it, they return the flags set by callers. Perf data goes to a single
 * pluggable Reportor only in perf-test mode. The trace helpers emit Android system trace sections
 * only when the build is debuggable, or when both perf-test mode and system tracing are switched
 * on. Most trace and log failures are caught, so instrumented callers keep running.
 */
package com.alipay.mobile.nebula.performance;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.common.utils.ReflectUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

public class PerfTestUtil {
    /**
     * Public mutable switch that gates reporting, the preload answers and the extra reflective
     * logging in logDebugOnMode.
     */
    public static boolean isPerfTestMode = false;
    /**
     * Consulted only while isPerfTestMode is true; otherwise isNeedPreload returns true whatever
     * this holds.
     */
    public static boolean isNeedPreload = true;
    public static boolean isNeedPreInitUC = true;

    /**
     * Has effect only together with isPerfTestMode; a debuggable build traces regardless of this
     * flag.
     */
    public static boolean isOpenSystemTrace = false;
    
    /**
     * Single shared receiver of perf data; while it is null, reportPerfData logs its start line
     * and then drops the data.
     */
    public static Reportor reportor;
    
    private static final String TAG = "PerfTestUtil";

    //定义开放性标签
    private static final long TRACE_TAG_APP = 4096L;

    //#################### H5性能优化的事件  start ########################
    public static final String NB_H5Application_onCreate = "NB_H5Application_onCreate";
    public static final String NB_H5Application_onStart = "NB_H5Application_onStart";
    public static final String NB_H5Application_onRestart = "NB_H5Application_onRestart";

    public static final String NB_H5ContentPackage_parseContent_ = "NB_H5ContentPackage_parseContent_";
    public static final String NB_H5ContentPackage_prepareContent_ = "NB_H5ContentPackage_prepareContent_";
    public static final String NB_H5ContentPackage_prepareForTinyResApp_ = "NB_H5ContentPackage_prepareForTinyResApp_";

    public static final String NB_H5Activity_onCreate = "NB_H5Activity_onCreate";
    public static final String NB_H5Activity_onPageParamReady = "NB_H5Activity_onPageParamReady";
    public static final String NB_H5Activity_initPageContent = "NB_H5Activity_initPageContent";
    public static final String NB_H5Activity_onPageParamReady2initPageContent = "NB_H5Activity_onPageParamReady2initPageContent";
    public static final String NB_H5Activity_onResume = "NB_H5Activity_onResume";

    public static final String NB_H5AppHandler_syncApp = "NB_H5AppHandler_syncApp";
    public static final String NB_H5AppHandler_doSyncApp = "NB_H5AppHandler_doSyncApp";

    public static final String NB_UCWebView_preCreate_newUCWebView = "NB_UCWebView_preCreate_newUCWebView";
    public static final String NB_UCWebView_preCreateForMultiProcess_newUCWebView = "NB_UCWebView_preCreateForMultiProcess_newUCWebView";
    public static final String NB_UCWebView_preCreateForMultiProcess_loadUrl = "NB_UCWebView_preCreateForMultiProcess_loadUrl";
    public static final String NB_UCWebView_constructor_firstNew = "NB_UCWebView_constructor_firstNew";
    public static final String NB_UCWebView_constructor_notFirstNew = "NB_UCWebView_constructor_notFirstNew";
    public static final String NB_UCWebView_constructor_afterNew = "NB_UCWebView_constructor_afterNew";
    public static final String NB_UCWebView_getInstance = "NB_UCWebView_getInstance";

    public static final String NB_H5PageImpl_constructor_arg1 = "NB_H5PageImpl_constructor_arg1";
    public static final String NB_H5PageImpl_constructor_arg2 = "NB_H5PageImpl_constructor_arg2";
    public static final String NB_H5PageImpl_constructor_arg3 = "NB_H5PageImpl_constructor_arg3";
    public static final String NB_H5PageImpl_constructor_arg3_after_new_webview = "NB_H5PageImpl_constructor_arg3_after_new_webview";
    public static final String NB_H5PageImpl_constructor_arg8 = "NB_H5PageImpl_constructor_arg8";
    public static final String NB_H5PageImpl_applyParams = "NB_H5PageImpl_applyParams";
    public static final String NB_H5PageImpl_loadUrlEvent = "NB_H5PageImpl_loadUrlEvent";

    public static final String NB_H5FragmentManager_addFragment = "NB_H5FragmentManager_addFragment";

    public static final String NB_H5Fragment_onCreateView = "NB_H5Fragment_onCreateView";
    public static final String NB_H5Fragment_onStart = "NB_H5Fragment_onStart";
    public static final String NB_H5Fragment_onResume = "NB_H5Fragment_onResume";

    public static final String NB_H5EventDispatcher_beginDispatch_ = "NB_H5EventDispatcher_beginDispatch_";

    public static final String NB_H5StartAppBaseAdvice_onExecutionAround = "NB_H5StartAppBaseAdvice_onExecutionAround";
    public static final String NB_H5UcInitReceiver_onReceive = "NB_H5UcInitReceiver_onReceive";

    public static final String NB_NebulaService_initServicePlugins = "NB_NebulaService_initServicePlugins";

    public static final String NB_UcServiceImpl_init = "NB_UcServiceImpl_init";

    public static final String NB_UcServiceImpl_createWebView = "NB_UcServiceImpl_createWebView";

    public static final String NB_UcServiceImpl_createWebViewForNebulaX = "NB_UcServiceImpl_createWebViewForNebulaX";

    public static final String NB_UcServiceSetup = "NB_UcServiceSetup";

    public static final String NB_UcServiceSetup_choose_webview = "NB_UcServiceSetup_choose_webview";

    public static final String NB_UcServiceSetup_init = "NB_UcServiceSetup_init";
    public static final String NB_UcServiceSetup_init_initCore = "NB_UcServiceSetup_init_initCore";
    public static final String NB_UcServiceSetup_init_init7zSo = "NB_UcServiceSetup_init_init7zSo";
    public static final String NB_UcServiceSetup_init_checkIfDeleteOldCore = "NB_UcServiceSetup_init_checkIfDeleteOldCore";

    public static final String NB_UcSwProvider_clearServiceWorkerOnUrgent = "NB_UcSwProvider_clearServiceWorkerOnUrgent";
    public static final String NB_UcSwProvider_clearServiceWorkerOnMain = "NB_UcSwProvider_clearServiceWorkerOnMain";
    public static final String NB_UcSwProvider_clearServiceWorkerSync = "NB_UcSwProvider_clearServiceWorkerSync";
    public static final String NB_UcSwProvider_sendServiceWorkerPushMessage = "NB_UcSwProvider_sendServiceWorkerPushMessage";

    public static final String NB_UcServiceSetup_sdkSuccess_to_UCWebView_constructor_firstNew
            = "NB_UcServiceSetup_sdkSuccess_to_UCWebView_constructor_firstNew";

    public static final String NB_UcServiceSetup_initCore_beforeSetup = "NB_UcServiceSetup_initCore_beforeSetup";
    public static final String NB_UcServiceSetup_initCore_setupToStart = "NB_UcServiceSetup_initCore_setupToStart";
    public static final String NB_UcServiceSetup_initCore_setupTaskStart = "NB_UcServiceSetup_initCore_setupTaskStart";
    public static final String NB_UcServiceSetup_initCore_afterStart = "NB_UcServiceSetup_initCore_afterStart";
    public static final String NB_UcServiceSetup_initCore_success = "NB_UcServiceSetup_initCore_success";
    public static final String NB_UcServiceSetup_notifyUCInitSuccess = "NB_UcServiceSetup_notifyUCInitSuccess";


    //#################### H5性能优化的事件  end ########################

    private static boolean isDebuggable = LoggingUtil.isDebuggable(LoggerFactory.getLogContext().getApplicationContext());

    /**
     * Replaces any earlier reporter; passing null turns reporting off.
     */
    public static void setReportor(Reportor reportor) {
        PerfTestUtil.reportor = reportor;
    }

    public static boolean isPerfTestMode() {
        return isPerfTestMode;
    }

    /**
     * For example, with perf mode off and isNeedPreload set to false, this still returns true;
     * with perf mode on and the flag false, it returns false.
     */
    public static boolean isNeedPreload() {
        if(!isPerfTestMode()) {
            return true;
        }else {
            return isNeedPreload;
        }
    }

    public static boolean isNeedPreInitUC() {
        // Uses the same rule as isNeedPreload: the flag matters only in perf-test mode.
        if(!isPerfTestMode()) return true;
        else return isNeedPreInitUC;
    }

    /**
     * Repeats the mode check before delegating and passes a null tag map to the four-argument
     * overload.
     */
    public static void reportPerfData(String activitySimpleName, Map<String,Event> eventMap, Node sectionEvents) {
        if(!isPerfTestMode()) {
            return;
        }
        PerfTestUtil.reportPerfData(activitySimpleName, eventMap, sectionEvents, null);
    }
    /**
     * Catches anything thrown by the reporter and logs it, so a failing reporter never breaks the
     * caller's flow.
     */
    public static void reportPerfData(String activitySimpleName, Map<String,Event> eventMap, Node sectionEvents, Map<String, String> tag) {
        if(!isPerfTestMode()) {
            return;
        }
        log(TAG, "start reportPerfData");
        try {
            if (reportor != null) {
                reportor.reportPerfData(activitySimpleName, eventMap, sectionEvents, tag);
            }
        } catch (Throwable t) {
            log(TAG, "reportPerfData error" + t);
        }
    }

    /**
     * Logs at error level through H5Log and discards any Throwable, so it can be used inside catch
     * blocks without raising again.
     */
    public static final void log(String tag, String msg) {
        try {
            H5Log.e(tag, msg);
        } catch (Throwable t) {
        }
    }

    /**
     * Always writes to the trace logger, and this call is outside any try block. In non-debuggable
     * builds it also sends a thread-prefixed copy straight to Log.d through reflection.
     */
    public static void logDebugAlways(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
        if(!isDebuggable) {
            logDebugReflect(tag, msg);
        }
    }

    /**
     * Matches logDebugAlways, except the reflective Log.d copy is written only when the build is
     * not debuggable and perf-test mode is on.
     */
    public static void logDebugOnMode(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
        if(!isDebuggable && isPerfTestMode) {
            logDebugReflect(tag, msg);
        }
    }

    /**
     * Builds "threadName]msg" with a presized buffer of name length plus 1 plus message length;
     * for thread "main" and msg "x", it gives "main]x". A null msg fails inside the try, and that
     * failure is discarded along with any reflection failure.
     */
    private static void logDebugReflect(String tag, String msg) {
        try {
            String msg2 = new StringBuilder(Thread.currentThread().getName().length() + 1 + msg.length())
                    .append(Thread.currentThread().getName()).append(']')
                    .append(msg)
                    .toString();
            ReflectUtils.invokeStaticMethod(Log.class, "d", new Class[]{String.class, String.class}, new Object[]{tag, msg2});
        }catch (Throwable t) {
        }
    }

    /**
     * Truth table: a debuggable build gives true; otherwise, both isPerfTestMode and
     * isOpenSystemTrace must be true. For example, perf mode on with system trace off in a release
     * build gives false.
     */
    public static boolean isOnModeOrDebuggable() {
        return isDebuggable || (isPerfTestMode && isOpenSystemTrace);
    }

    /**
     * Trace.beginSection exists from API 18 and rejects names longer than 127 characters, so a
     * 200-character name is cut to its first 127 characters. The section stays open until
     * traceEndSection runs on the same thread.
     */
    public static void traceBeginSection(String sectionName) {
        if(isOnModeOrDebuggable()) {
            try {
                if(Build.VERSION.SDK_INT >= 18) {
                    if (sectionName.length() > 127) {
                        sectionName = sectionName.substring(0, 127);
                    }
                    Trace.beginSection(sectionName);
                    logDebugOnMode(TAG, "traceBeginSection: " + sectionName);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Trace.endSection closes the most recent section opened on this thread, and sectionName is
     * used only for the log line. Begin and end check the same gate, so toggling the flags between
     * a pair can leave sections unbalanced.
     */
    public static void traceEndSection(String sectionName) {
        if(isOnModeOrDebuggable()) {
            try {
                if(Build.VERSION.SDK_INT >= 18) {
                    Trace.endSection();
                    logDebugOnMode(TAG, "traceEndSection: " + sectionName);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Trace.asyncTraceBegin is invoked reflectively with TRACE_TAG_APP. The same sectionName and
     * cookie i must later be passed to asyncTraceEnd to close this span. Only Exception is caught
     * here, and it is logged rather than discarded.
     */
    public static void asyncTraceBegin(String sectionName, int i) {
        if(isOnModeOrDebuggable()) {
            try {
                if(Build.VERSION.SDK_INT >= 18) {
                    ReflectUtils.invokeStaticMethod(Trace.class,
                            "asyncTraceBegin", new Class[]{long.class, String.class, int.class}, new Object[]{TRACE_TAG_APP, sectionName, i});
                    logDebugOnMode(TAG, "asyncTraceBegin: " + sectionName);
                }
            } catch (Exception t) {
                log(TAG, t.toString());
            }
        }
    }

    /**
     * Closes the async span whose name and cookie match an earlier asyncTraceBegin; unlike the
     * begin call, it writes no debug log.
     */
    public static void asyncTraceEnd(String sectionName, int i) {
        if(isOnModeOrDebuggable()) {
            try {
                if(Build.VERSION.SDK_INT >= 18) {
                    ReflectUtils.invokeStaticMethod(Trace.class,
                            "asyncTraceEnd", new Class[]{long.class, String.class, int.class}, new Object[]{TRACE_TAG_APP, sectionName, i});
                }
            } catch (Exception t) {
                log(TAG, t.toString());
            }
        }
    }

    /**
     * Callback registered through setReportor; the tag argument is null when the three-argument
     * reportPerfData overload is used.
     */
    public interface Reportor {
        void reportPerfData(String activitySimpleName, Map<String,Event> eventMap, Node sectionEvents, Map<String, String> tag);
    }
}
