package com.alipay.android.phone.mobilesdk.permission.guide.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideLogger;

/**
 * Lets other processes record a shown guide in the main process's preferences:
 * call("addShowInfoToSp") with "bizType" and "permissionName".
 */
public class DataProvider extends ContentProvider {

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".permissionguide");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("addShowInfoToSp".equals(method) && extras != null) {
            PermissionGuideLogger.saveShowInfo(extras.getString("bizType"), extras.getString("permissionName"));
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
