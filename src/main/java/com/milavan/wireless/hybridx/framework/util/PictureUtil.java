package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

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

    /**
     * Decodes the image at path, sampled down (by powers of two) until it fits within
     * reqWidth x reqHeight; null when it cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getBitmapOption(path);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Adds the image file to the system album and tells the media scanner about it (through the
     * FileProvider authority); false when the file is missing or the album refuses it.
     */
    public static boolean savePicToAlbum(String path, String authority, Context context) {
        File file = new File(path);
        if (context == null || !file.isFile()) {
            return false;
        }
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, file.getName(), null);
            if (url == null) {
                return false;
            }
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(UriUtil.createUriFromPath(context, authority, path));
            context.sendBroadcast(scan);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
