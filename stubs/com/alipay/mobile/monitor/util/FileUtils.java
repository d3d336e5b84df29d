package com.alipay.mobile.monitor.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Stands in for the monitor library's file helpers: read, write, size and delete, guarded by path type. */
public class FileUtils {

    /** Where a path may lie for the helpers to touch it. */
    public enum PathType {
        PATH_TYPE_ANY,
        PATH_TYPE_EXTERNAL;

        /** success: the file lies where the type allows (any path, or under the external files/cache dirs). */
        public static Result checkPathValid(Context context, File file, PathType type) {
            if (file == null) {
                return new Result(false);
            }
            if (type == PATH_TYPE_ANY) {
                return new Result(true);
            }
            String path = file.getAbsolutePath();
            File[] roots = context == null ? new File[0]
                    : new File[]{context.getExternalCacheDir(), context.getExternalFilesDir(null)};
            for (File root : roots) {
                if (root != null && path.startsWith(root.getAbsolutePath())) {
                    return new Result(true);
                }
            }
            return new Result(false);
        }
    }

    /** Outcome of a path check. */
    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }

    /** Deletes the directory and all it holds, when the path type allows it. */
    public static boolean deleteDirectory(Context context, File dir, PathType type) {
        if (dir == null || !dir.exists() || !PathType.checkPathValid(context, dir, type).success) {
            return false;
        }
        return delete(dir);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFile(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes (or appends) the text; false when it cannot be written. */
    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
