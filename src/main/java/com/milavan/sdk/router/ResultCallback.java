/*
 * Callback interface with a single no-argument done notification.
 */
package com.milavan.sdk.router;

public interface ResultCallback {
    void done();
}
