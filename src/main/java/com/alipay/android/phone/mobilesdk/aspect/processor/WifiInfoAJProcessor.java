/*
 * Logs reads of Wi-Fi connection details from WifiInfo. The base class does all the work: before
 * each matched call it turns WifiInfo plus the subclass's method name into a usage ID and logs it.
 * The five final subclasses each name one getter (network ID, IP address, SSID, MAC address and
 * BSSID), so each getter is recorded under its own ID. Returned values are never examined, and the
 * after-call hook is empty.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.net.wifi.WifiInfo;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class WifiInfoAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return WifiInfo.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            
            // The ID uses the exact method name string, so getSSID and getBSSID produce different
            // IDs.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // A logging failure is traced and does not reach the code reading the Wi-Fi info.
            LoggerFactory.getTraceLogger().error("WifiInfoAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }
    
    public static final class GetNetworkId extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getNetworkId";
        }
    }
    
    public static final class GetIpAddress extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getIpAddress";
        }
    }
    
    /**
     * The name must match the method's capitalisation exactly, as with "getSSID" here.
     */
    public static final class GetSSID extends WifiInfoAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSSID";
        }

    }
    
    public static final class GetMacAddress extends WifiInfoAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getMacAddress";
        }

    }

    public static final class GetBSSID extends WifiInfoAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getBSSID";
        }
    }
}
