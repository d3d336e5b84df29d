package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the native speech SDK's helpers: the model workspace folder, and the copy of the
 * model assets into it (there are no model assets here, so the folder is only created).
 */
public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_workspace").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
