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
}
