/*
 * Abstract uncaught-exception handler: it lets a subclass handle the crash, logs the thread name,
 * thread, process and user ids with the trace, opens a bug report screen when the SDK is in debug
 * mode, then always kills the process. A static flag lets only the first crash go through
 * handling; any later call, and any failure while handling, still ends in the kill.
 */
package com.milavan.sdk.common.bug;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavan.cs.helper.BugReportActivity;
import com.milavan.sdk.CourierSDK;

public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = DefaultUncaughtHandler.class.getSimpleName();
    private static volatile boolean mCrashing = false;
    private Context context;

    public DefaultUncaughtHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // The flag is static and volatile, so it is shared by every instance and a crash
            // raised while handling another skips straight to the kill.
            if (!mCrashing) {
                mCrashing = true;
                handleException(t, e);
                e.getStackTrace()[0].getClassName();

                String threadName = t.getName();
                int tid = android.os.Process.myTid();
                int pid = android.os.Process.myPid();
                int uid = android.os.Process.myUid();
                String errorCause = String.valueOf(e.getCause());

                Log.e(TAG, "\n" +
                        "FATAL EXCEPTION :\n" +
                        "_____________________________________\n" +
                        "Thread: " + threadName + " , tid: " + tid + " , \n" +
                        "Process pid: " + pid + " , uid: " + uid + " , " +
                        errorCause + "\n" +
                        "_____________________________________", e);
                if (CourierSDK.instance().isDebug()) {
                    reportException(t, e);
                }
            }
        } catch (Throwable th) {
            Log.e(TAG, "Error: crash reporting", th);
        } finally {
            // Runs even when handling throws, so the process terminates in every case.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 提示用户
     *
     * @param t 异常线程
     * @param e 异常
     */
    protected void reportException(Thread t, Throwable e) {
        Intent intent = new Intent(context, BugReportActivity.class);
        // Needed because the stored context may not be an Activity, and starting an activity from
        // such a context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exceptionMsg", Log.getStackTraceString(e));
        context.startActivity(intent);
    }


    /**
     * 在子类中处理异常
     *
     * @param t 异常线程
     * @param e 异常
     */
    protected abstract void handleException(Thread t, Throwable e);
}
