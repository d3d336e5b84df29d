package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Stands in for the storage library's protected-file input stream, tagged with its business type.
 * The library's file protection is not in this build: files are read as written by
 * UniformSecurityFileOutputStream, plainly.
 */
public class UniformSecurityFileInputStream extends FileInputStream {
    public String bizType;

    public UniformSecurityFileInputStream(File file, ContextWrapper contextWrapper) throws FileNotFoundException {
        super(file);
    }
}
