package com.alibaba.ariver.engine.api.bridge;

/**
 * Stand-in for the mini-app engine's callback type for messages sent to its worker; the project's
 * code only passes it on.
 */
public interface SendToWorkerCallback {
}
