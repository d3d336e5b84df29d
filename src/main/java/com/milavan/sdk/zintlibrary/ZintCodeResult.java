/*
 * Pixel bytes and image dimensions returned by the native barcode encoders.
 */
package com.milavan.sdk.zintlibrary;

public class ZintCodeResult {
    // 像素数据
    byte[] data;

    // 图片的高度和宽度
    int width;
    int height;
}
