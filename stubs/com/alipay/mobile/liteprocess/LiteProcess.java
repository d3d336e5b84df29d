package com.alipay.mobile.liteprocess;

/** Stand-in for the container's record of one lite (mini-app) process: its pid, whether it shows, whether it may be stopped. */
public class LiteProcess {
    private final int pid;
    private boolean show;
    private boolean canStop = true;

    public LiteProcess(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }

    public boolean isShow() {
        return show;
    }

    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    /** Start tokens of the mini services that also run in this process. */
    public final java.util.Set<Long> miniServiceStartTokens = new java.util.concurrent.CopyOnWriteArraySet<>();
    /** Whether the process runs a container (NebulaX) app. */
    public boolean isNebulaX = true;
    private String appId;
    private long startToken = -1;

    /** The lite process number (1 to 5), here the pid the record was made with. */
    public int getLpid() {
        return pid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getStartToken() {
        return startToken;
    }

    public void setStartToken(long startToken) {
        this.startToken = startToken;
    }

    /** The process's client service, once it has bound; none here. */
    public Object getClientService() {
        return null;
    }

    /** The messenger to the process, once it has said it is ready; none here. */
    public android.os.Messenger getReplyTo() {
        return null;
    }

    public boolean isReusable() {
        return false;
    }

    public boolean isReusing() {
        return false;
    }

    public int reusableReason() {
        return 0;
    }

    public java.util.List<String> reusableAppIdList() {
        return new java.util.ArrayList<>();
    }
}
