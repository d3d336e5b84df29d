/*
 * Logs calls that read the host address string of an InetAddress. Before each matched call, the
 * base class turns the target class and the subclass's method name into a usage ID and hands it to
 * the invocation logger. The nested GetHostAddress class only names the method, and the after-call
 * hook does nothing.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.net.InetAddress;
import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class InetAddressAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return InetAddress.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // The ID depends only on class and method name, never on the arguments or the address
            // itself.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // Caught so that a logging failure cannot interrupt the address lookup.
            LoggerFactory.getTraceLogger().error("InetAddressAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetHostAddress extends InetAddressAJProcessor {

        @Override
        public final String getMethodName() {
            return "getHostAddress";
        }
    }
}
