// Stand-in for the barcode decoder SDK's (com.honeywell) plug-in base: runs between start and
// stop, receives decode results, and reports a finished scan to the plug-in manager.
package com.honeywell.plugins;

import com.honeywell.barcode.HSMDecodeResult;

public abstract class SwiftPlugin {

    private boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    protected abstract void onDecode(HSMDecodeResult[] results);

    protected void onDecodeFailed() {
    }

    /** Tells the monitors (the preview screen) that this plug-in has its result. */
    protected void finish() {
        PluginManager.onPluginResultFound();
    }
}
