package com.alipay.multimedia.img;

import android.graphics.BitmapFactory;

/** Stand-in for the image library's image info: the size of an image file, read from its header. */
public class ImageInfo {
    public String path;
    public int width;
    public int height;

    public static ImageInfo getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageInfo info = new ImageInfo();
        info.path = path;
        info.width = options.outWidth;
        info.height = options.outHeight;
        return info;
    }
}
