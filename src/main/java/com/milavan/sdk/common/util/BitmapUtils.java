package com.milavan.sdk.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for photos taken with the camera app and copies of chosen pictures.
 */
public class BitmapUtils {
    private static final String TEMP_PHOTO = "camera_temp.jpg";

    /**
     * A new, empty picture entry in the media store for the camera app to write into.
     */
    public static Uri createImageUriNew(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file path behind a file or media-store URI; null when it has none.
     */
    public static String getRealPathFromURINew(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The app's one temporary camera picture file; fresh empties it first.
     */
    public static Uri getUri(Context context, boolean fresh) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, TEMP_PHOTO);
        if (fresh && file.exists()) {
            file.delete();
        }
        return Uri.fromFile(file);
    }

    /**
     * Makes sure the camera's picture is in a file: a thumbnail the camera app returned in the
     * intent is written to the temporary picture file; otherwise the picture must already be at
     * uri (or in the temporary file). Returns whether there is a picture.
     */
    public static boolean saveBitmap(Context context, Uri uri, Intent intent, int quality) {
        Bitmap bitmap = null;
        if (intent != null && intent.getExtras() != null && intent.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) intent.getExtras().get("data");
        }
        if (bitmap != null) {
            File file = new File((uri != null && "file".equals(uri.getScheme()) ? uri : getUri(context, false)).getPath());
            return writeJpeg(bitmap, file, quality);
        }
        String path = uri != null ? getRealPathFromURINew(context, uri) : getUri(context, false).getPath();
        return path != null && new File(path).length() > 0;
    }

    /**
     * Saves a copy of the picture from picturePath, as JPEG of the given quality, in the app's
     * cache and returns the copy's path; null when there is no picture.
     */
    public static String saveImage(Context context, Bitmap bitmap, String picturePath, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + "_" + new File(picturePath).getName());
        return writeJpeg(bitmap, file, Math.min(quality, 100)) ? file.getPath() : null;
    }

    /**
     * Whether file lies in a folder where photos are kept: the app's cache or the shared storage.
     */
    public static boolean isInPhotoFolder(Context context, File file) {
        try {
            String path = file.getCanonicalPath();
            for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir(), Environment.getExternalStorageDirectory()}) {
                if (dir != null && path.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
