// Stand-in for the media-flow engine's data-source protocol: a provider (camera, microphone)
// is opened with a listener and hands it prepared / data / error callbacks.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public interface MFDataProvider {

    interface MFDataListener {
        int onPrepared(int what, int width, int height, int slot, Bundle bundle);

        int onRecv(byte[] data, int what, int width, int height, Bundle bundle);

        int onError(int what, String extra);
    }

    int open(Bundle data);

    int openAsync(Bundle data, MFDataListener listener);

    int close();

    int forceClose();

    int read();

    int write();

    int seek();

    int getInfo(int what, Bundle bundle);

    int sendUserData();
}
