package com.alibaba.ariver.kernel.common.service.executor;

/** Stand-in for the mini-app kernel's thread pool kinds. */
public enum ExecutorType {
    UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, IDLE, SYNC
}
