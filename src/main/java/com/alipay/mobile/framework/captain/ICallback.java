package com.alipay.mobile.framework.captain;

/**
 * Told when a WorkManager has finished its run.
 */
public interface ICallback {
    void onFinish(WorkManager workManager);
}
