package com.alipay.mobile.beehive.photo.view.video;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress shown while a cut video is written: not cancellable, 0 to 100.
 */
public class VideoCompressDialog extends ProgressDialog {
    public VideoCompressDialog(Activity activity) {
        super(activity);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(false);
    }

    public static VideoCompressDialog buildAndShow(Activity activity) {
        VideoCompressDialog dialog = new VideoCompressDialog(activity);
        dialog.show();
        return dialog;
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }
}
