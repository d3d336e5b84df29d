package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.mobile.beehive.service.PhotoInfo;

/**
 * The video preview screen's helpers shared with the edit screens: the failure notice of a cut and
 * the hand-back of the edited video.
 */
public class VideoPreviewActivity extends Activity {
    /** The extra under which the edited video goes back with the screen's intent. */
    public static final String KEY_RESULT_PHOTO_INFO = "KEY_RESULT_PHOTO_INFO";

    public static void alertCytFailedByErrorCode(int errCode, Activity activity) {
        Toast.makeText(activity, "视频处理失败(" + errCode + ")", Toast.LENGTH_SHORT).show();
    }

    public static void notifyResult(Intent intent, PhotoInfo info) {
        intent.putExtra(KEY_RESULT_PHOTO_INFO, info);
    }
}
