/*
 * Logs calls that list installed packages. Before each matched call, the base class logs a usage
 * ID made from PackageManager and the method name supplied by the subclass. The after-call hook
 * ignores the returned list, so only the fact of the call is recorded.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.pm.PackageManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class PackageManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return PackageManager.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // Flags passed to getInstalledPackages are not read, so every call logs the same ID.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // A logging error is traced here and goes no further.
            LoggerFactory.getTraceLogger().error("PackageManagerAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    /**
     * To cover another PackageManager method, add a subclass like this one that returns that
     * method's name.
     */
    public static final class GetInstalledPackages extends PackageManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getInstalledPackages";
        }
    }
}
