/*
 * Contract for an AI step that is prepared with a context, turns a frame into floats and is
 * released.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

import android.content.Context;

/**
 * ai 处理接口
 *
 */
public interface AiInterface {

    void prepare(Context context);
    float[] process(byte[] in,int width,int height);
    void release(Context context);
}
