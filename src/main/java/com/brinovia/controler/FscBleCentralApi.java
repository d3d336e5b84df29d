package com.brinovia.controler;

/**
 * BLE central link to a module: scan, connect by address, send data and report events to the
 * callbacks set last.
 */
public interface FscBleCentralApi {

    boolean initialize();

    void setCallbacks(FscBleCentralCallbacks callbacks);

    void startScan(int timeoutMs);

    boolean connect(String address);

    void disconnect();

    boolean isConnected();

    boolean send(byte[] data) throws InterruptedException;
}
