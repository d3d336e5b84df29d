package com.alipay.android.phone.mobilesdk.apm.anr.monitor;

import android.os.SystemClock;

/**
 * A TimeOuter for a watched main-thread section: start() stamps the section's start, and the
 * poster copies that stamp into mToUseStartTimestamp before each poll, so timeout() sees one
 * consistent start for the whole pass.
 */
abstract class ANRTimeOuter extends TimeOuter {
    volatile long mStartTimestamp;
    volatile long mToUseStartTimestamp;

    ANRTimeOuter(long delayInterval) {
        super(delayInterval);
        BasePoster.registerAnrTimeOuter(this);
    }

    @Override
    public void start() {
        mStartTimestamp = SystemClock.elapsedRealtime();
        super.start();
    }
}
