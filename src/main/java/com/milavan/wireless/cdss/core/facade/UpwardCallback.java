package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;

/**
 * Waits for the server's confirmation of one upward row, matched by topic and local id or uuid.
 */
public interface UpwardCallback {
    String getTopic();

    String getLocalId();

    String getUUid();

    void onCallback(UpwardRequestResponseDataRow dataRow);
}
