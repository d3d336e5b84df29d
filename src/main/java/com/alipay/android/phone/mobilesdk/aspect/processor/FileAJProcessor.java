/*
 * Watches java.io.File deletion calls. DeleteOnExit logs each deleteOnExit call. Delete leaves
 * beforeMethod empty, returns flag value 4 from getFlags and carries out the deletion itself in
 * whenIntercepted. Whether an invalid path is deleted there depends on a switch read from shared
 * preferences when the processor is built.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FileAJProcessor extends AbsNormalAspectJProcessor {


    @Override
    public Class getTargetClass() {
        return File.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }


    public static final class DeleteOnExit extends FileAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            try {
                // The file comes from the join point's target, not its arguments. A missing or
                // non-File target returns without logging.
                Object target = joinPoint.getTarget();
                if (!(target instanceof File)) {
                    return;
                }
                // The flags passed are true and false, the same pair Delete uses for a valid path.
                AJInvokeLogger.get().logFileUsage( "DeleteOnExitFile",  (File) target, true, false);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("FileAJProcessor", t);
            }


        }

        @Override
        public final String getMethodName() {
            return "deleteOnExit";
        }
    }

    public static final class Delete extends FileAJProcessor {

        /**
         * 监控拦截开关
         */
        private boolean interceptEnabled = LauncherApplicationAgent.getInstance().getSharedPreferences("apm-configurations", Context.MODE_PRIVATE)
                .getBoolean("intercept", false);

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
        }

        @Override
        public final int getFlags() {
            // A fixed value returned to the base class. Unlike the other processors here, this one
            // implements whenIntercepted.
            return 4;
        }

        @Override
        public final Object whenIntercepted(JoinPoint joinPoint, Object args1) {

            boolean result = false;

            try {
                Object target = joinPoint.getTarget();
                if (target instanceof File) {

                    File file = (File) target;

                    // The check runs against the application context with PATH_TYPE_ANY, and only
                    // its success field is used.
                    boolean pathValid = FileUtils.PathType.checkPathValid(LauncherApplicationAgent.getInstance().getApplicationContext(), ((File) target), FileUtils.PathType.PATH_TYPE_ANY).success;
                    if (pathValid) {


                        // A valid path is logged with true and false, then deleted as normal.
                        AJInvokeLogger.get().logFileUsage("DeleteFile", file, true, false);
                        result = file.delete();
                    } else {
                        // The interceptEnabled value is passed to the log, so the entry records
                        // whether this deletion was blocked.
                        AJInvokeLogger.get().logFileUsage("DeleteFile", file, false, interceptEnabled);
                        // With interceptEnabled true, the file is kept and false is returned. For
                        // example, an invalid path with the switch on returns false and nothing is
                        // deleted, while with the switch off the file is still deleted.
                        result = interceptEnabled ? false : file.delete();
                    }


                }
            } catch (Throwable t) {
                // If the path check or logging throws before delete runs, the error is traced, the
                // file is not deleted and false is returned.
                LoggerFactory.getTraceLogger().error("FileAJProcessor", t);

            }

            return result;
        }

        @Override
        public final String getMethodName() {
            return "delete";
        }
    }

}
