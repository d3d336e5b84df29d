/*
 * Logs reads of phone, SIM, network and cell information through TelephonyManager. The base class
 * implements beforeMethod once: it combines TelephonyManager with the method name of whichever
 * subclass matched, and logs that as a usage ID. Each nested class is final and only names one
 * getter, so every getter gets its own ID. Arguments and return values are never inspected, and
 * the after-call hook is empty.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.TelephonyManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class TelephonyManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object target) {
        try {
            // getMethodName is resolved on the concrete subclass. For example, GetImei produces an
            // ID from TelephonyManager and "getImei", and GetDeviceId produces a different one.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            // A logging error is traced and not rethrown, so the telephony call is unaffected.
            LoggerFactory.getTraceLogger().error("TelephonyManagerAJProcessor", e);
        }
    }

    @Override
    public Class getTargetClass() {
        return TelephonyManager.class;
    }

    @Override
    public void afterMethod(JoinPoint point, Object target, Object ret) {}

    @Override
    public List<Class[]> getParameters() {
        return null;
    }
    
    /**
     * Each subclass from here on adds one getter to the logged set. To cover another method, add a
     * final subclass returning its exact name.
     */
    public static final class GetNetworkType extends TelephonyManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "getNetworkType";
        }
    }
    
    public static final class GetNetworkOperatorName extends TelephonyManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "getNetworkOperatorName";
        }
    }
    
    public static final class GetNetworkOperator extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getNetworkOperator";
        }

    }
    
    public static final class GetSimOperatorName extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSimOperatorName";
        }

    }
    
    public static final class GetSimOperator extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSimOperator";
        }

    }

    public static final class GetSimCountryIso extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSimCountryIso";
        }

    }

    public static final class GetLine1Number extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getLine1Number";
        }

    }

    public static final class GetSubscriberId extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSubscriberId";
        }

    }

    public static final class GetSimSerialNumber extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getSimSerialNumber";
        }

    }

    /**
     * Kept separate from GetDeviceId because the method names differ and so do the IDs built from
     * them.
     */
    public static final class GetImei extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getImei";
        }

    }

    public static final class GetDeviceId extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getDeviceId";
        }

    }

    /**
     * Like every subclass here, this one inherits the base logging and gives it only a method
     * name.
     */
    public static final class GetNeighboringCellInfo extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getNeighboringCellInfo";
        }

    }

    public static final class GetCellLocation extends TelephonyManagerAJProcessor {
        
        @Override
        public final String getMethodName() {
            return "getCellLocation";
        }
    }
}
