/*
 * Copies an asset file to a filesystem path in 1 KB chunks, then marks the copy readable.
 */
package com.milavan.cs.auth.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common {

    public static String TAG = "AliNNJava";


    /**
     * Overwrites any existing file at dstPath, and the parent directory must already exist.
     */
    public static void copyAssetResource2File(Context context, String srcPath, String dstPath) throws IOException {
        InputStream is = context.getAssets().open(srcPath);
        File file = new File(dstPath);

        FileOutputStream fos = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int readLen = 0;
        while ((readLen = is.read(buffer)) != -1) {
            fos.write(buffer, 0, readLen);
        }
        fos.flush();
        is.close();
        fos.close();
        // Sets the owner read permission after both streams are closed.
        file.setReadable(true);
    }

}
