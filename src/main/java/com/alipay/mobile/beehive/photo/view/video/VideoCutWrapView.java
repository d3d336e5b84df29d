package com.alipay.mobile.beehive.photo.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The cut panel of the video edit screen: a strip of thumbnails over the cut window and a bar
 * showing where the player is inside it. The window starts at 0 and is as long as the video, or
 * the longest cut allowed if that is shorter.
 */
public class VideoCutWrapView extends LinearLayout {
    private static final int THUMB_COUNT = 8;

    /** Tells the screen when the user starts changing the window and which window was chosen. */
    public interface OnVideoEditInfoUpdateListener {
        void onVideoEditFinish(int beginTime, int endTime);

        void onEditStart(boolean pausePlay);
    }

    /** Gives the video's length, the longest cut, and loads the thumbnail at a time. */
    public abstract class VideoThumbAdapter {
        public abstract int getVideoDuration();

        public abstract int getMaxCutDuration();

        public abstract void onBindImage(ImageView imageView, float time, int width, int height);
    }

    private final LinearLayout thumbStrip;
    private final ProgressBar playingBar;
    private OnVideoEditInfoUpdateListener listener;

    public VideoCutWrapView(Context context) {
        this(context, null);
    }

    public VideoCutWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        thumbStrip = new LinearLayout(context);
        addView(thumbStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        playingBar.setMax(100);
        addView(playingBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnVideoEditInfoUpdateListener(OnVideoEditInfoUpdateListener listener) {
        this.listener = listener;
    }

    /** Fills the strip with thumbnails spread over the window, then reports the window. */
    public void setVideoThumbAdapter(VideoThumbAdapter adapter) {
        int duration = adapter.getVideoDuration();
        int max = adapter.getMaxCutDuration();
        int end = max > 0 && max < duration ? max : duration;
        thumbStrip.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / THUMB_COUNT;
        for (int i = 0; i < THUMB_COUNT; i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbStrip.addView(thumb, new LayoutParams(0, size, 1));
            adapter.onBindImage(thumb, (float) end * i / THUMB_COUNT, size, size);
        }
        if (listener != null) {
            listener.onVideoEditFinish(0, end);
        }
    }

    /** Where the player is in the window, 0 to 100. */
    public void setPlayingProgress(int progress) {
        playingBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    public int getPlayingProgress() {
        return playingBar.getProgress();
    }
}
