// Stand-in for the media-flow engine's base data provider: every operation is accepted and
// answers 0 until a subclass overrides it.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public class MFDefaultDataProvider implements MFDataProvider {

    @Override
    public int open(Bundle data) {
        return 0;
    }

    @Override
    public int openAsync(Bundle data, MFDataListener listener) {
        return 0;
    }

    @Override
    public int close() {
        return 0;
    }

    @Override
    public int forceClose() {
        return close();
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int write() {
        return 0;
    }

    @Override
    public int seek() {
        return 0;
    }

    @Override
    public int getInfo(int what, Bundle bundle) {
        return 0;
    }

    @Override
    public int sendUserData() {
        return 0;
    }
}
