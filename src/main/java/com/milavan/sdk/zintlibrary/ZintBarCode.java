package com.milavan.sdk.zintlibrary;

import android.graphics.Bitmap;

/**
 * 生成条形码
 */

public class ZintBarCode {
    private static final String TAG = "ZintBarCode";

    /**
     * 生成条形码，图片大小自适应
     *
     * @param data 条形码内容
     * @return 图片
     */
    public static Bitmap encode(String data) {
        // Passes zero for width and height to request a size chosen by the native encoder.
        return encode(data, 0, 0);
    }


    /**
     * 生成条形码
     *
     * @param data   条形码内容
     * @param height 图片高度
     * @return 图片
     */
    public static Bitmap encode(String data, int height) {
        // Passes zero for width so that only the height is fixed.
        return encode(data, 0, height);
    }

    /**
     * 生成条形码
     *
     * @param data   条形码内容
     * @param width  图片宽度
     * @param height 图片高度
     * @return 图片
     */
    public static Bitmap encode(String data, int width, int height) {
        ZintCodeResult result = encodeBarcode(data, width, height);
        // There is no check on the native result, so a null result or null pixel data fails here.
        return ZintBitmap.createBitmap(result.data, result.width, result.height);
    }

    /**
     * 生成条形码bitmap数据
     *
     * @param data   条形码内容
     * @param width  图片宽度
     * @param height 图片高度
     * @return 像素数据及图片宽高
     */
    public native static ZintCodeResult encodeBarcode(String data, int width, int height);
}
