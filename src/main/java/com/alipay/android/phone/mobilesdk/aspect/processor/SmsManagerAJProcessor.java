/*
 * Logs attempts to send a text message through SmsManager. Unlike most processors here, the base
 * class does not implement beforeMethod; the SendTextMessage subclass does. Before each matched
 * call it builds a usage ID from SmsManager and its own method name and logs it. The destination
 * and message text are never read. SendTextMessage is not final, so a subclass could change the
 * method name or the logging.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.SmsManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class SmsManagerAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return SmsManager.class;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static class SendTextMessage extends SmsManagerAJProcessor {
        @Override
        public void beforeMethod(JoinPoint joinPoint, Object target) {
            try {

                // getMethodName is overridable here, so a subclass changing it would also change
                // the logged ID.
                AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
            } catch (Throwable e) {
                // Traced and swallowed, so sending goes ahead even if logging fails.
                LoggerFactory.getTraceLogger().error("SmsManagerAJProcessor", e);
            }
        }

        @Override
        public String getMethodName() {
            return "sendTextMessage";
        }
    }

}
