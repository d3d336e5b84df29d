/* Stand-in for the remote debug logger (riverlogger): opens and closes the remote log channel. There is no debug server here;
 * the channel only records that it is open. */
package com.taobao.android.riverlogger;

public class RVLLog {
    private static volatile RVLRemoteInfo remote;

    public static void openRemote(RVLRemoteInfo info, Object callback) {
        remote = info;
    }

    public static void closeRemote() {
        remote = null;
    }
}
