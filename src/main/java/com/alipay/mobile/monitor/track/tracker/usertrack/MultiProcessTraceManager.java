/*
 * Mirrors BehaviorTracker page state between the main process and other processes of the same app
 * through a content URI built from the package name. In a non-main process, onPageCreate queries
 * for the main process's current page and any pending startup id. updatePage and writeTrace push
 * the local page and trace info as update calls, told apart by their where string. The
 * main-process methods accept the same selection-argument and ContentValues shapes these calls
 * send, and apply them to the main process's BehaviorTracker. Outgoing calls are skipped in the
 * main process or when "SpmTrackerEnableMultiProcess" is off, and query or update failures are
 * ignored.
 */
package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupEvent;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.util.concurrent.ThreadPoolExecutor;

public class MultiProcessTraceManager {

    private static ContentResolver resolver;
    private static Uri traceUri;

    static {
        // Runs on first use of the class and needs LoggerFactory's log context to already hold the
        // application context.
        resolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
        String authority = LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo";
        traceUri = Uri.parse("content://" + authority);
    }

    /**
     * 在主进程获取当前页面信息
     *
     * @param selectionArgs
     * @return
     */
    public static String getLastUserPageInMainProcess(String[] selectionArgs) {
        // The first selection argument is parsed with the single-string UserPage constructor;
        // onPageCreate sends a page string in that slot, and only its process name is used.
        if (selectionArgs != null && selectionArgs.length != 0) {
            String pageToken = selectionArgs[0];
            if (!TextUtils.isEmpty(pageToken)) {
                UserPage userPage = new UserPage(pageToken);
                UserPage currentUserPage = BehaviorTracker.getInstance().getCurrentUserPage();
                StartupEvent startupEvent = BehaviorTrace.getStartupEvent();
                // A pending startup event takes priority: its id is attached to the current page,
                // or to an empty-token placeholder if none, and then cleared so it is handed out
                // once.
                if (startupEvent != null) {
                    if (currentUserPage == null) {
                        currentUserPage = new UserPage("", PageInfo.PageType.PageTypeNone);
                    }
                    currentUserPage.setStartupIdForMultiProcess(startupEvent.getStartupId());
                    BehaviorTrace.clearStartup();
                    return currentUserPage.getUserPageString();
                } else if (currentUserPage != null && !currentUserPage.getProcessName().equals(userPage.getProcessName())) {
                    return currentUserPage.getUserPageString();
                }
            }
        }
        return null;
    }

    /**
     * 子进程页面创建时，从主进程获取上一页面信息
     *
     * @param userPage
     */
    static void onPageCreate(UserPage userPage) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        if (!BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            return;
        }
        String currentPage = userPage.getUserPageString();
        String result = null;
        if (resolver != null) {
            Cursor cursor = null;
            try {
                // The local page string travels as the only selection argument, and the answer is
                // read from the first column of the first row; a null cursor returns without
                // logging.
                cursor = resolver.query(traceUri, new String[]{"loggingInfoNew"}, null, new String[]{currentPage}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                } else {
                    return;
                }
            } catch (Throwable t) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LoggerFactory.getTraceLogger().info("MultiProcessTraceManager", "checkProcess, result: " + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                UserPage parsedUserPage = new UserPage(result);
                // The startup id is applied before the page, and a placeholder page with an empty
                // token from the main process carries only that id.
                if (parsedUserPage.getStartupIdForMultiProcess() != null) {
                    BehaviorTracker.getInstance().doStartup(parsedUserPage.getStartupIdForMultiProcess());
                }
                if (!TextUtils.isEmpty(parsedUserPage.getPageToken())) {
                    BehaviorTracker.getInstance().setLastUserPage(parsedUserPage);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("MultiProcessTraceManager", "multi process logging info update error", t);
            }
        }
    }

    /**
     * 更新页面信息
     *
     * @param userPage
     */
    static void updatePage(UserPage userPage) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        if (!BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            return;
        }
        String currentPage = userPage.getUserPageString();
        if (resolver != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("loggingInfoUpdate", currentPage);
                // The where string "loggingInfoUpdate" selects the operation, and the page string
                // travels under the same key.
                resolver.update(traceUri, values, "loggingInfoUpdate", null);
            } catch (Throwable t) {
            }
        }
    }

    public static void updateUserPageInMainProcess(ContentValues values) {
        // Reads the key written by updatePage and adopts the page as the current page, marked as
        // coming from another process.
        String loggingInfo = (String) values.get("loggingInfoUpdate");
        if (!TextUtils.isEmpty(loggingInfo)) {
            UserPage userPage = new UserPage(loggingInfo);
            BehaviorTracker.getInstance().setLastUserPage(userPage);
        }
    }

    public static void updateTrace(final String pageToken, final TraceInfo traceInfo) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        // A null trace is ignored; otherwise the write goes to the log executor when one exists
        // and runs inline when it does not.
        if (traceInfo != null) {
            if (!BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
                return;
            }
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        writeTrace(pageToken, traceInfo);
                    }
                });
                return;
            }
            writeTrace(pageToken, traceInfo);
        }
    }

    private static void writeTrace(String pageToken, TraceInfo traceInfo) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        String currentTrace = traceInfo.getTraceInfoString();
        if (resolver != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("traceInfo", currentTrace);
                values.put("pageToken", pageToken);
                // Uses the where string "loggingInfoUpdateTrace" to select this operation,
                // carrying the serialized trace and its page token.
                resolver.update(traceUri, values, "loggingInfoUpdateTrace", null);
            } catch (Throwable t) {
            }
        }
    }

    public static void updateTraceInMainProcess(ContentValues values) {
        String pageToken = values.getAsString("pageToken");
        String currentTrace = values.getAsString("traceInfo");
        // Both values must be non-empty; the page is looked up by token and falls back to the
        // current page when its token matches, and parse errors are logged.
        if (!TextUtils.isEmpty(pageToken) && !TextUtils.isEmpty(currentTrace)) {
            try {
                TraceInfo traceInfo = new TraceInfo(currentTrace);
                UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
                if (userPage == null && BehaviorTracker.getInstance().getCurrentUserPage().getPageToken().equals(pageToken)) {
                    userPage = BehaviorTracker.getInstance().getCurrentUserPage();
                }
                if (userPage != null) {
                    userPage.setTraceInfo(traceInfo);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("MultiProcessTraceManager", "multi process trace info update error", t);
            }
        }
    }
}
