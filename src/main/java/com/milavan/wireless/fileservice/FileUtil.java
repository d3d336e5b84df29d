package com.milavan.wireless.fileservice;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;
import com.milavan.wireless.hybridx.framework.util.FileUtil2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations of the hybrid file provider, answering with FileInfo beans; the plain work goes
 * through the framework's FileUtil2.
 */
class FileUtil {

    /** The direct children of a directory; empty for a missing path or a regular file. */
    static List<FileInfo> getFileList(String path) {
        List<FileInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(info(file));
            }
        }
        return list;
    }

    /** Info of one path; for a missing path only exist=false and the path are set. */
    static FileInfo getFileInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return new FileInfo(false, false, path, 0, 0, 0);
        }
        return info(new File(path));
    }

    static boolean mkdirs(String path) {
        return FileUtil2.mkdirs(path);
    }

    static boolean mkfile(String path) {
        return FileUtil2.createEmptyFile(path);
    }

    static boolean isExist(String path) {
        return FileUtil2.isFileOrDirectoryExist(path);
    }

    static void delete(String path) {
        FileUtil2.deleteFileOrDirectory(path);
    }

    private static FileInfo info(File file) {
        if (!file.exists()) {
            return new FileInfo(false, false, file.getAbsolutePath(), 0, 0, 0);
        }
        long created = file.lastModified();
        try {
            created = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
        } catch (Exception ignored) {
            // creation time not available: the modification time stands in
        }
        return new FileInfo(true, file.isDirectory(), file.getAbsolutePath(), file.isDirectory() ? 0 : file.length(),
                created, file.lastModified());
    }
}
