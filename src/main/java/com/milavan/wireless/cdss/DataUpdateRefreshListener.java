package com.milavan.wireless.cdss;

/**
 * Told when a topic's data is complete, at most once every refreshTime() milliseconds.
 */
public interface DataUpdateRefreshListener {
    void onRefresh();

    int refreshTime();
}
