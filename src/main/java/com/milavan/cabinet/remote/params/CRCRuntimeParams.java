/*
 * Declares getters for a location string array, a user id and a session id.
 */
package com.milavan.cabinet.remote.params;

public interface CRCRuntimeParams {

    String[] getLocation();

    String getUserId();

    String getSessionId();
}
