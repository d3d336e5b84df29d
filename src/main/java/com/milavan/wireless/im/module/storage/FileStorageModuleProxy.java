/*
 * Public file storage module whose create() builds a FileStorageModule with the logger given to
 * the constructor.
 */
package com.milavan.wireless.im.module.storage;

import com.milavan.wireless.im.support.L;

public class FileStorageModuleProxy extends FileStorageModuleCreator {
    private final L log;
    public FileStorageModuleProxy(L log) {
        this.log = log;
    }

    @Override
    protected IFileStorageModule create() {
        return new FileStorageModule(log);
    }
}
