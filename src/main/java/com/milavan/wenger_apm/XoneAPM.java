/*
 * Public entry point for performance monitoring: one call marks the Matrix monitor as started, and
 * the other forwards custom measurements to MonitorCollector's background queue.
 */
package com.milavan.wenger_apm;

import android.app.Application;

import com.milavan.wenger_apm.blm.MonitorCollector;
import com.milavan.wenger_apm.matrix.MatrixInitializer;

public class XoneAPM {

    public static final String TAG = "XoneAPM";

    public static void startAPMMonitor(Application application) {
        // Passes only the start flag; MatrixInitializer initialises Matrix once some call has also
        // passed the open flag, so this call alone does not start tracing.
        MatrixInitializer.checkInitMatrix(application, true, false);
    }

    public static void reportEvent(String measureKey, long value, String context) {
        // Returns immediately; the value is packed and reported later on the collector's single
        // worker thread.
        MonitorCollector.getInstance()
                .reportEvent(measureKey, value, context);
    }

}
