package com.uc.webview.export.cyclone;

import java.io.File;

/** Stand-in for the third-party web kernel's file helpers: deletes and folder making on the file system. */
public class UCCyclone {
    /** Deletes the file or folder tree, the folder itself when deleteSelf, and never the kept file or folder. */
    public static void recursiveDelete(File file, boolean deleteSelf, File keep) {
        if (file == null || !file.exists() || (keep != null && file.equals(keep))) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveDelete(child, true, keep);
            }
        }
        if (deleteSelf && (keep == null || !keep.getPath().startsWith(file.getPath() + File.separator))) {
            file.delete();
        }
    }

    public static File expectCreateDirFile(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }
}
