package com.alipay.mobile.nebulax.integration.internal.proxy;

import android.os.Parcelable;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Stand-in for the container integration's full-link tracing proxy: the snapshot of the running
 * trace handed to another process, and the time-out of a trace session. Full-link tracing is a host
 * not in this build; the default has no snapshot and no time-outs.
 */
@DefaultImpl("com.alipay.mobile.nebulax.integration.internal.proxy.FullLinkProxy$Default")
public interface FullLinkProxy extends Proxiable {
    Parcelable getSnapshotData();

    void cancelSessionIdTimeout(String sessionId, String reason);

    class Default implements FullLinkProxy {
        @Override
        public Parcelable getSnapshotData() {
            return null;
        }

        @Override
        public void cancelSessionIdTimeout(String sessionId, String reason) {
        }
    }
}
