package com.milavan.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the camera screens: pictures saved as JPEG, and the folder they are kept in.
 */
public class FileUtils {
    private static final String CAMERA_DIR = "camera";

    /** The app's folder for pictures taken by the camera screens. */
    public static File getCameraDir(Context context) {
        File dir = new File(context.getCacheDir(), CAMERA_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * Saves the bitmap as JPEG under dir with the given name (a time-stamped name when empty) and
     * returns the file path; null when it could not be written.
     */
    public static String save(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || TextUtils.isEmpty(dir)) {
            return null;
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, TextUtils.isEmpty(name) ? "IMG_" + System.currentTimeMillis() + ".jpg" : name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes every picture the camera screens have kept. */
    public static void deleteSpecialCache(Context context) {
        File[] files = getCameraDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
