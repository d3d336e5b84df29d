/*
 * Logs a permission-usage event when CdmaCellLocation.getBaseStationId is read. The shared
 * beforeMethod builds the ID from CdmaCellLocation.class and getMethodName, so the
 * GetBaseStationId subclass only supplies its name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.cdma.CdmaCellLocation;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class CdmaCellLocationAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return CdmaCellLocation.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object args0) {
        // Nothing from the join point is used, so a null joinPoint still logs the ID built from
        // (CdmaCellLocation.class, "getBaseStationId").
        try {
            AJInvokeLogger.get().logPermissionUsage(
                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
            );
        } catch (Throwable t) {
            // Failures are traced rather than propagated.
            LoggerFactory.getTraceLogger().error("CdmaCellLocationAJProcessor", t);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }


    /**
     * More CdmaCellLocation getters can be covered by adding subclasses that return their method
     * names.
     */
    public static final class GetBaseStationId extends CdmaCellLocationAJProcessor {

        @Override
        public final String getMethodName() {
            return "getBaseStationId";
        }
    }
}
