package com.milavan.easybt.callback;

/**
 * Listener for reads on a classic link (ClassicBluetooth keeps a list of them).
 */
public interface IBtReadCallback {
}
