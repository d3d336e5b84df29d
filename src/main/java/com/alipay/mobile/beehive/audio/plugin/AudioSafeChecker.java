/*
 * Runs a delayed content check on an audio URL through the event bus and stops global playback if
 * the answer says the check failed. run() subscribes to "bee_check_audio_ack" on the UI thread,
 * then two seconds later posts url, appId and userId under "bee_check_audio". The first ack
 * unregisters the subscriber. If that ack reports a failure for this URL while the global player's
 * latest song still has the same raw source, the audio is stopped and an error is sent to the page
 * through the current bridge context. A static flag records whether the safeguard class can be
 * loaded.
 */
package com.alipay.mobile.beehive.audio.plugin;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.audio.model.AudioDetail;
import com.alipay.mobile.beehive.audio.utils.BundleLogger;
import com.alipay.mobile.beehive.audio.v2.GlobalAudioPlayer;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.HashMap;
import java.util.Map;

public class AudioSafeChecker implements IEventSubscriber, Runnable {

    private BundleLogger mLogger = BundleLogger.getLogger("AudioSafeGuard");

    private String mUrl;
    private String mUserId;
    private String mAppId;

    /**
     * Replaced by updateBridgeContext, so the error goes to whichever context was set last.
     */
    private H5BridgeContext mContext;

    /**
     * Static, so it is shared by every instance; together with isSafeGuardExistChecked it makes
     * the class lookup run only once.
     */
    private static boolean isSafeGuardExist = false;
    private static boolean isSafeGuardExistChecked = false;

    public AudioSafeChecker(String url, String appId, String userId, H5BridgeContext bridgeContext) {
        checkSafeGuardExist();
        mUrl = url;
        mUserId = userId;
        mAppId = appId;
        mContext = bridgeContext;
    }

    public void updateBridgeContext(H5BridgeContext bridgeContext) {
        mContext = bridgeContext;
    }

    // Check only at the first time
    private void checkSafeGuardExist() {
        if (!isSafeGuardExistChecked) {
            // Set before the lookup, so a failed lookup is never retried and isSafeGuardExist
            // stays false.
            isSafeGuardExistChecked = true;
            try {
                isSafeGuardExist = Class.forName("com.alipay.mobile.beehive.contentsec.audio.AudioSafeGuard") != null;
            } catch (Throwable e) {
                mLogger.e(new Exception("No safeGuard exist exception,not crash", e));
            }
        }
    }

    @Override
    public void run() {
        mLogger.d("run###");
        // Only logs: the registration and the delayed post below still happen whether or not the
        // class was found.
        if (!isSafeGuardExist) {
            mLogger.d("SafeGuard not found, ignore...");
        }
        // Registration comes before the post, so the subscriber already exists when an ack can
        // arrive.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "bee_check_audio_ack");
        final Map<String, Object> params = new HashMap<>();
        params.put("url", mUrl);
        params.put("appId", mAppId);
        params.put("userId", mUserId);

        // new Handler() binds to the calling thread's Looper, so run() must be called on a thread
        // that has one; the request is posted 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusManager.getInstance().post(params, "bee_check_audio");
            }
        }, 2000);
    }

    @Override
    public void onEvent(String eventName, Object params) {
        mLogger.d("onEvent### " + eventName + ", data = " + params);
        // Unregisters on the first event whatever its content, so each run() handles at most one
        // ack.
        EventBusManager.getInstance().unregister(this);

        if (params instanceof Map) {
            Map data = (Map) params;
            String url = (String) data.get("url");
            boolean passed = (boolean) data.get("passed");
            // maybe destroyed
            final AudioDetail latestSong = GlobalAudioPlayer.getInstance().getLatestSongDetail();
            // All four conditions must hold: a failed check, a latest song still present, the
            // ack's url equal to mUrl, and that song's rawSrc equal to url. For example, if
            // playback switched tracks during the two-second delay, rawSrc differs and nothing is
            // stopped.
            if (!passed && latestSong != null && TextUtils.equals(url, mUrl) && TextUtils.equals(latestSong.rawSrc, url)) {
                mLogger.d("Force stop by infoSec!");
                GlobalAudioPlayer.getInstance().stopAudio();
                if (mContext != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("errCode", 10006);
                    jo.put("errMessage", "Audio content illegal.");
                    JSONObject resp = new JSONObject();
                    resp.put("data", jo);
                    mContext.sendToWeb("onBackgroundAudioError", resp, null);
                } else {
                    mLogger.d("BridgeContext is Null!");
                }
            }
        }
    }

    /**
     * Only unregisters the subscriber; a delayed post already scheduled by run() is not cancelled
     * and can still fire.
     */
    public void destroy() {
        mLogger.d("destroy### ");
        EventBusManager.getInstance().unregister(this);
    }
}
