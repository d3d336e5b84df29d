/*
 * Watches Context calls that start activities or bind and start services. BindService and
 * StartService pass the first argument, when it is an Intent, to AJInvokeLogger.logService with a
 * fixed label. StartActivity logs a permission-usage event only for call intents. The abstract
 * base fixes the target class to Context, keeps afterMethod empty and returns null from
 * getParameters.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract   class ContextAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return Context.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }



    public static final class BindService extends ContextAJProcessor {
        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            // A null join point leaves no Intent to report.
            if (joinPoint == null) {
                return;
            }
            // There is no try/catch around these lines, so an exception from getArgs or logService
            // leaves this hook.
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                // bindService takes the Intent first. A null or non-Intent first argument logs
                // nothing.
                if (args[0] instanceof  Intent) {
                    Intent intent = (Intent) args[0];
                    // The label "BindService" tells these entries apart from StartService entries
                    // logged through the same logService method.
                    AJInvokeLogger.get().logService( "BindService", intent);
                }
            }
        }
        @Override
        public final String getMethodName() {
            return "bindService";
        }
    }

    public static final class StartActivity extends ContextAJProcessor {


        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] args = joinPoint.getArgs();
                // startActivity takes the Intent first. Calls without one are ignored.
                if (args != null && args.length > 0) {
                    if (args[0] instanceof Intent) {
                        Intent intent = (Intent) args[0];
                        // Only Intent.ACTION_CALL is logged; other actions, such as ACTION_VIEW,
                        // produce nothing. The constant comes first in equals, so a null action
                        // simply does not match.
                        if (Intent.ACTION_CALL.equals(intent.getAction())) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), Intent.ACTION_CALL)
                            );
                        }
                    }
                }

            } catch (Throwable t) {
                // Errors are traced and swallowed so the hook never throws.
                LoggerFactory.getTraceLogger().error("ContextAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "startActivity";
        }
    }

    public static final class StartService extends ContextAJProcessor {

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            // Like BindService, this hook has no try/catch around reading the arguments and
            // logging.
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                if (args[0] instanceof  Intent) {
                    Intent intent = (Intent) args[0];
                   // Reports the Intent with the label "StartService".
                   AJInvokeLogger.get().logService( "StartService", intent);
                }
            }
        }

        @Override
        public final String getMethodName() {
            return "startService";
        }
    }



}
