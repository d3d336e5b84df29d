package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files made by the hybrid APIs (bar and QR codes) and image size reads.
 */
public class PictureUtil {

    /**
     * A new, not yet existing .jpg path in the app's pictures folder (its files folder when there
     * is no external storage).
     */
    public static String createImgePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return FileUtil2.makeFileName(dir.getAbsolutePath(), "IMG_", ".jpg");
    }

    /**
     * Writes the bitmap to path as a JPEG.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Reads only the image's bounds (outWidth, outHeight), without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapOption(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
