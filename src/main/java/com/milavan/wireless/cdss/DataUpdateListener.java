package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;

/**
 * Gets the pushed data of a topic; updateType is "success" for data that has been applied.
 */
public interface DataUpdateListener {
    void onUpdate(String updateType, UpdateInfoDO updateInfoDO);
}
