package com.milavan.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a share image to the app cache so plugins can pass it on by path.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as PNG under cache/<dirName>/ and returns the file path; null for a null
     * bitmap or when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dirName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
