package com.alibaba.ariver.kernel.common.utils;

import java.io.File;

/** Stand-in for the mini-app kernel's file helpers. */
public class FileUtils {
    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
