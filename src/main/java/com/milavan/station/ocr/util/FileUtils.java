/*
 * Copies bundled asset files into a directory under external storage and returns their absolute
 * paths. A plain helper for writing bytes to a path is also here. getFilePath and getFilePaths
 * both go through geCacheDir, which builds the directory with the recursive mkDir. An asset is
 * copied only when its target file is missing. Failures become empty strings or null rather than
 * exceptions.
 */
package com.milavan.station.ocr.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作实现类
 */
public class FileUtils {


    /**
     * 递归创建文件夹
     *
     * @param dirPath
     * @return 创建成功返回true, 失败返回false
     */
    public static boolean mkDir(File dirPath) {
        // 如果上一级目录不存在
        if (!dirPath.getParentFile().exists()) {
            // 先创建上一级
            boolean parentCreated = mkDir(dirPath.getParentFile());
            // 创建本级
            dirPath.mkdir();
            // Success needs the whole parent chain created and this level present as a directory.
            // The return of mkdir is ignored, so a directory that already existed also counts.
            if (parentCreated && dirPath.exists() && dirPath.isDirectory()) {
                return true;
            } else {
                return false;
            }
        } else {
            // 直接创建本级
            dirPath.mkdir();
            // Only the final state is checked, so an existing directory passes here as well.
            if (dirPath.exists() && dirPath.isDirectory()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the absolute path of dir under the external storage root, creating it if missing, or
     * an empty string when it cannot be created.
     */
    private static String geCacheDir(String dir) {
        File cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + dir);
        boolean isDirExists = false;

        if (cacheDir.exists() && cacheDir.isDirectory()) {
            isDirExists = true;
        }

        if (!isDirExists) {
            isDirExists = mkDir(cacheDir);
        }

        if (!isDirExists) {
            return "";
        }

        return cacheDir.getAbsolutePath();
    }

    /**
     * Copies asset dir/name into the cache directory on first use and returns the copy's absolute
     * path. An existing file is returned as is, without comparing it to the asset, so a changed
     * asset is not picked up until the copy is deleted. Any failure while reading or writing
     * returns an empty string.
     */
    public static String getFilePath(Context context, String dir, String name) {
        String cacheDir = geCacheDir(dir);
        File file = new File(cacheDir + File.separator + name);

        if (!file.exists()) {
            try {
                InputStream is = context.getAssets().open(dir + File.separator + name);

                // The whole asset is held in memory as one buffer before it is written out.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                // write the bytes in file
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(buffer);
                fos.close();
            } catch (Exception e) {
                return "";
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Lists the cache directory first. If it holds any file, all of them are returned and no asset
     * is copied, including files that did not come from assets. Only an empty or unreadable cache
     * leads to copying every asset in dir through getFilePath, whose failures show up as empty
     * entries.
     */
    public static String[] getFilePaths(Context context, String dir) {
        String[] paths = null;
        String cacheDir = geCacheDir(dir);
        File dirCache = new File(cacheDir);

        File[] files = dirCache.listFiles();

        if (files != null && files.length != 0) {
            paths = new String[files.length];

            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getAbsolutePath();
            }

            return paths;
        }


        try {
            String[] list = context.getAssets().list(dir);
            if (list != null) {
                paths = new String[list.length];
                for (int i = 0; i < list.length; i++) {
                    paths[i] = getFilePath(context, dir, list[i]);
                }

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Stays null when the cache was empty and listing assets threw or returned null; an empty
        // asset folder gives a zero-length array.
        return paths;
    }


    /**
     * Writes data to path, replacing any existing contents. Errors are printed and not rethrown,
     * so the caller gets no signal that the write failed.
     */
    public void saveFile(String path, byte[] data) {
        File file;
        FileOutputStream fop = null;
        BufferedOutputStream bos = null;

        try {
            file = new File(path);
            if (!file.exists()) {
                if (file.isDirectory()) {
                    file.mkdirs();
                }
            }


            file = new File(path);
            fop = new FileOutputStream(file);
            bos = new BufferedOutputStream(fop);
            bos.write(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fop before fop
            // itself is closed.
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != fop) {
                try {
                    fop.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
