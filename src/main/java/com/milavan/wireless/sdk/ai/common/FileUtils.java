package com.milavan.wireless.sdk.ai.common;

import android.content.Context;

import java.io.File;

/**
 * Where the AI kit keeps its model files: files/ai/DIR/NAME in the app's storage.
 */
public class FileUtils {

    public static String getFilePath(Context context, String dir, String name) {
        return new File(new File(new File(context.getFilesDir(), "ai"), dir), name).getAbsolutePath();
    }
}
