/*
 * Logs each permission requested through the support-library FragmentCompat helper. The target
 * class is fixed, and the after-call hook is empty. The nested RequestPermissions processor
 * differs from the Fragment version only in where it finds the permission array.
 * FragmentCompat.requestPermissions is static and takes the fragment first, so the array is the
 * second argument. Each permission in that array becomes one usage entry.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v13.app.FragmentCompat;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FragmentCompatAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        // Referenced directly, so this class needs the support v13 library present at runtime.
        return FragmentCompat.class;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class RequestPermissions extends FragmentCompatAJProcessor {
        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object target) {
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] params = joinPoint.getArgs();
                // At least two arguments are required because index 1 holds the permission array.
                // If that argument is not a String[], nothing is logged.
                if (params != null && params.length >= 2) {
                    if (params[1] instanceof String[]) {
                        String[] permissions = (String[]) params[1];
                        for (String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors from argument access or logging end up in the trace log instead of
                // escaping the hook.
                LoggerFactory.getTraceLogger().error("FragmentCompatAJProcessor", e);
            }
        }

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }
    }
}
