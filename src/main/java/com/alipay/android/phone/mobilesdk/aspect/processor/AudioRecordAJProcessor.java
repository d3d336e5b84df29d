/*
 * Logs a permission-usage event when AudioRecord.startRecording is called. The abstract base fixes
 * the target class to AudioRecord and keeps afterMethod empty. The StartRecording subclass
 * supplies the before-hook, which builds its ID from the target class and its own method name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.media.AudioRecord;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class AudioRecordAJProcessor extends AbsNormalAspectJProcessor {


    @Override
    public Class getTargetClass() {
        return AudioRecord.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object args0, Object args1) {
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class StartRecording extends AudioRecordAJProcessor {

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object args0) {
            // No arguments are read, so every call logs the same ID, built from
            // (AudioRecord.class, "startRecording").
            try {
                AJInvokeLogger.get().logPermissionUsage(
                        AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName())
                );
            } catch (Throwable t) {
                // Errors are traced and swallowed so the hook never throws.
                LoggerFactory.getTraceLogger().error("AudioRecordAJProcessor", t);
            }
        }

        @Override
        public final String getMethodName() {
            return "startRecording";
        }
    }

}
