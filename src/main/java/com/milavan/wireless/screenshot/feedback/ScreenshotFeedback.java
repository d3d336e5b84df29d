package com.milavan.wireless.screenshot.feedback;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Watches the image store while the home screen is open and notes each new screenshot, the
 * starting point of a screenshot feedback. Set up once by the start-up task with the application.
 */
public class ScreenshotFeedback {
    private static final String TAG = "ScreenshotFeedback";
    private static final ScreenshotFeedback INSTANCE = new ScreenshotFeedback();

    private Application application;
    private ContentObserver observer;
    private String lastScreenshot;

    public static ScreenshotFeedback getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** Does nothing before {@link #init} or while already watching. */
    public synchronized void startWatchFeedback() {
        if (application == null || observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
        try {
            application.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            Log.e(TAG, "watch failed", e);
            observer = null;
        }
    }

    public synchronized void stopWatchFeedback() {
        if (application != null && observer != null) {
            application.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
    }

    private void checkLatest() {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor c = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastScreenshot)) {
                    lastScreenshot = path;
                    Log.i(TAG, "screenshot taken: " + path);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query failed", e);
        }
    }
}
