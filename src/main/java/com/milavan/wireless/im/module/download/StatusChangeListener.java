/*
 * Callback given the new state, one of IDownloader's state constants.
 */
package com.milavan.wireless.im.module.download;

public interface StatusChangeListener {

    public void onStatusChanged(String newStatus);

}
