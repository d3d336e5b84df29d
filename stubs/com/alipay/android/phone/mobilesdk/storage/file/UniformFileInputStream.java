package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Stands in for the storage library's file input stream: a FileInputStream tagged with its business type. */
public class UniformFileInputStream extends FileInputStream {
    public String bizType;

    public UniformFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public UniformFileInputStream(FileDescriptor fd) {
        super(fd);
    }

    public UniformFileInputStream(String path) throws FileNotFoundException {
        super(path);
    }
}
