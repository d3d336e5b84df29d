package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Stands in for the storage library's file output stream: a FileOutputStream tagged with its business type. */
public class UniformFileOutputStream extends FileOutputStream {
    public String bizType;

    public UniformFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
    }

    public UniformFileOutputStream(FileDescriptor fd) {
        super(fd);
    }

    public UniformFileOutputStream(String path, boolean append) throws FileNotFoundException {
        super(path, append);
    }
}
