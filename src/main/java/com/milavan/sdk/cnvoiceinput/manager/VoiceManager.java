package com.milavan.sdk.cnvoiceinput.manager;

import android.content.Context;

/**
 * Process-wide holder of the voice-input set-up: CNVoiceTask hands it the application context at
 * start-up.
 */
public class VoiceManager {
    private static final VoiceManager INSTANCE = new VoiceManager();

    private Context context;

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
