package com.milavan.wireless.divine.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes a text to a file as UTF-8, making its folder first; returns whether it worked.
 */
public class FileUtil {
    public static boolean writeToFile(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
