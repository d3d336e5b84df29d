package com.zenrevel.videoplayer.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Video player view: plays a URL in a VideoView with a title, and, when asked, tells a listener
 * whether the network changed to Wi-Fi, mobile data or none.
 */
public class VideoPlayer extends FrameLayout {

    public interface OnNetChangeListener {
        void onWifi(MediaPlayer mediaPlayer);

        void onMobile(MediaPlayer mediaPlayer);

        void onNoAvailable(MediaPlayer mediaPlayer);
    }

    private final VideoView videoView;
    private final TextView titleView;
    private MediaPlayer mediaPlayer;
    private OnNetChangeListener netChangeListener;
    private boolean listenBattery;
    private boolean fullScreen;
    private BroadcastReceiver netReceiver;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
            }
        });
    }

    public void isListenBattery(boolean listen) {
        this.listenBattery = listen;
    }

    public void isListenNetChange(boolean listen) {
        if (listen) {
            registerNetReceiver();
        } else {
            unregisterNetReceiver();
        }
    }

    public void setDataSource(String url, String title) {
        titleView.setText(title);
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setOnNetChangeListener(OnNetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void pauseVideo() {
        if (videoView.isPlaying()) videoView.pause();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setOrientationPortrait() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullScreen = false;
    }

    public void destroyVideo() {
        unregisterNetReceiver();
        videoView.stopPlayback();
        mediaPlayer = null;
    }

    private void registerNetReceiver() {
        if (netReceiver != null) return;
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (netChangeListener == null) return;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    netChangeListener.onNoAvailable(mediaPlayer);
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netChangeListener.onWifi(mediaPlayer);
                } else {
                    netChangeListener.onMobile(mediaPlayer);
                }
            }
        };
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetReceiver() {
        if (netReceiver == null) return;
        try {
            getContext().unregisterReceiver(netReceiver);
        } catch (IllegalArgumentException e) {
            // already gone
        }
        netReceiver = null;
    }
}
