/*
 * Undoes CaptainTrigger's registration as a message Printer by calling removeMessageLogging
 * through reflection, using the logger class and instance that registration stored. If
 * registration never succeeded the instance is null and nothing happens, and any failure is only
 * logged.
 */
package com.alipay.mobile.framework.captain;

import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;

class MessageLoggingRemover implements Runnable {
    final CaptainTrigger trigger;

    MessageLoggingRemover(CaptainTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        try {
            if (CaptainTrigger.loggerInstance != null) {
                CaptainTrigger.loggerClass.getDeclaredMethod("removeMessageLogging", Printer.class)
                        .invoke(CaptainTrigger.loggerInstance, trigger);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CaptainX", "removeMessageLogging fail", t);
        }
    }
}
