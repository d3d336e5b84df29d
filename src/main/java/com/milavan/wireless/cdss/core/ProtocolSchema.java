/*
 * Fixes the protocol name and version stamped on every built request, plus the numeric codes for
 * request, response and command types. Interface fields are implicitly public static final.
 */
package com.milavan.wireless.cdss.core;

public interface ProtocolSchema {

    static final String PROTOCOL = "csp";
    static final String PROTOCOL_VERSION = "1.0";

    // request type
    static final int REQUEST_TYPE_init = 1;
    static final int REQUEST_TYPE_sync = 2;
    static final int REQUEST_TYPE_sync_sequence = 3;
    static final int REQUEST_TYPE_request = 4;
    /**
     * Used for string data payloads, while REQUEST_TYPE_request (4) carries arrays of rows.
     */
    static final int REQUEST_TYPE_request_bulk = 5;
    static final int REQUEST_TYPE_uninit = 6;

    // response type
    static final int RESPONSE_TYPE_sequence = 1;
    static final int RESPONSE_TYPE_data = 2;
    static final int RESPONSE_TYPE_request_response = 3;

    // command type
    static final int COMMAND_TYPE_update = 1;
    static final int COMMAND_TYPE_reinit = 2;

}
