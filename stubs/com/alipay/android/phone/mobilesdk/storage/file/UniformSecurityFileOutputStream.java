package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Stands in for the storage library's protected-file output stream, tagged with its business type.
 * The library's file protection is not in this build: the data is written plainly, and
 * UniformSecurityFileInputStream reads it back the same way.
 */
public class UniformSecurityFileOutputStream extends FileOutputStream {
    public String bizType;

    public UniformSecurityFileOutputStream(File file, ContextWrapper contextWrapper) throws FileNotFoundException {
        super(file);
    }
}
