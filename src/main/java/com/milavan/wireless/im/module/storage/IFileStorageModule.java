package com.milavan.wireless.im.module.storage;

import java.io.InputStream;

/**
 * Local file storage.
 */
public interface IFileStorageModule {

    boolean saveFile(InputStream is, String dirPath, String fileName);

    InputStream readFile(String path);

    boolean deleteFile(String path);

    boolean exists(String path);

    boolean createDirectory(String path);

    boolean isSDStorageWritable();
}
