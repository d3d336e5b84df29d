/*
 * Launches the system camera to record a video into a fresh MediaStore entry, and maps a content
 * URI back to a file path. captureVideo first creates the entry with createVideoUri and passes it
 * as the capture output, so the recording lands at that URI and the result returns to the calling
 * Activity under the given request code. getRealPathFromURI can then turn such a URI into a path.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class VideoUtils {

    /**
     * Inserts an empty row into external video storage when it is mounted, and into internal
     * storage otherwise. The insert can return null.
     */
    public static Uri createVideoUri(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri videos = null;
        boolean externalStorageState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (externalStorageState) {
            videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            videos = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues videoContentValues = new ContentValues();
        return contentResolver.insert(videos, videoContentValues);
    }

    public static void captureVideo(Context context,int key) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Nothing is launched unless some app handles the capture intent, a URI was created and
        // context is an Activity. The caller gets no signal when the launch is skipped.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Uri videoUri = createVideoUri(context);
            if (videoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                // The camera app is granted write permission on the output URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, key);
                }
            }
        }
    }

    /**
     * 由视频的uri获取文件路径
     * @param context context
     * @param contentUri uri
     * @return 文件路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Reads the DATA column; the Images constant names the same column as the video one.
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            String result = null;
            // Returns null when there is no row, and also on any Throwable, including a null
            // cursor. The cursor is closed in every case.
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        return null;
    }
}
