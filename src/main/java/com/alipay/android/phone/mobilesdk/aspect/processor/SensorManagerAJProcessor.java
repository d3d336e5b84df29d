/*
 * Logs when sensor listeners are registered and unregistered. Unlike the other processors, each
 * nested class reads the call's arguments and passes three things to the sensor logger: a label,
 * the listener's hash code and the Sensor. Passing the hash code lets register and unregister
 * records for the same listener object be paired. The base class fixes the target class and leaves
 * the after-call hook empty.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class SensorManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return SensorManager.class;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class UnregisterListener extends SensorManagerAJProcessor {

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object target) {
            // Without a join point there are no arguments, so nothing is logged.
            if(joinPoint == null) {
                return;
            }
            try {
                Object[] params = joinPoint.getArgs();
                // The first argument must be a SensorEventListener. The unregisterListener
                // overload for the older listener type fails this check and is not logged.
                if (params != null && params.length > 0 && params[0] instanceof SensorEventListener) {
                    // The same listener object gives the same number here and at registration,
                    // provided its hashCode stays stable.
                    int listener = params[0].hashCode();
                    // With one argument the listener is removed from all sensors, so a null sensor
                    // is logged. A second argument that is not a Sensor makes the cast throw, and
                    // the catch below skips the record.
                    Sensor sensor = (params.length > 1) ? (Sensor) params[1] : null;
                    AJInvokeLogger.get().logSensorUsage("UnregisterSensor", listener, sensor);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("SensorManagerAJProcessor", e);
            }
        }

        @Override
        public final String getMethodName() {
            return "unregisterListener";
        }
    }

    public static final class RegisterListener extends SensorManagerAJProcessor {

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object target) {
            if(joinPoint == null) {
                return;
            }
            try {
                Object[] params = joinPoint.getArgs();
                // registerListener takes the listener first and the Sensor second. The older
                // overload whose second argument is an int sensor mask fails the instanceof check
                // and is not logged.
                if (params != null && params.length >= 2 && params[1] instanceof Sensor) {
                    // The listener is not null-checked. A null first argument throws here, so the
                    // entry is skipped and the error is traced.
                    int listener = params[0].hashCode();
                    Sensor sensor = (Sensor) params[1];
                    AJInvokeLogger.get().logSensorUsage("RegisterSensor", listener, sensor);
                }
            } catch (Throwable e) {
                // Every Throwable is caught so that sensor registration proceeds regardless of
                // logging.
                LoggerFactory.getTraceLogger().error("SensorManagerAJProcessor", e);
            }
        }

        @Override
        public final String getMethodName() {
            return "registerListener";
        }
    }
}
