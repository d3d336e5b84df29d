/*
 * Sink that APMReporter hands each accepted event and its identifier to for delivery.
 */
package com.milavan.wenger_apm.reporter;

public interface Reporter {
    void reportEvent(String eventIdentifier, Object event);
}
