package com.milavan.sdk.zintlibrary;

import android.graphics.Bitmap;

/**
 * 生成二维码
 */

public class ZintQRCode {
    private static final String TAG = "ZintQRCode";

    /**
     * 生成二维码,图片大小自适应
     *
     * @param data 二维码内容
     * @return 二维码图片
     */
    public static Bitmap encode(String data) {
        // Passes zero for width and height to request a size chosen by the native encoder.
        return encode(data, 0, 0);
    }

    /**
     * 生成二维码
     *
     * @param data   二维码内容
     * @param width  图片宽度
     * @param height 图片高度
     * @return 二维码图片
     */
    public static Bitmap encode(String data, int width, int height) {
        ZintCodeResult result = encodeQRCode(data, width, height);
        // There is no check on the native result, so a null result or null pixel data fails here.
        return ZintBitmap.createBitmap(result.data, result.width, result.height);
    }

    /**
     * 生成二维码的原始数据
     *
     * @param data   二维码内容
     * @param width  图片宽度
     * @param height 图片高度
     * @return 像素数据及图片宽高
     */
    public native static ZintCodeResult encodeQRCode(String data, int width, int height);
}
