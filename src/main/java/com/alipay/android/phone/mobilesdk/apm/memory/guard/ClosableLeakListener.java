package com.alipay.android.phone.mobilesdk.apm.memory.guard;

/**
 * 可关闭资源泄露回调
 *
 */
public interface ClosableLeakListener {

    /**
     * @param allocationSite 可能为 null
     */
    void onClosableLeaked(String message, Throwable allocationSite);

}
