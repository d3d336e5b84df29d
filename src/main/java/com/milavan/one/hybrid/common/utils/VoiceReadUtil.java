/*
 * Static entry point for speaking text through one shared ITTSAdapter. The adapter is created
 * lazily as a TTSManager on the Android main thread, and the actual readText call is handed to an
 * RxJava io thread. Each request is packed into a MediaParams value to carry it across that thread
 * switch. Callers can replace the adapter with setTTSManager or through the overload that accepts
 * one.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.one.hybrid.common.base.ITTSAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VoiceReadUtil {

    /**
     * 声音接口实例
     */
    private static ITTSAdapter ttsManager;

    /**
     * Immutable carrier for one request's arguments between the creating and the consuming thread.
     */
    private static class MediaParams{
        String text;
        String encodeType;
        int volume;
        int rate;
        int pitchRate;

        public MediaParams(String text, String encodeType, int volume, int rate, int pitchRate) {
            this.text = text;
            this.encodeType = encodeType;
            this.volume = volume;
            this.rate = rate;
            this.pitchRate = pitchRate;
        }
    }

    /**
     * 设置默认的实例，或者自定义实例
     *
     * @param ttsManager 实例
     */
    public static void setTTSManager(ITTSAdapter ttsManager) {
        // A null argument leaves the current adapter in place, so the three-argument readText can
        // be called with null to use the existing one.
        if (ttsManager != null) {
            VoiceReadUtil.ttsManager = ttsManager;
        }
    }

    public static ITTSAdapter getTTSManager() {
        return ttsManager;
    }

    /**
     * @param context
     * @param text        需要播放的文本
     * @param ttsAdapter  播放接口
     */
    public static synchronized void readText(ITTSAdapter ttsAdapter, Context context, final String text) {
        // The adapter is replaced for every later caller as well, not only for this call.
        setTTSManager(ttsAdapter);
        readText(context, text);
    }

    /**
     * @param context
     * @param text 需要播放的文本
     */
    public static synchronized void readText(final Context context, final String text) {
        readText(context, text, "pcm", 70, 0, 0);
    }

    public static synchronized void readText(final Context context, final String text, final String encodeType,
                                             final int volume, final int rate, final int pitch) {
        if (context == null) {
            return;
        }
        // The synchronized methods only schedule work; speaking happens later, and its order
        // across calls depends on the io scheduler and on the adapter's own locking.
        Observable.create(new Observable.OnSubscribe<MediaParams>() {
            @Override
            public void call(Subscriber<? super MediaParams> subscriber) {
                if (ttsManager == null) {
                    // Lazy creation runs on the main thread because subscribeOn selects it; the
                    // context passed in the first call is the one the shared TTSManager keeps.
                    ttsManager = new TTSManager(context);
                }
                subscriber.onNext(new MediaParams(text,encodeType,volume,rate, pitch));
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).subscribe(new Action1<MediaParams>() {
            @Override
            public void call(MediaParams params) {
                // This runs on an io thread, so a TTSManager's network post and local file
                // handling stay off the main thread.
                if (ttsManager != null && params != null) {
                    ttsManager.readText(params.text, params.encodeType, params.volume, params.rate, params.pitchRate);
                }
            }
        });
    }
}
