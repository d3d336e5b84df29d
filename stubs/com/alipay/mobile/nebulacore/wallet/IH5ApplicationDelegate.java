package com.alipay.mobile.nebulacore.wallet;

import android.os.Bundle;

/** Stand-in for the H5 container's delegate that runs an H5 or mini-app for its micro application's life cycle. */
public interface IH5ApplicationDelegate {
    void onCreate(Bundle startParams);

    void onStart();

    void onRestart(Bundle startParams);

    boolean canRestart(Bundle startParams);

    void onStop();

    void onDestroy(Bundle params);
}
