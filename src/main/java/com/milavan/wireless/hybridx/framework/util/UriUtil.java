/*
 * Converts between file paths and Uris. It builds a shareable Uri for a file, and it turns a
 * picked Uri back into a file path by asking the content resolver for the data column. The KitKat
 * variant first turns document Uris from the media and downloads providers into ordinary content
 * queries.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtil {

    public static Uri createUriFromPath(Context context, String authority, String path) {
        Uri uri;
        // From Android 7.0, a FileProvider content Uri is built, so the authority must name a
        // provider declared by the app whose paths cover the file. Older levels get a plain file
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, authority, new File(path));
            uri = contentUri;
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * api 19 以上，获取uri对应的path
     *
     * @param activity
     * @param uri
     * @return
     */
    public static String getPathFromUriOnKitKat(Activity activity, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            //如果是Document类型的uri，则通过document id处理。
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:id; for example, "image:42" gives the
                // selection _id=42, which is looked up in the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    path = getPathFromUri(activity, downloadUri, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是普通的Content uri，则普通方式处理。
            path = getPathFromUri(activity, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * api 19以前，根据uri获取文件路径
     *
     * @param activity
     * @param uri
     * @return
     */
    public static String getPathFromUriBeforeKitKat(Activity activity, Uri uri) {
        return getPathFromUri(activity, uri, null);
    }

    /**
     * 根据uri获取文件路径
     *
     * @param activity
     * @param uri
     * @param selection
     * @return
     */
    private static String getPathFromUri(Activity activity, Uri uri, String selection) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        //查询uri对应的文件路径
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, null, null);
        if (cursor != null) {
            // Needs a first row and a data column, and gives null if either is missing. The cursor
            // is closed in both cases.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }
}
