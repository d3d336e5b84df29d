/*
 * Logs each permission requested through the support-library v4 Fragment. The nested
 * RequestPermissions processor reads the permission array from the first argument of each matched
 * call. It writes one usage entry per permission name, and the after-call hook is empty. Unlike
 * the platform Fragment processor, the target class is a direct class reference, not one looked up
 * by name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v4.app.Fragment;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FragmentV4AJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        // This is the v4 support Fragment, not the platform one.
        return Fragment.class;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }
    
    public static final class RequestPermissions extends FragmentV4AJProcessor {
        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object target) {
            if(joinPoint == null) {
                return;
            }
            try {
                Object[] params = joinPoint.getArgs();
                // The v4 Fragment.requestPermissions puts the permission array first. A call that
                // passes three permissions yields three entries, and an empty array yields none.
                if(params != null && params.length > 0) {
                    if(params[0] instanceof String[]) {
                        String[] permissions = (String[]) params[0];
                        for(String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable e) {
                // The catch swallows every Throwable after logging it, so the intercepted call
                // never sees an error from this hook.
                LoggerFactory.getTraceLogger().error("FragmentV4AJProcessor", e);
            }
        }

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }
    }
}
