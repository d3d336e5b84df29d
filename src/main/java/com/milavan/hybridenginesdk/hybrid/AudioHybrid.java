/*
 * Gives pages control over sound effects by forwarding each request to the shared SoundPoolManager
 * singleton, addressing each effect by its path. Every method parses the parameters into
 * AudioParam and calls one manager method inside a try. On success it answers with a small JSON,
 * usually echoing the path; on an exception it sends onFail(-1, "play audio fail"). Volume is set
 * and read for all effects together, not per path. Only preloadEffect answers asynchronously; all
 * other methods answer before returning.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.media.SoundPool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.audio.SoundLoadCompleteListener;
import com.milavan.audio.SoundPoolManager;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.io.Serializable;

/**
 * 音频播放相关
 */
@HBDomain
public class AudioHybrid implements IHybrid {
    /**
     * Success is reported from the manager's load-complete listener, not when preloadEffect
     * returns, so the answer can come later and on whichever thread runs the listener. The catch
     * covers only exceptions thrown while the load is being started.
     */
    @HBMethod
    public void preloadEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {

            SoundLoadCompleteListener soundLoadCompleteListener = new SoundLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    JSONObject jsonObject = new JSONObject();
                    // audioParam is final so the listener can read it; the answer echoes the
                    // requested path, not the sampleId.
                    jsonObject.put("path", audioParam.path);
                    iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
                }
            };
            SoundPoolManager.getInstance().preloadEffect(iCNHbridContext.getContext(), audioParam.path,
                    soundLoadCompleteListener);
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void unloadEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // The manager's boolean decides the answer; false yields onFail with the same message
            // as an exception.
            boolean result = SoundPoolManager.getInstance().unloadEffect(audioParam.path);
            if (result) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", audioParam.path);
                iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
            } else {
                iCNHbridContext.onFail(-1, "play audio fail");
            }

        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void playEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Success is sent as soon as playEffect returns, echoing path and loop. A missing loop
            // field arrives as 0 because it is a primitive int.
            SoundPoolManager.getInstance().playEffect(iCNHbridContext.getContext(), audioParam.path, audioParam.loop);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", audioParam.path);
            jsonObject.put("loop", audioParam.loop);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void stopEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Only an exception counts as failure here; after the manager call returns, the path
            // is echoed.
            SoundPoolManager.getInstance().stopEffect(audioParam.path);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", audioParam.path);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void stopAllEffects(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Answers with an empty JSON object "{}" because there is no single path to echo.
            SoundPoolManager.getInstance().stopAllEffects();
            JSONObject jsonObject = new JSONObject();
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void pauseEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Like stopEffect, the answer depends only on whether the manager call throws.
            SoundPoolManager.getInstance().pauseEffect(audioParam.path);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", audioParam.path);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void resumeEffect(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Same pattern: echoes the path once resumeEffect returns without throwing.
            SoundPoolManager.getInstance().resumeEffect(audioParam.path);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", audioParam.path);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void setEffectsVolume(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // A request without a volume field sets 0f, since volume is a primitive float; the
            // answer is an empty object.
            SoundPoolManager.getInstance().setEffectsVolume(audioParam.volume);
            JSONObject jsonObject = new JSONObject();
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @HBMethod
    public void getEffectsVolume(final ICNHbridContext iCNHbridContext) {
        final AudioParam audioParam = JSON.parseObject(iCNHbridContext.getParams(), AudioParam.class);
        try {
            // Returns the manager's single effects volume under "volume"; no path is involved.
            float volume = SoundPoolManager.getInstance().getEffectsVolume();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("volume", volume);
            iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "play audio fail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * One parameter shape for every audio method. Each method reads only the fields it needs, and
     * absent fields keep Java defaults: null, 0 and 0f.
     */
    public static class AudioParam implements Serializable {
        public String path;
        public int loop;
        public float volume;

    }

}
