/*
 * Logs uses of the location service. The base class records a usage entry before each matched
 * call, keyed by LocationManager and the method name that the concrete subclass returns. The two
 * subclasses cover registering for updates and reading the last known location, and each gets a
 * distinct ID. No arguments such as the provider name are inspected, and the after-call hook is
 * empty.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.location.LocationManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class LocationManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return LocationManager.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        
        try {
            // A call's provider, interval or listener does not change the ID. Every
            // requestLocationUpdates overload maps to the same entry.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // Traced and swallowed so that location calls are unaffected by logging errors.
            LoggerFactory.getTraceLogger().error("LocationManagerAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    /**
     * The ID is built from the name "requestLocationUpdates", so it is shared by all overloads of
     * that method.
     */
    public static final class RequestLocationUpdates extends LocationManagerAJProcessor{

        @Override
        public final String getMethodName() {
            return "requestLocationUpdates";
        }
    }


    public static final class GetLastKnownLocation extends LocationManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getLastKnownLocation";
        }
        
    }
}
