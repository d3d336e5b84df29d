/*
 * Logs a permission-usage event whenever one of several AlarmManager methods is called. The shared
 * beforeMethod builds the ID from AlarmManager.class and the subclass's getMethodName. Each nested
 * class only names its method: setExact, set, setRepeating, setInexactRepeating or cancel. Call
 * arguments are never inspected.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.app.AlarmManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class AlarmManagerAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return AlarmManager.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object args0) {
        try {
            AJInvokeLogger.get().logPermissionUsage(
                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
            );
        } catch (Throwable t) {
            // A failure in ID creation or logging is traced and not rethrown.
            LoggerFactory.getTraceLogger().error("AlarmManagerAJProcessor", t);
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
     * Adding another AlarmManager method only needs a new subclass returning that method name.
     * Logging is inherited.
     */
    public static final class SetExact extends AlarmManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "setExact";
        }
    }


    public static final class Set extends AlarmManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "set";
        }
    }

    public static final class SetRepeating extends AlarmManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "setRepeating";
        }
    }

    public static final class SetInexactRepeating extends AlarmManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "setInexactRepeating";
        }
    }


    public static final class Cancel extends AlarmManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "cancel";
        }
    }

}
