/*
 * Contract for components that can be started and stopped, with the lifecycle states they can be
 * in.
 */
package com.milavan.wireless.cdss.monitor.report;

public interface Service {
    void start();

    void stop();

    enum ServiceStatus {
        INITIALIZED,
        STOPPED,
        STARTED,
        UNAVAILABLE
    }
}
