/*
 * Forwards calls to a wrapped callback. After invoke or invokeAndKeepAlive it also releases up to
 * two companion callbacks and skips any that are null. release touches only the wrapped callback.
 */
package com.taobao.android.weex_framework.bridge;

/**
 * Wraps a callback and releases two extra callbacks after each invocation.
 */
public class MUSCallbackWrapper implements MUSCallback {

    private MUSCallback mWrapped; // real call
    private MUSCallback mFirstCallback; // release only
    private MUSCallback mSecondCallback; // release only

    /**
     * Returns null instead of a wrapper when real is null, so mWrapped is never null. A null first
     * or second callback is allowed.
     */
    public static MUSCallback create(MUSCallback real, MUSCallback first, MUSCallback second) {
        return real != null ? new MUSCallbackWrapper(real, first, second) : null;
    }

    private MUSCallbackWrapper(MUSCallback real, MUSCallback first, MUSCallback second) {
        this.mWrapped = real;
        this.mFirstCallback = first;
        this.mSecondCallback = second;
    }

    @Override
    public void invoke(Object... data) {
        mWrapped.invoke(data);
        if (mFirstCallback != null) {
            mFirstCallback.release();
        }
        if (mSecondCallback != null) {
            mSecondCallback.release();
        }
    }

    @Override
    public void invokeAndKeepAlive(Object... data) {
        // Companions are released here too, even though the wrapped callback is kept alive.
        mWrapped.invokeAndKeepAlive(data);
        if (mFirstCallback != null) {
            mFirstCallback.release();
        }
        if (mSecondCallback != null) {
            mSecondCallback.release();
        }
    }

    @Override
    public void release() {
        // The companions are not released here; only the two invoke paths free them.
        mWrapped.release();
    }
}
