package com.alipay.mediaflow.livepush;

import android.os.Bundle;

/**
 * Told by MFLivePusher how a live push goes: prepared, started, paused, resumed and stopped with
 * its params, plus info (what, two args, a message) and errors (code, what, extra, message).
 */
public interface OnLivePushListener {
    void onPrepared(LivePushParams params);

    void onStart(LivePushParams params);

    void onStop(LivePushParams params);

    void onPaused(LivePushParams params);

    void onResume(LivePushParams params);

    void onInfo(int what, int arg1, int arg2, String msg, Bundle extra);

    void onError(int code, int what, int extra, String msg, Bundle bundle);
}
