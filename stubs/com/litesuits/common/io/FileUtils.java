package com.litesuits.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for LiteCommon's FileUtils (commons-io style): whole-file text read/write and delete.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return IOUtils.toString(in);
        } finally {
            in.close();
        }
    }

    /** Writes the text in the platform charset, creating parent folders as needed. */
    public static void write(File file, CharSequence data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Directory '" + parent + "' could not be created");
        }
        OutputStream out = new FileOutputStream(file, false);
        try {
            if (data != null) {
                out.write(data.toString().getBytes(Charset.defaultCharset()));
            }
        } finally {
            out.close();
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    forceDelete(child);
                }
            }
        }
        if (!file.delete()) {
            if (!file.exists()) {
                throw new FileNotFoundException("File does not exist: " + file);
            }
            throw new IOException("Unable to delete file: " + file);
        }
    }
}
