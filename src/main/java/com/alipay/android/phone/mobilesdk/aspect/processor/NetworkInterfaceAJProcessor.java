/*
 * Logs reads of a network interface's hardware address. The base class builds a usage ID from
 * NetworkInterface and the subclass's method name and logs it before each matched call. The single
 * nested subclass names getHardwareAddress, and the after-call hook does nothing.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.net.NetworkInterface;
import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class NetworkInterfaceAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return NetworkInterface.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // The ID is built from class plus method name only. The interface being queried does
            // not appear in the log.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // Failures are only traced, so getHardwareAddress runs whether or not logging
            // succeeded.
            LoggerFactory.getTraceLogger().error("NetworkInterfaceAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetHardwareAddress extends NetworkInterfaceAJProcessor {

        @Override
        public final String getMethodName() {
            return "getHardwareAddress";
        }
    }
}
