/*
 * Records permission requests made through an Activity. Before Activity.requestPermissions runs,
 * the nested RequestPermissions processor logs one permission-usage entry per requested permission
 * through AJInvokeLogger. The abstract base fixes the target class and leaves afterMethod empty
 * and getParameters null, so the subclass only adds the method name and the before-hook.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.app.Activity;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class ActivityAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return Activity.class;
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
    public static final class RequestPermissions extends ActivityAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            // A null join point has no arguments to read, so nothing is logged.
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] args = joinPoint.getArgs();
                // Activity.requestPermissions takes the permission array as its first argument. A
                // null or non-array first argument fails the instanceof check and logs nothing.
                if (args != null && args.length > 0) {
                    if (args[0] instanceof String[]) {
                        String[] permissions  = (String[]) args[0];
                        // One entry per element: a request for two permissions produces two
                        // logPermissionUsage calls, in array order.
                        for (String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forRequestPermission(permission)
                            );
                        }

                    }
                }
            } catch (Throwable t) {
                // Any failure while building or logging an ID is caught and traced here, not
                // thrown out of the hook.
                LoggerFactory.getTraceLogger().error("ActivityAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }
    }

}
