package com.milavan.sdk.async_task.obervers;

import com.milavan.sdk.async_task.model.NetStatusModel;

/**
 * Told by NetStatusDetector whenever the network type or signal strength changes.
 */
public interface NetStatusObserver {
    void onNetStatusChange(NetStatusModel model);
}
