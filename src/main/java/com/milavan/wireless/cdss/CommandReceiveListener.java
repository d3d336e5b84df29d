package com.milavan.wireless.cdss;

/**
 * Receives the server's commands for the app's own data; returns whether it handled them.
 */
public interface CommandReceiveListener {
    boolean onClearDataCommand(String topic);
}
