package com.alibaba.ha.adapter;

/**
 * Stand-in for the crash and performance SDK's plugin names.
 */
public enum Plugin {
    crashreporter, ut, telescope, onlineMonitor, tlog
}
