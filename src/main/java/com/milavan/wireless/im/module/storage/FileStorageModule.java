/*
 * Stores and removes files on the local filesystem through java.io.File: saveFile copies an input
 * stream into dirPath plus fileName after creating the directory and removing any old file, while
 * deleteFile, exists and createDirectory answer with booleans. Errors in saveFile and
 * isSDStorageWritable are caught and logged through the L logger fixed at construction, giving
 * false instead of an exception.
 */
package com.milavan.wireless.im.module.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.im.support.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class FileStorageModule implements IFileStorageModule {
    private static final String TAG =  FileStorageModule.class.getSimpleName();
    /**
     * Copy buffer in bytes: a 3000-byte stream is copied in reads of at most 1024, such as 1024,
     * 1024 and 952.
     */
    private static final int FILE_SAVE_BUF = 1024;

    private L log;

    public FileStorageModule(L log) {
        this.log = log;
    }

    @Override
    public boolean saveFile(InputStream inputStream, String dirPath, String fileName) {
        boolean success = false;

        if(TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName) || (null == inputStream)) {
            log.e(TAG, "Invalided parameter(s).");
            return  success;
        }

        // exists logs an error for a missing path, so saving into a new directory logs one first;
        // createDirectory's result is unchecked, and an unmakeable directory surfaces as a logged
        // FileOutputStream exception.
        if(!exists(dirPath)) {
            createDirectory(dirPath);
        }

        // Plain concatenation, so dirPath must end with a separator: "/tmp/im/" and "a.jpg" give
        // "/tmp/im/a.jpg".
        String fullFileName = dirPath + fileName;
        File file = new File(fullFileName);

        if(file.exists()){
            if(file.delete()) {
                log.w(TAG, "File exists, already has been removed.");
            }
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            byte[] buf = new byte[FILE_SAVE_BUF];

            int byteRead;
            while(-1 != (byteRead = inputStream.read(buf))) {
                outputStream.write(buf, 0, byteRead);
            }
            outputStream.flush();
            success = true;
        } catch (Exception e) {
            log.e(TAG, e.getMessage());
        } finally {
            // Close runs on success and failure alike and its error does not change success;
            // inputStream is not closed here, so the caller keeps ownership of it.
            try {
                if(null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception e) {
                log.e(TAG, e.getMessage());
            }
        }

        return success;
    }

    @Override
    public InputStream readFile(String filePath) {
        return null;
    }

    /**
     * 删除本地指定文件或者目录。
     *
     * @param path 本地文件或者目录全路径
     * @return 文件不存在时返回 false，否则返回 true
     */
    @Override
    public boolean deleteFile(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        // File.delete removes only empty directories, so this clears direct children and then the
        // directory; a non-empty subdirectory stays, and so does its parent.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.delete()) {
                    log.d(TAG, String.format("Removed file %s.", f.getPath()));
                }
            }
            if (file.delete()) {
                log.d(TAG, String.format("Removed directory %s.", file.getPath()));
            }
        } else if (file.isFile()) {
            if (file.delete()) {
                log.d(TAG, String.format("Removed file %s.", file.getPath()));
            }
        }

        return true;
    }

    /**
     * Check whether the specified file exists.
     */
    @Override
    public boolean exists(String filepath) {
        if(TextUtils.isEmpty(filepath)) {
            log.e(TAG, "Invalided file path.");
            return false;
        }

        File file = new File(filepath);
        if(file.exists()) {
            return true;
        }

        log.e(TAG, "File does not exist.");
        return false;
    }

    @Override
    public boolean createDirectory(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }

        File dir = new File(path);
        // The mkdirs result is discarded: true means path was non-empty, not that the directory
        // exists.
        if(!dir.exists()) {
            if(dir.mkdirs()){

            }
        }

        return true;
    }

    @Override
    public boolean isSDStorageWritable() {
        boolean sdMounted = false;

        try {
            String state = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and other states give false, as
            // does any Throwable from the query.
            if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                sdMounted = true;
            }
        } catch (Throwable e) {
            log.e(TAG, "mounted error", e);
            return false;
        }

        return sdMounted;
    }
}
