/*
 * Logs a permission-usage event when BluetoothAdapter.getAddress is called. The base class's
 * beforeMethod builds the ID from BluetoothAdapter.class and getMethodName, so GetAddress only has
 * to return its method name. No call arguments are examined.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.bluetooth.BluetoothAdapter;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class BluetoothAdapterAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return BluetoothAdapter.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object args0) {
        // Every call logs the same ID, built from (BluetoothAdapter.class, "getAddress"), whether
        // or not joinPoint is null.
        try {
            AJInvokeLogger.get().logPermissionUsage(
                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
            );
        } catch (Throwable t) {
            // Failures are traced rather than propagated.
            LoggerFactory.getTraceLogger().error("BluetoothAdapterAJProcessor", t);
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
     * Further BluetoothAdapter methods can be covered by adding subclasses that return other
     * names.
     */
    public static final class GetAddress extends BluetoothAdapterAJProcessor {


        @Override
        public final String getMethodName() {
            return "getAddress";
        }
    }
}
