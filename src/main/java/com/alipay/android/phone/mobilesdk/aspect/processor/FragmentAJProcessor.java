/*
 * Logs each permission that app code asks for through the platform Fragment class. The constructor
 * resolves the target class by name, so this class still loads on a system where that class is
 * absent. The nested RequestPermissions processor runs before each matched call. It reads the
 * permission array from the call's arguments and writes one usage entry per permission. The
 * after-call hook does nothing, so only the request itself is recorded and never its outcome.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FragmentAJProcessor extends AbsNormalAspectJProcessor {

    /**
     * Set once in the constructor and returned by getTargetClass. It falls back to Object.class
     * when the Fragment class cannot be loaded.
     */
    private Class<?> fragmentClass;

    public FragmentAJProcessor() {
        super();
        try {
            // A missing class raises ClassNotFoundException here. The catch handles it by
            // targeting Object.class and logging the error, so construction never fails.
            fragmentClass = Class.forName("android.app.Fragment");
        } catch (ClassNotFoundException e) {
            fragmentClass = Object.class;
            LoggerFactory.getTraceLogger().error("FragmentAJProcessor", e);
        } 
    }
       
    @Override
    public Class getTargetClass() {
        return fragmentClass;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }
    
    public static final class RequestPermissions extends FragmentAJProcessor {
        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object target) {
            // Without a join point there are no arguments to read, so nothing is logged.
            if(joinPoint == null) {
                return;
            }
            try {
                Object[] params = joinPoint.getArgs();
                if(params != null && params.length > 0) {
                    // Fragment.requestPermissions takes the permission array as its first
                    // argument. For example, an array holding the camera and audio-recording
                    // permissions produces two usage entries, each with an ID built from one name.
                    if(params[0] instanceof String[]) {
                        String[] permissions = (String[]) params[0];
                        for(String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure while reading arguments or logging is written to the trace log, so
                // no exception leaves beforeMethod.
                LoggerFactory.getTraceLogger().error("FragmentAJProcessor", e);
            }
        }

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }
    }
}
