/*
 * Callbacks for the bonding, failure and success stages of a socket connection.
 */
package com.milavan.btlibrary.interfaces;

/**
 * socket连接的状态监听
 */

public interface OnSocketConnectionListener {
    void onBonding();
    void onFail();
    void onSuccess();
}
