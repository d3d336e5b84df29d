package com.alibaba.ha.adapter.service.telescope;

/**
 * Stand-in for the performance SDK's start-up tracer: keeps the boot path and its start time.
 */
public class TelescopeService {
    private String[] bootPath;
    private long bootStart;

    public void setBootPath(String[] bootPath, long bootStart) {
        this.bootPath = bootPath;
        this.bootStart = bootStart;
    }
}
