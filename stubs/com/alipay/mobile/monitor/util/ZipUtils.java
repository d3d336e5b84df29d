package com.alipay.mobile.monitor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Stand-in for the monitor's zip helper: packs files into one zip, each by its name. */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * @param baseDir entry names are relative to it when given, else the file names
     * @param comment the zip's comment, or null
     */
    public static void zipFile(List<File> files, String zipPath, String baseDir, String comment) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            if (comment != null) {
                out.setComment(comment);
            }
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                String name = baseDir != null && file.getPath().startsWith(baseDir)
                        ? file.getPath().substring(baseDir.length()).replaceFirst("^/", "") : file.getName();
                out.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
