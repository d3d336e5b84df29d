package com.alipay.mediaflow.livepush;

import android.os.Bundle;

/** An OnLivePushListener that ignores every callback; callers override the ones they need. */
public class DefaultLivePushListener implements OnLivePushListener {
    @Override
    public void onPrepared(LivePushParams params) {
    }

    @Override
    public void onStart(LivePushParams params) {
    }

    @Override
    public void onStop(LivePushParams params) {
    }

    @Override
    public void onPaused(LivePushParams params) {
    }

    @Override
    public void onResume(LivePushParams params) {
    }

    @Override
    public void onInfo(int what, int arg1, int arg2, String msg, Bundle extra) {
    }

    @Override
    public void onError(int code, int what, int extra, String msg, Bundle bundle) {
    }
}
