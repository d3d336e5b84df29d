package com.milavan.sdk.zintlibrary;

import android.graphics.Bitmap;

/**
 * 将条形码、二维码编码转换为图片
 */

public class ZintBitmap {
    /**
     * 将像素数据转换为一张bitmap图片
     * @param data 字节数组（可以直接编码得到）
     * @param width 图片宽度
     * @param height 图片高度
     * @return 图片
     */
    static Bitmap createBitmap(byte[] data, int width, int height) {
        int[] pixel = convertByteToColor(data);
        // data must hold at least width*height RGB triples. With fewer, setPixels fails.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixel, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 每隔三个字节 + Color.argb(ALPHA, R, G, B);
     * 合并三个字节为一个int数, 可以得到一张图片的像素点颜色数据
     * @param data 字节数组（可以直接编码得到）
     * @return 颜色数组
     */
    private static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size < 3) {
            return null;
        }
        // Bytes left over past a multiple of three are ignored. For example, 10 bytes give 3
        // pixels.
        int[] color = new int[size / 3];
        int alpha = 0xFF;
        for (int i = 0;i < color.length;i ++) {
            int R, G, B;
            // The mask removes sign extension from Java's signed bytes. Byte -1 becomes 0xFF in
            // its channel.
            R = (data[3 * i] << 16) & 0x00FF0000;
            G = (data[3 * i + 1] << 8) & 0x0000FF00;
            B = data[3 * i + 2] & 0x000000FF;
            color[i] = R | G | B | (alpha << 24);
        }
        return color;
    }
}
