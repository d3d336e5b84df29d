package com.alipay.multimedia.sound;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the multimedia sound-effect service: builds a playable effect from a raw resource. */
public class APSoundEffectService extends ExternalService {
    public SoundEffect create(Context context, int rawResId) {
        return new SoundEffect(context.getApplicationContext(), rawResId);
    }
}
