/*
 * Watches BroadcastReceiver.onReceive and logs a permission-usage event only when the delivered
 * Intent is an SMS-received broadcast. The abstract base fixes the target class and keeps
 * afterMethod empty. OnReceive reads the Intent argument and compares its action with
 * Telephony.Sms.Intents.SMS_RECEIVED_ACTION, then adds that action to the ID along with the class
 * and method name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Telephony;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract  class BroadcastReceiverAJProcessor extends AbsNormalAspectJProcessor {



    @Override
    public Class getTargetClass() {
        return BroadcastReceiver.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }



    /**
     * 接收短信
     */
    public   static class OnReceive extends BroadcastReceiverAJProcessor {

        @Override
        public  void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] args = joinPoint.getArgs();
                // onReceive(Context, Intent) has the Intent in the second slot, so fewer than two
                // arguments means there is nothing to check.
                if (args != null &&  args.length >=2 ) {
                    if (args[1] instanceof Intent) {
                        Intent intent = (Intent) args[1];
                        // The constant comes first in equals, so an Intent with a null action
                        // simply does not match. Any other action, for example a connectivity
                        // change, logs nothing.
                        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                            );
                        }
                    }
                }
            } catch (Throwable t) {
                // Errors, including from getAction, are traced and swallowed.
                LoggerFactory.getTraceLogger().error("BroadcastReceiverAJProcessor",t);
            }
        }

        @Override
        public String getMethodName() {
            return "onReceive";
        }
    }

}
