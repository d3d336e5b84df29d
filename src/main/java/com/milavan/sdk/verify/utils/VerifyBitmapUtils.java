/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes
 * pixels with a sample size chosen so the image shrinks toward a 360 by 600 box, keeping memory
 * use down.
 */
package com.milavan.sdk.verify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class VerifyBitmapUtils {

    /**
     * Bitmap.decodeFile解析图片，防止出现OOM
     *
     * @param imagePath 图片地址
     * @return 按采样率解码后的图片
     */
    public static Bitmap compressImage(String imagePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // 开始读入图片，此时把options.inJustDecodeBounds 设为true了
        newOpts.inJustDecodeBounds = true;

        // 此时返回bm为空
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);
        // Must be reset before the second decode, or it would again return only bounds and no
        // bitmap.
        newOpts.inJustDecodeBounds = false;
        //设置采样率防止内存溢出
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 600f; // 这里设置高度为600f
        float ww = 360f; // 这里设置宽度为360f

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;

        float ratio = 0;
        //如果宽度大的话根据宽度固定大小缩放
        if (w >= h && w > ww) {
            ratio = (float) newOpts.outWidth / ww;
            // The ratio is truncated, so a 1440x900 image gives 1440/360 = 4.0 and sample size 4,
            // while a 500-wide image gives 1.38 and is decoded at full size.
            be = (int) ratio;
        } else if (w < h && h > hh) {//将高度作为缩放比固定比
            ratio = (float) newOpts.outHeight / hh;
            be = (int) ratio;
        }

        //设置采样率。进行一下保护
        newOpts.inSampleSize = be > 0 ? be : 1;

        bitmap = BitmapFactory.decodeFile(imagePath, newOpts);

        return bitmap;
    }
}
