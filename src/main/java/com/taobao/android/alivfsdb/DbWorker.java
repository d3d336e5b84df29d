/*
 * Runs one queued database task on a background thread. It first runs a pre-extension step, then
 * the SQL, then, for extension tasks, a post-extension step. A CipherDBException or a missing
 * result becomes an error result. An AtomicBoolean shared with a result-set close listener makes
 * sure the IWorkListener hears about the task at most once: for a successful read only when its
 * result set is closed, otherwise right after execution. After logging, the final result is handed
 * to CallbackThreadPool, where the task's extension callback or plain callback receives it.
 */
package com.taobao.android.alivfsdb;

import android.os.Process;

import com.taobao.android.cipherdb.CipherDBException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DbWorker implements Runnable {
    private DbTask dbTask;
    private DBHandler dbHandler;
    private IWorkListener workListener;

    /**
     * Receives the task and its handler once the work counts as done; for a successful read this
     * runs on whichever thread closes the result set, otherwise on the worker thread.
     */
    public interface IWorkListener {
        void onWorkDone(DbTask dbTask, DBHandler dbHandler);
    }

    public DbWorker (DbTask dbTask, DBHandler dbHandler, IWorkListener workListener) {
        this.dbTask = dbTask;
        this.dbHandler = dbHandler;
        this.workListener = workListener;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        AliDBExecResult aliDBExecResult = null;
        boolean postExtDone = false;
        // Shared by the close listener and the finally block so onWorkDone fires once even if both
        // paths reach it.
        final AtomicBoolean workDone = new AtomicBoolean(false);
        try {
            // If the pre-extension step reports an error, the SQL is skipped and that error result
            // goes straight to the finally block.
            aliDBExecResult = dbHandler.excutePreExt(dbTask);
            if (aliDBExecResult.aliDBError == null) {
                aliDBExecResult = dbHandler.executeSql(dbTask);
                // The cost logging in logInfo happens only when there is no error, which means
                // execution got past this assignment.
                dbTask.endTime = AliDBLogger.getTime();
                if (aliDBExecResult.aliDBError == null && dbTask.isRead) {
                    // A successful read is only finished once its result set is closed
                    aliDBExecResult.aliResultSet.setOnCloseListener(new IResultSetCloseListener() {
                        @Override
                        public void onResultSetClose() {
                            if (workListener != null && workDone.compareAndSet(false, true)) {
                                workListener.onWorkDone(dbTask, dbHandler);
                            }
                        }
                    });
                    // Post-processing for a successful extension read runs here, after the close
                    // listener is attached; postExtDone stops the finally block from running it a
                    // second time.
                    if (dbTask.isExt()) {//execExResult
                        postExtDone = true;
                        aliDBExecResult = dbHandler.excutePostExt(dbTask, aliDBExecResult);
                    }
                }
            }
        } catch (CipherDBException e) {
            // The exception's hashCode becomes the error code.
            aliDBExecResult = new AliDBExecResult(new AliDBError(e.hashCode(), e.getMessage()));
        } finally {
            // Reached when excutePostExt returned null after a successful extension read.
            if (aliDBExecResult == null) {
                aliDBExecResult = new AliDBExecResult(new AliDBError(-1, "General error"));
            }
            // A successful read skips this block because its completion is left to the close
            // listener.
            if (aliDBExecResult.aliDBError != null || !dbTask.isRead) {
                // Post-processing for extension tasks also runs on failure unless it already ran
                // above, and a null from it is replaced so the cast and logging below never see null.
                if (dbTask.isExt() && !postExtDone) {//execExResult
                    aliDBExecResult = dbHandler.excutePostExt(dbTask, aliDBExecResult);
                    if (aliDBExecResult == null) {
                        aliDBExecResult = new AliDBExecResult(new AliDBError(-1, "General error"));
                    }
                }
                if (workListener != null && workDone.compareAndSet(false, true)) {
                    workListener.onWorkDone(dbTask, dbHandler);
                }
            }

            // Extension callbacks receive an AliDBExecExtResult, so an error result of the plain
            // type is rewrapped; a successful extension result comes from excutePostExt and is
            // cast unchanged in the callback below.
            if (dbTask.isExt() && aliDBExecResult.aliDBError != null) {
                aliDBExecResult = new AliDBExecExtResult(aliDBExecResult.aliDBError);
            }

            logInfo(dbTask, aliDBExecResult);

            final AliDBExecResult finalResult = aliDBExecResult;
            // Callbacks run on a separate pool, so this worker thread does not wait on the
            // callback code.
            CallbackThreadPool.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // An extension task without an extension callback falls back to execCallback
                    // with the same result.
                    if (dbTask.isExt() && dbTask.execExtCallback != null) {
                        dbTask.execExtCallback.onExecDone((AliDBExecExtResult) finalResult);
                    } else if (dbTask.execCallback != null) {
                        dbTask.execCallback.onExecDone(finalResult);
                    }
                }
            });
        }
    }

    /**
     * Failures are logged under an operation name, with the extension type added for extension
     * tasks. Successes produce a cost stat only when isLog is set, keyed by Type (SQL or the
     * extension type) and Operation (Update or Query). For example, a logged plain read that began
     * at 100 and ended at 130 reports SQLCost 30.0 with Type SQL and Operation Query.
     */
    private void logInfo (DbTask dbTask, AliDBExecResult aliDBExecResult) {
        if (!dbTask.isExt()) {
            if (aliDBExecResult.aliDBError != null) {
                if (!dbTask.isRead) {
                    AliDBLogger.logFail("SQLUpdate", aliDBExecResult.aliDBError, null);
                } else {
                    AliDBLogger.logFail("SQLQuery", aliDBExecResult.aliDBError, null);
                }
            } else {
                if (dbTask.isLog) {
                    double cost = dbTask.endTime - dbTask.beginTime;

                    Map<String, Double> measureMap = new HashMap();
                    measureMap.put("SQLCost", cost);

                    Map dimensionMap = new HashMap();
                    dimensionMap.put("Type", "SQL");

                    if (!dbTask.isRead) {
                        dimensionMap.put("Operation", "Update");
                        AliDBLogger.logStat("AliVfsDBStat", dimensionMap, measureMap);
                    } else {
                        dimensionMap.put("Operation", "Query");
                        AliDBLogger.logStat("AliVfsDBStat", dimensionMap, measureMap);
                    }
                }
            }
        } else {
            if (aliDBExecResult.aliDBError != null) {
                if (!dbTask.isRead) {
                    AliDBLogger.logFail("SQLExtUpdate", aliDBExecResult.aliDBError, dbTask.extType);
                } else {
                    AliDBLogger.logFail("SQLExtQuery", aliDBExecResult.aliDBError, dbTask.extType);
                }
            } else {
                if (dbTask.isLog) {

                    double cost = dbTask.endTime - dbTask.beginTime;
                    Map<String, Double> measureMap = new HashMap();
                    measureMap.put("SQLCost", cost);

                    Map dimensionMap = new HashMap();
                    dimensionMap.put("Type", dbTask.extType);

                    if (!dbTask.isRead) {
                        dimensionMap.put("Operation", "Update");
                        AliDBLogger.logStat("AliVfsDBStat", dimensionMap, measureMap);
                    } else {
                        dimensionMap.put("Operation", "Query");
                        AliDBLogger.logStat("AliVfsDBStat", dimensionMap, measureMap);
                    }
                }
            }
        }
    }
}
