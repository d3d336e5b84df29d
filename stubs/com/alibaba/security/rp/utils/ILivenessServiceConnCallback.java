// Stand-in for the real-person SDK's listener of the liveness service connection.
package com.alibaba.security.rp.utils;

public interface ILivenessServiceConnCallback {
    void onConnection();

    void onDisConnection();
}
