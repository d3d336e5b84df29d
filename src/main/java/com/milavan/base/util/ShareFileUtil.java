package com.milavan.base.util;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Shares a file of the given folder through the system share sheet (Share2), by a content uri of
 * the app's FileProvider.
 */
public class ShareFileUtil {

    private static final String FILE_PROVIDER = "com.milavan.cs.inside.fileProvider";

    /**
     * False when the file does not exist or cannot be shared.
     */
    public static boolean shareFile(Activity activity, File dir, String fileName) {
        if (activity == null || dir == null || fileName == null) {
            return false;
        }
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return false;
        }
        try {
            Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            new Share2.Builder(activity)
                    .setContentType(type)
                    .setShareFileUri(uri)
                    .setTitle(fileName)
                    .build()
                    .shareBySystem();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
