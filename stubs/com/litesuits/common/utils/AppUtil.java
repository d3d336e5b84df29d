package com.litesuits.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for LiteCommon's AppUtil: shares a text through the system chooser.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static void shareToOtherApp(Context context, String title, String content, String dialogTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, dialogTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
