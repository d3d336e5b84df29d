/*
 * Turns a CacheSupplier into an IFileStorageModule: each method is final and forwards its
 * arguments to the object get() returns, passing back the boolean or stream unchanged, so a
 * subclass varies only the create() implementation.
 */
package com.milavan.wireless.im.module.storage;

import com.milavan.wireless.im.support.CacheSupplier;

import java.io.InputStream;

public abstract class FileStorageModuleCreator extends CacheSupplier<IFileStorageModule>
                                               implements IFileStorageModule {
    @Override
    public final boolean saveFile(InputStream is, String dirPath, String fileName) {
        // The stream is handed on as is; FileStorageModule leaves closing it to the caller.
        return get().saveFile(is, dirPath, fileName);
    }

    @Override
    public final InputStream readFile(String path) {
        return get().readFile(path);
    }

    @Override
    public final boolean deleteFile(String path) {
        return get().deleteFile(path);
    }

    @Override
    public final boolean exists(String path) {
        return get().exists(path);
    }

    @Override
    public final boolean createDirectory(String path) {
        return get().createDirectory(path);
    }

    @Override
    public final boolean isSDStorageWritable() {
        return get().isSDStorageWritable();
    }
}
