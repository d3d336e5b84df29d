/*
 * Sends PopLayer log lines to the PopLayer debug console, but only while a debug session is active
 * (PopLayerDebugActivity.isStartDebug()). Outside debugging, both info and error calls print
 * nothing.
 */
package com.milavan.wireless.sdk.poplayer;

import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;

public class CNLogAdapter implements ILogAdapter {
    @Override
    public void Logi(String format, Object... params) {
        if (PopLayerDebugActivity.isStartDebug()) {
            // Only the format string is printed; the params are not applied to it.
            PopLayerConsole.print(format, ConsoleLogger.Level.I);
        }
    }

    @Override
    public void Loge(String msg) {
        if (PopLayerDebugActivity.isStartDebug()) {
            PopLayerConsole.print(msg, ConsoleLogger.Level.E);
        }
    }
}
