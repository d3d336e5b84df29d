package com.alipay.mobile.monitor.track.spm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alipay.mobile.monitor.track.tracker.usertrack.MultiProcessTraceManager;

/**
 * The main process's tracking state for the app's other processes, at
 * content://&lt;package&gt;.spmtracker.chinfo: queries answer the guide path ("torchGPath") or the
 * current user page ("loggingInfoNew"); updates take a child's page ("loggingInfoUpdate") or trace
 * ("loggingInfoUpdateTrace").
 */
public class ChinfoChainProvider extends ContentProvider {
    public static volatile ChinfoChainProvider instance;

    @Override
    public boolean onCreate() {
        instance = this;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryInMainProcess(uri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor queryInMainProcess(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null || projection.length == 0) {
            return null;
        }
        String column = projection[0];
        String value;
        if (TorchGPathManager.TORCH_G_PATH.equals(column)) {
            ITorchGPathProvider provider = TorchGPathManager.getInstance().getTorchGPathProvider();
            value = provider != null ? provider.getTorchGPath(selectionArgs) : TorchGPathManager.getInstance().getTorchGPathCache();
        } else if ("loggingInfoNew".equals(column)) {
            value = MultiProcessTraceManager.getLastUserPageInMainProcess(selectionArgs);
        } else {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{column});
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        if ("loggingInfoUpdate".equals(selection)) {
            MultiProcessTraceManager.updateUserPageInMainProcess(values);
            return 1;
        } else if ("loggingInfoUpdateTrace".equals(selection)) {
            MultiProcessTraceManager.updateTraceInMainProcess(values);
            return 1;
        }
        return 0;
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
}
