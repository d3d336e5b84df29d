/*
 * Records permission requests made through the static ActivityCompat helper. Before
 * requestPermissions runs, the nested RequestPermissions processor logs one permission-usage entry
 * per requested permission through AJInvokeLogger. The abstract base fixes the target class and
 * leaves afterMethod empty and getParameters null, so only the method name and the before-hook
 * vary.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v4.app.ActivityCompat;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class ActivityCompatAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return ActivityCompat.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    /**
     * 申请权限
     */
    public static final class RequestPermissions extends ActivityCompatAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] args = joinPoint.getArgs();
                // ActivityCompat.requestPermissions(activity, permissions, requestCode) carries
                // the array in the second slot, so at least two arguments are required. For
                // example, (activity, {CAMERA, RECORD_AUDIO}, 1) yields two log entries.
                if (args != null && args.length >= 2) {
                    // A null array fails instanceof and is skipped silently.
                    if (args[1] instanceof String[]  ) {
                        String[] permissions  = (String[]) args[1];
                        for (String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forRequestPermission(permission)
                            );
                        }

                    }
                }
            } catch (Throwable t) {
                // Errors are traced and swallowed so the hook never throws.
                LoggerFactory.getTraceLogger().error("ActivityCompatAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }
    }

}
