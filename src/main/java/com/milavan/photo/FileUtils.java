package com.milavan.photo;

import android.content.Context;

import java.io.File;

/**
 * Folders of the photo screen under the app's cache folder.
 */
public class FileUtils {

    /** cache/NAME, made when it is missing. */
    public static File getFileDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
