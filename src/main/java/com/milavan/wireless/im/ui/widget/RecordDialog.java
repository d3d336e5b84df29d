package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

/**
 * Panel shown over the chat while a voice message is recorded: the microphone with the current
 * volume, and a hint that turns into the cancel warning when the finger slides away.
 */
public class RecordDialog extends LinearLayout {

    private MicView micView;
    private TextView hintView;

    public RecordDialog(Context context) {
        super(context);
        init(context);
    }

    public RecordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        micView = new MicView(context);
        micView.updateVolumRate(0);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        addView(micView);
        addView(hintView);
        setCancelMode(false);
        setVisibility(View.GONE);
    }

    public void show() {
        setCancelMode(false);
        micView.updateVolumRate(0);
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void setVolume(int volume) {
        micView.updateVolumRate(volume);
    }

    /**
     * In cancel mode letting go drops the recording.
     */
    public void setCancelMode(boolean cancel) {
        hintView.setText(cancel ? R.string.im_record_release_to_cancel : R.string.im_record_slide_up_to_cancel);
    }
}
