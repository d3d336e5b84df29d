/*
 * Logs a permission-usage event when ContentResolver calls touch call-log, SMS, contacts or
 * calendar providers. The shared beforeMethod reads the first argument as a Uri and, on a matching
 * prefix, logs an ID built from ContentResolver.class, the subclass's method name and that prefix.
 * Query, Insert, Update, Delete and RegisterContentObserver only supply names. ApplyBatch
 * overrides the hook because its first argument is an authority string, not a Uri. Other URIs are
 * not logged.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.ContentResolver;
import android.net.Uri;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class ContentResolverAJProcessor extends AbsNormalAspectJProcessor {

    /**
     * The private constructor means only the nested classes declared here can extend this
     * processor.
     */
    private ContentResolverAJProcessor() {}

    @Override
    public Class getTargetClass() {
        return ContentResolver.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object args0) {

        // A null join point has no arguments to inspect, so nothing is logged.
        if (joinPoint == null) {
            return;
        }
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                // A null or non-Uri first argument fails the instanceof check and is skipped. This
                // covers query, insert, update, delete and registerContentObserver, which all take
                // the Uri first.
                if (args[0] instanceof Uri) {
                    String uri = ((Uri) args[0]).toString();
                    if (uri.startsWith("content://call_log")) {
                        AJInvokeLogger.get().logPermissionUsage(
                                AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://call_log")
                        );
                    } else if (uri.startsWith("content://sms")) {
                        AJInvokeLogger.get().logPermissionUsage(
                                AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://sms")
                        );
                    } else if (uri.startsWith("content://com.android.contacts")) {
                        AJInvokeLogger.get().logPermissionUsage(
                                AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://com.android.contacts")
                        );
                    } else if (uri.startsWith("content://com.android.calendar")) {
                        AJInvokeLogger.get().logPermissionUsage(
                                AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://com.android.calendar")
                        );
                    }
                }
            }
        } catch (Throwable t) {
            // Errors such as a failing toString or logger are traced and swallowed.
            LoggerFactory.getTraceLogger().error("ContentResolverAJProcessor", t);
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
     * Inherits the URI-prefix logging, tagged with the method name "query".
     */
    public static class Query extends ContentResolverAJProcessor {
        @Override
        public String getMethodName() {
            return "query";
        }
    }

    public static class Insert extends ContentResolverAJProcessor {
        @Override
        public String getMethodName() {
            return "insert";
        }
    }

    public static class Update extends ContentResolverAJProcessor {
        @Override
        public String getMethodName() {
            return "update";
        }
    }

    public static class Delete extends ContentResolverAJProcessor {
        @Override
        public String getMethodName() {
            return "delete";
        }
    }

    public static class ApplyBatch extends ContentResolverAJProcessor {


        /**
         * applyBatch(String authority, ArrayList operations) passes a bare authority, so it gets
         * its own hook.
         */
        @Override
        public void beforeMethod(JoinPoint joinPoint, Object args0) {
            if (joinPoint == null) {
                return;
            }
            try {
                Object[] args = joinPoint.getArgs();
                if (args != null && args.length > 0) {
                    if (args[0] instanceof String) {
                        String uri =   "content://"+((String) args[0]);
                        if (uri.startsWith("content://call_log")) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://call_log")
                            );
                        } else if (uri.startsWith("content://sms")) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://sms")
                            );
                        } else if (uri.startsWith("content://com.android.contacts")) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://com.android.contacts")
                            );
                        } else if (uri.startsWith("content://com.android.calendar")) {
                            AJInvokeLogger.get().logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://com.android.calendar")
                            );
                        }
                    }
                }

            } catch (Throwable t) {
                // Errors are traced with the same tag as the base hook.
                LoggerFactory.getTraceLogger().error("ContentResolverAJProcessor", t);
            }
        }

        @Override
        public String getMethodName() {
            return "applyBatch";
        }

    }



    /**
     * registerContentObserver also takes a Uri first, so the inherited prefix checks apply
     * unchanged.
     */
    public static class RegisterContentObserver extends ContentResolverAJProcessor {
        @Override
        public String getMethodName() {
            return "registerContentObserver";
        }


    }

}
