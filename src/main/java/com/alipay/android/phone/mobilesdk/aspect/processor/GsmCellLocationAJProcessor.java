/*
 * Logs each read of the cell ID from a GSM cell location. The base class holds all the behaviour:
 * before each matched call it builds a usage ID from the target class and the method name, then
 * hands that ID to the invocation logger. The single subclass supplies only the method name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.gsm.GsmCellLocation;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class GsmCellLocationAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return GsmCellLocation.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // Because the ID comes from getTargetClass and the subclass's getMethodName, a new
            // subclass gets its own ID without any other change.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // Logging failures are caught and traced so they never reach the caller.
            LoggerFactory.getTraceLogger().error("GsmCellLocationAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetCid extends GsmCellLocationAJProcessor {

        @Override
        public final String getMethodName() {
            return "getCid";
        }

    }
}
