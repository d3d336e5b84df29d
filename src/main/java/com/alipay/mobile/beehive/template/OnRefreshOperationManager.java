/*
 * Plays sounds when pull-to-refresh triggers and when it ends. getManager returns one shared
 * instance and replaces its context on every call. A sound plays only when a userId is set, a
 * context is present and TemplateCacheHelper reports the refresh sound on for that user. The sound
 * service and the two effects are created on first play and then kept.
 */
package com.alipay.mobile.beehive.template;

import android.content.Context;

import com.alipay.mobile.antui.ptcontainer.recycle.OnPullRefreshOperation;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;

public class OnRefreshOperationManager implements OnPullRefreshOperation {
    private static final int TRIGGER_KEY = 1;
    private static final int RESET_KEY = 2;

    private String userId;
    private Context context;
    private APSoundEffectService soundService;
    private SoundEffect soundTrigger;
    private SoundEffect soundReset;
    /**
     * Shared instance, created without synchronization on first getManager.
     */
    private static OnRefreshOperationManager manager;

    public static OnRefreshOperationManager getManager(Context context) {
        if (manager == null) {
            manager = new OnRefreshOperationManager();
        }
        // The last caller's context wins. Effects already created keep the context they were built
        // with.
        manager.setContext(context);
        return manager;
    }

    private OnRefreshOperationManager() {
    }

    /**
     * 在下拉到触发刷新时，声音回调
     */
    @Override
    public void playOnStartRefresh() {
        soundPlay(TRIGGER_KEY);
    }

    /**
     * 刷新结束时，声音回调
     */
    @Override
    public void playOnEndRefresh() {
        soundPlay(RESET_KEY);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private boolean isPlaySound() {
        // With no user set, the manager stays silent and doesn't read preferences.
        if (userId == null) {
            return false;
        }
        return TemplateCacheHelper.getInstance().isRefreshSoundOpen(userId);
    }

    private void soundPlay(int key) {
        if (!isPlaySound() || context == null) {
            return;
        }
        // The service is resolved on the first play that passes the checks and is reused
        // afterwards.
        initSoundService();
        switch (key) {
            case TRIGGER_KEY:
                if (soundTrigger == null) {
                    // Created once and reused. If create returns null, creation is tried again on
                    // the next play.
                    soundTrigger = soundService.create(context, R.raw.sound_reset);
                }
                if (soundTrigger != null) {
                    soundTrigger.play();
                }
                break;
            case RESET_KEY:
                if (soundReset == null) {
                    // Same lazy pattern for the end-of-refresh sound.
                    soundReset = soundService.create(context, R.raw.sound_trigger);
                }
                if (soundReset != null) {
                    soundReset.play();
                }
                break;
        }
    }

    private void initSoundService() {
        if (soundService == null) {
            soundService = (APSoundEffectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(APSoundEffectService.class.getName());
        }
    }
}
