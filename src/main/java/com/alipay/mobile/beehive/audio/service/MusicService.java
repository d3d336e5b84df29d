package com.alipay.mobile.beehive.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.beehive.audio.utils.BundleLogger;
import com.alipay.mobile.beehive.audio.v2.GlobalAudioPlayer;

/**
 * Started by the buttons of the playing-music notification (NotificationUtil): its "action" extra
 * says which button, and the background audio player is told: play/pause toggles, preview and next
 * skip, close stops the audio and this service.
 */
public class MusicService extends Service {
    private final BundleLogger mLogger = BundleLogger.getLogger(MusicService.class);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getStringExtra("action");
        mLogger.d("onStartCommand action=" + action);
        GlobalAudioPlayer player = GlobalAudioPlayer.getInstance();
        if ("music_play_pause".equals(action)) {
            if (player.isPlaying()) {
                player.pauseAudio();
            } else {
                player.resumeAudio();
            }
        } else if ("music_preview".equals(action)) {
            player.playPrevious();
        } else if ("music_next".equals(action)) {
            player.playNext();
        } else if ("music_close".equals(action)) {
            player.stopAudio();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
