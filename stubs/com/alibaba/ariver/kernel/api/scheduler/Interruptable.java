package com.alibaba.ariver.kernel.api.scheduler;

/** Stand-in for the mini-app kernel's type of an extension that may stop the others of its point: it is handed an Interruptor. */
public interface Interruptable {
    void setInterruptor(Interruptor interruptor);
}
