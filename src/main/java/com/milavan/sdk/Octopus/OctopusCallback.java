/*
 * Receives the string result that OctopusManager relays back from an octopusEvent request.
 */
package com.milavan.sdk.Octopus;

public interface OctopusCallback {
    void onResult(String result);
}
