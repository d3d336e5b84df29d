package com.alipay.mobile.nebula.util;

import android.webkit.MimeTypeMap;

/** Stand-in for the H5 container's file helpers. */
public class H5FileUtil {
    /** The MIME type named by the file's extension, or null. */
    public static String getMimeType(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }

    public static boolean exists(String path) {
        return path != null && new java.io.File(path).exists();
    }

    public static boolean exists(java.io.File file) {
        return file != null && file.exists();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String read(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left at the path. */
    public static boolean delete(String path) {
        return path != null && delete(new java.io.File(path));
    }

    public static boolean delete(java.io.File file) {
        if (file == null) {
            return false;
        }
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Moves the file or folder; true when it now stands at the target. */
    public static boolean move(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        java.io.File target = new java.io.File(to);
        java.io.File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new java.io.File(from).renameTo(target);
    }

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    public static boolean create(String path) {
        if (path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        java.io.File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Makes the folder; with deleteFileFirst a plain file in its place is removed first. */
    public static boolean mkdirs(String path, boolean deleteFileFirst) {
        if (path == null) {
            return false;
        }
        java.io.File dir = new java.io.File(path);
        if (deleteFileFirst && dir.isFile()) {
            dir.delete();
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A path may be written to when it is given and climbs no folder ("..") up. */
    public static boolean checkPathValid(String path) {
        return path != null && !path.isEmpty() && !path.contains("../") && !path.endsWith("/..");
    }

    /** The extension of a file name or URL path, without query or hash ("a/b.png?x" gives "png"), or "". */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int hash = path.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String name = path.substring(0, end);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
    }

    /** Copies the file; false when it cannot. */
    public static boolean copy(String from, String to) {
        try (java.io.InputStream in = new java.io.FileInputStream(from); java.io.OutputStream out = new java.io.FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
