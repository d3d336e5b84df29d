/*
 * Starts Matrix performance tracing once two independent conditions have both been signalled.
 * checkInitMatrix latches a started flag and an opened flag across calls, and the first call that
 * finds both set runs initMatrix and marks it done so later calls skip it. initMatrix routes
 * Matrix logging into WLog and builds Matrix with the issue listener and a trace and an IO plugin
 * sharing one ConfigImpl. It then initialises Matrix and starts both plugins.
 */
package com.milavan.wenger_apm.matrix;

import android.app.Application;
import android.util.Log;

import com.milavan.wenger_base.log.WLog;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.iocanary.IOCanaryPlugin;
import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.mrs.plugin.IDynamicConfig;

public class MatrixInitializer {

    public static final String TAG = "APMMatrix:";

    /**
     * These flags only ever go from false to true; nothing here resets them.
     */
    private static boolean isStarted;
    private static boolean isOpened;
    private static boolean isInited;

    /**
     * Passing false never clears a flag. XoneAPM's call (true, false) only latches started; a
     * later call with isOpen true then finds both set and initialises once, and the reverse order
     * does the same.
     */
    public static void checkInitMatrix(Application application, boolean isStart, boolean isOpen) {
       if(isStart) {
           isStarted = true;
       }
       if(isOpen) {
           isOpened = true;
       }
       WLog.i(TAG, "checkInitMatrix isStarted: " + isStarted + " isOpened: " + isOpened);
       if(isStarted && isOpened) {
           // Blocks a second initialisation when further calls arrive after both flags are set.
           if(isInited) return;
           initMatrix(application);
           isInited = true;
       }
    }

    public static void initMatrix(Application application) {
        initMatrixLog();
        MatrixLog.i(TAG, "initMatrix");
        IDynamicConfig dynamicConfig = new ConfigImpl();
        Matrix.Builder builder = new Matrix.Builder(application);
        builder.patchListener(new IssueListener(application));
        // Turns on FPS, evil-method, ANR and startup tracing with debug and dev modes off, reading
        // thresholds from ConfigImpl.
        TraceConfig traceConfig = new TraceConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .enableFPS(true)
                .enableEvilMethodTrace(true)
                .enableAnrTrace(true)
                .enableStartup(true)
                .isDebug(false)
                .isDevEnv(false)
                .build();
        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        builder.plugin(tracePlugin);

        IOCanaryPlugin ioTracePlugin = new IOCanaryPlugin(new IOConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .build());
        builder.plugin(ioTracePlugin);

        // The plugins are started only after Matrix.init has received the built instance with them
        // registered.
        Matrix.init(builder.build());

      tracePlugin.start();
        ioTracePlugin.start();
    }

    private static void initMatrixLog() {
        // Forwards each Matrix log level to the WLog method of the same level, prefixing the tag,
        // so "Trace" becomes "APMMatrix:Trace".
        MatrixLog.setMatrixLogImp(new MatrixLog.MatrixLogImp() {
            @Override
            public void v(String tag, String msg, Object... obj) {
                // String.format runs only when arguments are present, so a message holding a
                // literal percent sign and no arguments passes through untouched.
                if (obj != null && obj.length != 0) {
                    msg = String.format(msg, obj);
                }
                WLog.v(TAG + tag, msg);
            }

            @Override
            public void i(String tag, String msg, Object... obj) {
                if (obj != null && obj.length != 0) {
                    msg = String.format(msg, obj);
                }
                WLog.i(TAG + tag, msg);
            }

            @Override
            public void d(String tag, String msg, Object... obj) {
                if (obj != null && obj.length != 0) {
                    msg = String.format(msg, obj);
                }
                WLog.d(TAG + tag, msg);
            }

            @Override
            public void w(String tag, String msg, Object... obj) {
                if (obj != null && obj.length != 0) {
                    msg = String.format(msg, obj);
                }
                WLog.w(TAG + tag, msg);
            }

            @Override
            public void e(String tag, String msg, Object... obj) {
                if (obj != null && obj.length != 0) {
                    msg = String.format(msg, obj);
                }
                WLog.e(TAG + tag, msg);
            }

            @Override
            public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
                if (obj != null && obj.length != 0) {
                    format = String.format(format, obj);
                }

                // A null format becomes empty, so the output is the two spaces and the stack trace
                // rather than starting with "null".
                if (format == null) {
                    format = "";
                }
                format += "  " + Log.getStackTraceString(tr);

                WLog.e(TAG + tag, format);
            }
        });
    }


}
