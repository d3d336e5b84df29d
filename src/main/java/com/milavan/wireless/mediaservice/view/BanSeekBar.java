package com.milavan.wireless.mediaservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that can forbid dragging forward and/or back: a forbidden drag snaps back to where
 * it started and the listener hears forceSlideForward or forceSlideBack.
 */
public class BanSeekBar extends SeekBar {

    public interface SeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void forceSlideForward();

        void forceSlideBack();
    }

    private boolean slideForward = true;
    private boolean slideBack = true;
    private int startProgress;
    private SeekBarListener listener;

    public BanSeekBar(Context context) {
        this(context, null);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (!slideForward && progress > startProgress) {
                    seekBar.setProgress(startProgress);
                    if (listener != null) {
                        listener.forceSlideForward();
                    }
                    return;
                }
                if (!slideBack && progress < startProgress) {
                    seekBar.setProgress(startProgress);
                    if (listener != null) {
                        listener.forceSlideBack();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setSlideForward(boolean allowed) {
        slideForward = allowed;
    }

    public void setSlideBack(boolean allowed) {
        slideBack = allowed;
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }
}
