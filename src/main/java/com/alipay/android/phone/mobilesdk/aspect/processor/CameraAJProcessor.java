/*
 * Logs a permission-usage event when the legacy Camera.open is called. The target class is looked
 * up by name when each processor is constructed. The Open subclass logs an ID built from that
 * class and "open" before each call.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class CameraAJProcessor extends AbsNormalAspectJProcessor {
    /**
     * Set once per instance in the constructor and returned by getTargetClass.
     */
    private Class<?> cameraClass;

    public CameraAJProcessor() {
        try {
            // Loading by name avoids a direct compile-time reference to android.hardware.Camera.
            cameraClass = Class.forName("android.hardware.Camera");
        } catch (Throwable t) {
            // If the lookup fails, Object.class is used so getTargetClass never returns null. The
            // log ID is then built from Object.class instead of Camera.
            cameraClass = Object.class;
            LoggerFactory.getTraceLogger().error("CameraAJProcessor", t);
        }
    }

    @Override
    public Class getTargetClass() {
        return cameraClass;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }


    public static final class Open extends CameraAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            try {
                AJInvokeLogger.get().logPermissionUsage(
                        AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
                );
            } catch (Throwable t) {
                // Logging errors are traced, not thrown.
                LoggerFactory.getTraceLogger().error("CameraAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "open";
        }
    }
}
