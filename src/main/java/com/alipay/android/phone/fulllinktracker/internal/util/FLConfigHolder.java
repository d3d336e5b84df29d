package com.alipay.android.phone.fulllinktracker.internal.util;

import android.os.Parcel;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;

/**
 * The process-wide current full-link config, also written into and read back from the
 * cross-process transfer parcel (status int first: 0 = a config follows, -1 = none).
 */
public final class FLConfigHolder {
    private static final FLConfigHolder INSTANCE = new FLConfigHolder();

    private volatile FLConfig mConfig;

    private FLConfigHolder() {
    }

    public static FLConfigHolder getInstance() {
        return INSTANCE;
    }

    public FLConfig getFLConfig() {
        return mConfig;
    }

    public void updateConfig(FLConfig config) {
        mConfig = config;
    }

    public void snapshotFLConfig(Parcel out) {
        FLConfig config = mConfig;
        if (config == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(0);
            out.writeParcelable(config, 0);
        }
    }

    public void restoreFLConfig(Parcel in) {
        if (in.readInt() != 0) {
            return;
        }
        FLConfig config = in.readParcelable(FLConfig.class.getClassLoader());
        if (config != null && mConfig == null) {
            mConfig = config;
        }
    }
}
