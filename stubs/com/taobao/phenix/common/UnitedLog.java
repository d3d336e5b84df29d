// Stand-in for the Phenix image library's log switch: the log sink it writes to.
package com.taobao.phenix.common;

public class UnitedLog {
    private static FormatLog sFormatLog;

    public static void setFormatLog(FormatLog formatLog) {
        sFormatLog = formatLog;
    }

    public static FormatLog getFormatLog() {
        return sFormatLog;
    }

    public interface FormatLog {
        void log(int level, String tag, String message);
    }
}
