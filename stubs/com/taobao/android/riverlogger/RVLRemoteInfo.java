/* Stand-in for the remote debug logger (riverlogger): the address of a remote log server and the filter of its commands. */
package com.taobao.android.riverlogger;

public class RVLRemoteInfo {
    public interface CommandFilter {
        boolean filter(String command, String session);
    }

    public final String server;
    public final CommandFilter filter;

    public RVLRemoteInfo(String server, CommandFilter filter) {
        this.server = server;
        this.filter = filter;
    }
}
