/*
 * A listener with empty bodies for every BluetoothHelper bond and connection callback, so
 * subclasses override only the events they need.
 */
package com.milavan.wireless.bluetooth;

public class OnBondStateChangedListenerAdapter implements BluetoothHelper.BondStateChangedListener {
    @Override
    public void onStateOn() {

    }

    @Override
    public void onStateOff() {

    }

    @Override
    public void onConnectionStateChangedToConnected(String deviceName) {

    }

    @Override
    public void onConnectionStateChangedToDisconnected() {

    }

    @Override
    public void onACLConnected(String deviceName) {

    }
}
