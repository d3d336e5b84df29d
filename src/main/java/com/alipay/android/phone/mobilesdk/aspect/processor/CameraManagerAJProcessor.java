/*
 * Logs a permission-usage event when CameraManager.openCamera is called. The abstract base fixes
 * the target class and keeps afterMethod empty. The OpenCamera subclass's before-hook builds its
 * ID from that class and its method name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.hardware.camera2.CameraManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class CameraManagerAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return CameraManager.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }


    public static final class OpenCamera extends CameraManagerAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            // Arguments such as the camera id are not read, so every openCamera call logs the same
            // ID, built from (CameraManager.class, "openCamera").
            try {
                AJInvokeLogger.get().logPermissionUsage(
                        AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
                );
            } catch (Throwable t) {
                // Errors are traced and swallowed so the hook never throws.
                LoggerFactory.getTraceLogger().error("CameraManagerAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "openCamera";
        }
    }
}
