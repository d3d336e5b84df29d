package com.milavan.wireless.mediaservice.listener;

/**
 * 分辨率变化监听
 */
public interface OnClarityChangedListener {
    /**
     * 分辨率变化回调
     *
     * @param clarityValue 分辨率值
     */
    void onClarityChanged(int clarityValue);

    /**
     * Counterpart of onClarityChanged, called when the clarity value stays the same, so it carries
     * no value.
     */
    void onClarityNotChanged();
}
