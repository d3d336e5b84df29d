// Stand-in for the Phenix compat log sink; writes to android.util.Log.
package com.taobao.phenix.compat;

import android.util.Log;

import com.taobao.phenix.common.UnitedLog;

public class TFormatLog implements UnitedLog.FormatLog {
    @Override
    public void log(int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }
}
