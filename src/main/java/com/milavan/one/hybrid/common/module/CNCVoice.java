package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays voice prompts for Weex and H5 pages by delegating to VoiceUtils and VoiceReadUtil. It
 * covers spoken text, fixed success, warn, error, fail and tip sounds, audio files, and text read
 * aloud with rate, volume and pitch settings. A static switch set through setEnable gates the Weex
 * methods for every instance at once. H5 events are mapped from method name to an index and then
 * call the same methods, except media, which plays the file directly.
 */
public class CNCVoice extends BaseCNCHybridModule implements Destroyable {

    private static final String ACTION_TTS = "tts";
    private static final String ACTION_SUCCESS = "success";
    private static final String ACTION_WARN = "warn";
    private static final String ACTION_ERROR = "error";
    private static final String ACTION_MEDIA = "media";

    static {
        // Runs once when the class loads, so VoiceUtils is initialized with the WeexSDKManager
        // context before any instance can play sound.
        VoiceUtils.init(WeexSDKManager.getInstance().getContext());
    }

    /**
     * Static, so turning it off with setEnable silences every instance until it is set back to
     * true.
     */
    private static boolean _enable = true;
    public static void setEnable(boolean enable) {
        _enable = enable;
    }

    @JSMethod
    public void tts(String content) {
        if(!_enable) return;
        VoiceUtils.tts(content);
    }

    @JSMethod
    public void success() {
        if(!_enable) return;
        VoiceUtils.success();
    }

    @JSMethod
    public void warn() {
        if(!_enable) return;
        VoiceUtils.warn();
    }

    @JSMethod
    public void error() {
        if(!_enable) return;
        VoiceUtils.error();
    }

    @JSMethod
    public void fail() {
        if(!_enable) return;
        VoiceUtils.fail();
    }

    @JSMethod
    public void tip() {
        if(!_enable) return;
        VoiceUtils.tip();
    }

    @JSMethod
    public void playFile(String s) {
        if(!_enable) return;
        if (!TextUtils.isEmpty(s)) {
            try {
                // The argument arrives URL-encoded; it is decoded first and then parsed as JSON
                // whose "file" key names the audio, and optString gives an empty string if that
                // key is missing.
                String newstr = URLDecoder.decode(s, "utf-8");
                JSONObject json = new JSONObject(newstr);
                String file = json.optString("file");
                VoiceUtils.play(mWXSDKInstance.getContext(), file);
            } catch (Exception e) {
                // Decoding, JSON and playback errors are all logged and swallowed, so playFile
                // never reports a failure to the caller.
                WXLogUtils.e("BaseCNCHybridModuleplay file error", e);
            }
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_TTS);
        actions.add(ACTION_SUCCESS);
        actions.add(ACTION_WARN);
        actions.add(ACTION_ERROR);
        actions.add(ACTION_MEDIA);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        int action = -1;
        String originAction = getH5Method(event);
        switch (originAction) {
            case ACTION_TTS:
                action = 0;
                break;
            case ACTION_SUCCESS:
                action = 1;
                break;
            case ACTION_WARN:
                action = 2;
                break;
            case ACTION_ERROR:
                action = 3;
                break;
            case ACTION_MEDIA:
                action = 4;
                break;
        }
        switch (action) {
            case 0:
                tts(getStringFromH5Data(event, "text"));
                break;
            case 1:
                success();
                break;
            case 2:
                warn();
                break;
            case 3:
                error();
                break;
            case 4:
                // This branch calls VoiceUtils.play directly with the event's activity, so unlike
                // the other actions it is not gated by _enable.
                String file = getStringFromH5Data(event, "file");
                if (!TextUtils.isEmpty(file)) {
                    VoiceUtils.play(event.getActivity(), file);
                }
                break;
        }
        // Unknown methods leave action at -1 and are still reported as handled.
        return true;
    }

    @Override
    public void destroy() {

    }

    /**
     * Runs on the UI thread, as the JSMethod annotation declares.
     */
    @JSMethod(uiThread = true)
    public void voicePlay(String text) {
        if(!_enable) return;
        if(TextUtils.isEmpty(text)) return;
        if(mWXSDKInstance == null) return;
        String mText = text;
        try {
            mText = URLDecoder.decode(text, "utf-8");
            JSONObject jsonObject = new JSONObject(mText);
            String content = jsonObject.optString("text");
            // Rate 0.5 maps to 0, and each 0.1 step moves speed by 100: rate 1.0 gives 500 and
            // rate 0.0 gives -500.
            int speed = (int) ((jsonObject.optDouble("rate", 0.5) - 0.5) * 1000);
            // Volume is scaled to a percentage: the default 1.0 gives 100, and 0.3 gives 30.
            int volume = (int) (jsonObject.optDouble("volume", 1.0) * 100);
            // Pitch 1.0 maps to 0, and each 0.75 away from it moves the value by 500: pitch 1.75
            // gives 500 and 0.25 gives -500. The int cast drops the fraction, so pitch 1.1 gives
            // 66.
            int pitch = (int) ((jsonObject.optDouble("pitch", 1.0) - 1.0) / 0.75 * 500);
            VoiceReadUtil.readText(mWXSDKInstance.getContext(), content, "pcm", volume, speed, pitch);
        } catch (UnsupportedEncodingException | JSONException e) {
            // Only encoding and JSON errors are caught; anything thrown by VoiceReadUtil
            // propagates to the caller.
            WXLogUtils.e("BaseCNCHybridModule", "params parse eror");
        }
    }
}
