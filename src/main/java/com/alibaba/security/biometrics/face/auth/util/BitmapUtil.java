package com.alibaba.security.biometrics.face.auth.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 按格式和质量压缩图片
     *
     * @return 压缩后的数据，图片为空时返回null
     */
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
