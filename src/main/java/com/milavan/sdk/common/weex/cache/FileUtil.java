/*
 * Static helpers for small text files. Whole-file save and read use the platform default charset,
 * deletion is recursive, and bundled assets can be read whole. Failures are logged or printed and
 * reported as false or null instead of being thrown.
 */
package com.milavan.sdk.common.weex.cache;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class  FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Any existing file is deleted and fully rewritten. A null content, or a path with no parent
     * directory, throws inside the try and yields false.
     */
    public static boolean saveFile(String path, String content) {
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "file save fail:" + path);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "fos close fail:" + path);
                }
            }
        }
    }

    /**
     * Returns null both for a missing file and for a read error. Otherwise the file is read in 1
     * KB chunks and decoded with the default charset.
     */
    public static String readFile(String path) {

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            int num;
            while ((num = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, num);
            }
            // Decoding happens once over all bytes, so multi-byte characters split across chunk
            // boundaries are not corrupted.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "read file failed:" + path);
            return null;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "close strem fail:" + path);
            }
        }
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * Deletes depth-first: children go before their directory, because a directory must be empty
     * to be deleted.
     */
    public static void deleteFile(File file) {

        if (file == null) {
            return;
        }

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns null for a missing asset, which ContentLoader treats as a cache miss. The stack
     * trace is still printed.
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String result = new String(buffer);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
