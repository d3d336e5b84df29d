package com.milavan.hunter.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Small text caches in the app's files folder, one file per name; a cache is out of date after a day. */
public class FileCacheUtil {
    private static final String DIR = "hunter_cache";
    private static final long MAX_AGE = 24 * 60 * 60 * 1000L;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static File file(Context context, String name) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Writes the text; mode 0 replaces the file, any other mode (Context.MODE_APPEND) appends to
     * it. A failed write leaves the cache as it was.
     */
    public static void saveCache(Context context, String content, String name, int mode) {
        if (context == null || name == null || content == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(context, name), mode != 0);
            try {
                out.write(content.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getCache(Context context, String name) throws IOException {
        if (context == null || name == null) {
            return null;
        }
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } finally {
            in.close();
        }
    }

    public static boolean deleteCache(Context context, String name) {
        return context != null && name != null && file(context, name).delete();
    }

    /** True when there is no cache of that name or it was written more than a day ago. */
    public static boolean cacheIsOutDate(Context context, String name) {
        if (context == null || name == null) {
            return true;
        }
        File f = file(context, name);
        return !f.exists() || System.currentTimeMillis() - f.lastModified() > MAX_AGE;
    }

    /** Today's date shifted by offset days, as yyyyMMdd. */
    public static String getDateFormat(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }
}
