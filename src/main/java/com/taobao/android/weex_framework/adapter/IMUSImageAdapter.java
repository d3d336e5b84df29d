package com.taobao.android.weex_framework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Host-side image loader. MUS passes a target here and later cancels or releases through that same
 * target.
 */
public interface IMUSImageAdapter {
    interface ImageTarget {
        void setImage(Drawable drawable);
        void loadImageFail();
        int getWidth();
        int getHeight();
        /**
         * Lets state be attached to a target between the load, cancel and release calls.
         */
        void setTag(Object tag);
        Object getTag();
    }

    /**
     * 加载图片
     *
     * @param context Context
     * @param url the image url to be loaded.
     * @param imageTarget the image listener to handle the request.
     */
    void onLoadImage(Context context, String url, ImageTarget imageTarget, MUSImageQuality quality);

    /**
     * 取消当前若正在执行的加载请求
     *
     * @param url the image url to be cancel.
     * @param imageTarget the image listener to handle the request.
     */
    void onCancelImage(String url, ImageTarget imageTarget);

    /**
     * 释放MUS用过的drawable
     *
     * @param drawable the image to be released.
     * @param imageTarget the image listener.
     */
    void onReleaseImage(Drawable drawable, ImageTarget imageTarget);
}
