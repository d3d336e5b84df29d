package anet.channel.util;

/**
 * Stand-in for the network channel library's log switches (a host library, not rebuilt): it keeps
 * whether logs are printed and whether they go to the log store.
 */
public class ALog {
    private static boolean printLog;
    private static boolean useTlog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
