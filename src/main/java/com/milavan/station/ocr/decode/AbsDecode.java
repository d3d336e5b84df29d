/*
 * Base for the decoders: holds the Android context, the config last passed to config, and an
 * optional hint callback that callHintCallback skips when none is set.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

public abstract class AbsDecode implements IDecode {

    protected final Context context;

    private IHintCallback callback;

    /**
     * Null until config is called; AntScanDecode and CNBarcodeDecode read it in decode, so config
     * must come before decode.
     */
    protected DecodeConfig config;

    public AbsDecode(Context context) {
        this.context = context;
    }

    public IHintCallback getCallback() {
        return callback;
    }

    @Override
    public void config(DecodeConfig config) {
        this.config = config;
    }

    @Override
    public void setHintCallback(IHintCallback callback) {
        this.callback = callback;
    }

    public void callHintCallback(int hint) {
        if (callback != null) {
            callback.hint(hint);
        }
    }

}
