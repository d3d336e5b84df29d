/*
 * Answers audio safety check requests that arrive on the event bus, caching each verdict by URL. A
 * static initializer registers the single instance for the check event unless the config switch
 * disables it. onEvent answers from the LRU cache when it can, and otherwise calls the content
 * decision RPC. When the RPC replies, the verdict is stored and posted on the main thread. Either
 * path ends in notifySafeCheckResult, which posts the ack carrying the URL and the verdict.
 */
package com.alipay.mobile.beehive.contentsec.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.contentsec.ContentSecCenter;
import com.alipay.mobile.beehive.contentsec.rpc.ContentDecisionRpc;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class AudioSafeGuard implements IEventSubscriber {
    private static final String TAG = "BeehiveAudio-SafeGuard";

    /**
     * Declared above the static block so it is already non-null when the block registers it.
     */
    private static AudioSafeGuard INSTANCE = new AudioSafeGuard();
    
    private static final String EVENT_CHECK_AUDIO = "bee_check_audio";            //检测音频内容安全
    private static final String EVENT_CHECK_AUDIO_ACK = "bee_check_audio_ack";      //检测音频返回

    /**
     * Holds up to 1000 verdicts keyed only by URL, so a cached answer is reused whatever the appId
     * or userId.
     */
    private static LruCache<String,Boolean> sSafeCheckRecord = new LruCache<>(1000); //缓存检验过的音频结果
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    static {
        // Runs when the class is first initialized; registration is skipped only when the config
        // value is exactly "true", and any failure is logged, leaving the guard unregistered.
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String disable = configService.getConfig("BeeAudioSafeDetectDisable");
            LogUtils.logDebug(TAG, "BeeAudioSafeDetectDisable = " + disable);
            if (!TextUtils.equals("true",disable)) {
                LogUtils.logDebug(TAG,"Static block,register eventBus handler.");
                // CURRENT mode runs onEvent on the posting thread, so cache hits are answered
                // synchronously there.
                EventBusManager.getInstance().register(INSTANCE,ThreadMode.CURRENT,EVENT_CHECK_AUDIO);
            } else{
                LogUtils.logDebug(TAG,"Static block,config to disable audioSafeGuard, won`t register eventBus handler.");
            }
        } catch(Throwable t){
            LogUtils.logException(TAG,new Throwable("AudioSafeGuard static block Exception,not crash.",t));
        }
    }
    
    /**
     * Private so that INSTANCE, the object registered on the bus, is the only instance.
     */
    private AudioSafeGuard() {
    }

    @Override
    public void onEvent(String event, Object data) {
        LogUtils.logDebug(TAG,"onEvent###event = " + event + ",data = " + data);
        if(TextUtils.equals(event,EVENT_CHECK_AUDIO)){
            if(data instanceof Map){
                Map eventData = (Map) data;
                String appId = ContentSecCenter.getStringFromMap(eventData,"appId");
                final String url = ContentSecCenter.getStringFromMap(eventData,"url");
                String userId = ContentSecCenter.getStringFromMap(eventData,"userId");
                // A cache hit posts the ack immediately, without a network call.
                if(sSafeCheckRecord.get(url) != null){
                    boolean isPass = sSafeCheckRecord.get(url);
                    LogUtils.logDebug(TAG,"onCachedResult: passed = " + isPass + ", url = " + url);
                    notifySafeCheckResult(isPass,url);
                }
                else {
                    // On a miss the RPC is issued; repeated requests for the same URL made before
                    // the first reply each trigger their own call, and recordSafecheck and reason
                    // are ignored.
                    ContentDecisionRpc.checkAudio(userId, url, appId, new ContentDecisionRpc.IDecisionListener() {
                        @Override
                        public void onDecision(final boolean passed,boolean recordSafecheck, String reason) {
                            // Hops to the main looper, so cache writes and acks from RPC replies
                            // happen on the main thread.
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.logDebug("TAG", "onCheckResult: passed = " + passed + ",url = " + url);
                                    sSafeCheckRecord.put(url, passed);
                                    notifySafeCheckResult(passed, url);
                                }
                            });                            
                        }
                    });
                }
            }
        }
    }

    /**
     * The ack carries the URL so subscribers can tell which request a verdict belongs to.
     */
    private void notifySafeCheckResult(boolean isPass,String url) {
        Map<String,Object> eventData = new HashMap<>();
        eventData.put("passed",isPass);
        eventData.put("url",url);
        EventBusManager.getInstance().post(eventData,EVENT_CHECK_AUDIO_ACK);
    }

}
