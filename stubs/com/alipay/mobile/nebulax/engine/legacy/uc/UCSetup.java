package com.alipay.mobile.nebulax.engine.legacy.uc;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the mini-app container's set-up of the third-party web kernel that the cube engine
 * needs (the kernel is not in this build): set-up answers false.
 */
public class UCSetup {
    private Callback callback;

    public UCSetup(Context context, Bundle startParams, Callback callback) {
        this.callback = callback;
    }

    public void setup() {
        Callback current = callback;
        if (current != null) {
            current.setupResult(false);
        }
    }

    public void destroy() {
        callback = null;
    }

    public interface Callback {
        void setupResult(boolean result);
    }
}
