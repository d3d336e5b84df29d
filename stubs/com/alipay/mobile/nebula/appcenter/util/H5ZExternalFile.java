package com.alipay.mobile.nebula.appcenter.util;

import android.content.Context;

import java.io.File;

/** Stand-in for the H5 container's app-scoped external folder: [external files dir]/[biz]/[sub path]. */
public class H5ZExternalFile extends File {
    public H5ZExternalFile(Context context, String biz, String subPath) {
        super(root(context), biz + File.separator + subPath);
    }

    private static File root(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }
}
