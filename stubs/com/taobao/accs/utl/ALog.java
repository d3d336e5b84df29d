package com.taobao.accs.utl;

/**
 * Stand-in for the push channel SDK's log switch; keeps the setting.
 */
public class ALog {
    private static boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean useTlog) {
    }

}
