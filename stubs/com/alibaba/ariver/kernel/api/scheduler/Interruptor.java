package com.alibaba.ariver.kernel.api.scheduler;

/** Stand-in for the mini-app kernel's handle that stops the extensions after the current one from running. */
public interface Interruptor {
    void interrupt();
}
