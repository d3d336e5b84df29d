// Stand-in for the real-identity SDK's listener of one verification.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public void onStart() {
    }

    public abstract void onFinish(RPResult result, String code, String msg);
}
