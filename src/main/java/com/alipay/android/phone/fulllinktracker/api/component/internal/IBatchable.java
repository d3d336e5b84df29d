package com.alipay.android.phone.fulllinktracker.api.component.internal;

import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;

/** Commits a filled batch (FLBatch.commit hands itself to its operator). */
public interface IBatchable {
    void batch(FLBatch batch);
}
