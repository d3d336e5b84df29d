/*
 * Logs wake lock use. Before each matched call, the base class logs a usage ID built from
 * PowerManager.WakeLock and the method name of the matching subclass. Acquire and Release each
 * name one method, so the two calls produce separate IDs. No timeout argument or lock tag is read,
 * and the after-call hook does nothing.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.os.PowerManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class WakeLockAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        // The nested WakeLock class is the target, not PowerManager itself.
        return PowerManager.WakeLock.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // A timed acquire and a plain acquire log the same ID, because only the method name
            // goes into it.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // Traced and swallowed so that acquiring or releasing the lock is never blocked by
            // logging.
            LoggerFactory.getTraceLogger().error("WakeLockAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    /**
     * Release gets its own entry, so each acquire can be compared with its matching release in the
     * log.
     */
    public static final class Release extends WakeLockAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "release";
        }
    }

    public static final class Acquire extends WakeLockAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "acquire";
        }
    }
}
