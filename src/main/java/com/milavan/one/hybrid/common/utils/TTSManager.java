/*
 * Speaks text aloud, preferring a locally prepared voice file and otherwise posting the text to a
 * cloud speech-synthesis client. Synthesized audio arrives in the onTtsResult callback, which
 * queues each chunk on a single-thread executor that plays, writes or stops one shared 8000 Hz
 * 16-bit stereo AudioTrack. readText and release are synchronized on this instance: release frees
 * and nulls the track, and the next readText rebuilds it through initAudioTrack. Each spoken text
 * is also reported as a custom analytics hit.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TTS管理类
 *
 */
public class TTSManager implements ITTSAdapter {

    /**
     * The request holds the synthesis settings that readText rewrites before every post; the
     * client sends it and delivers the resulting audio to mNlsListener.
     */
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private AudioTrack mAudioTrack;
    /**
     * A single worker thread, so audio chunks are written to the track in the order the callbacks
     * queue them.
     */
    private ExecutorService mExecutorService;
    private LocalVoiceManager mLocalVoiceManager;
    private static final String TAG = "TTSManager";

    public TTSManager(Context context) {
        mExecutorService = Executors.newSingleThreadExecutor();
        // The platform minimum buffer for 8000 Hz stereo 16-bit PCM; it is kept so initAudioTrack
        // can rebuild the track with the same size after release.
        mMinBufSize = android.media.AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new android.media.AudioTrack(
                AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, mMinBufSize,
                android.media.AudioTrack.MODE_STREAM);
        // Field initializers run before the constructor body, so mNlsListener is already set when
        // initNls hands it to the client.
        initNls(context);
        mLocalVoiceManager = new LocalVoiceManager(context);
    }

    private void initNls(Context context) {
        NlsRequestProto mNlsRequestProto = new NlsRequestProto(context);
        mNlsRequestProto.setApp_user_id("milavan");

        mNlsRequest = new NlsRequest(mNlsRequestProto);
        mNlsRequest.setApp_key("YOUR_APP_KEY");
        mNlsRequest.initTts();
        mNlsClient = NlsClient.newInstance(context, mNlsListener, null, mNlsRequest);

    }

    /**
     * Uses the same defaults as VoiceReadUtil: pcm, volume 70, speech rate 0, pitch 0.
     */
    @Override
    public synchronized void readText(final String text) {
        readText(text, "pcm", 70, 0, 0);
    }

    @Override
    public synchronized void readText(final String text, String encodeType, int volume, int rate, int pitchRate) {

        // 如果传入的文本没有内容，则直接返回不做处理
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // A local file for the exact text wins over network synthesis; any Throwable from lookup
        // or playback is printed and the call falls through to synthesis.
        try {
            String localVoiceFilePath = mLocalVoiceManager.getLocalVoiceFile(text);
            if (!TextUtils.isEmpty(localVoiceFilePath)) {
                mLocalVoiceManager.playLocalVoiceFile(localVoiceFilePath);
                customHit(text, "local_voice");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Only the exact lowercase strings pcm, wav and alaw pass; anything else, null included,
        // becomes pcm.
        if (!isValidType(encodeType)) {
            encodeType = "pcm";
        }

        //audioTrack已释放时重新创建
        initAudioTrack();

        //密钥认证
        mNlsRequest.authorize(HybridKeySecretSupplier.getKey(), HybridKeySecretSupplier.getSecret());
        //设置语音编码类型，目前可用类型是pcm，ALaw和wav
        mNlsRequest.setTtsEncodeType(encodeType);
        mNlsRequest.setTtsVolume(volume);
        mNlsRequest.setTtsSpeechRate(rate);
        mNlsRequest.setTtsPitchRate(pitchRate);
        //设置合成文本，并且开始进行语音合成，合成成功得到的音频数据通过
        //onTtsResult（）函数回调
        mNlsClient.PostTtsRequest(text);

        // 播放传入的文本
        if (mAudioTrack != null) {
            // Playback may start here before data is written; the status-6 branch of the callback
            // calls play again before writing.
            mAudioTrack.play();
        }
        customHit(text, "tts_msg");
    }

    /**
     * Sends a control hit named by key with the text under the property msg; it does nothing if
     * the tracker is missing or the text is empty, and swallows any exception.
     */
    public static void customHit(String voiceText, String key) { //用于UT自定义打点
        try {
            if (UTAnalytics.getInstance() == null ||
                    UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            if (TextUtils.isEmpty(voiceText)) {
                return;
            }
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("msg", voiceText);
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("UTAnalytics", key);
            // 添加自定应参数
            builder.setProperties(kv);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidType(String type) {
        return "pcm".equals(type)
                || "wav".equals(type)
                || "alaw".equals(type);
    }

    private int mMinBufSize;
    private NlsListener mNlsListener = new NlsListener() {

        @Override
        public void onTtsResult(final int status, final byte[] ttsResult) {
            // This check runs on the callback thread, but the queued task rereads mAudioTrack when
            // it runs, so a release in between is caught by the null checks inside the task.
            try {
                if (null == mAudioTrack
                        || mAudioTrack.getState() == android.media.AudioTrack.STATE_UNINITIALIZED) {
                    return;
                }
                if (null == mAudioTrack) {
                    return;
                }

                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Status 6 starts playback and writes the chunk, status 7 writes only
                            // while the track is not stopped, status 8 stops a track that is not
                            // already stopped, and every other status is ignored.
                            switch (status) {
                                case 6:
                                    if (mAudioTrack != null) {
                                        mAudioTrack.play();
                                        mAudioTrack.write(ttsResult, 0, ttsResult.length);
                                    }
                                    break;
                                case 7:
                                    if (mAudioTrack != null
                                            && mAudioTrack.getPlayState() != android.media.AudioTrack.PLAYSTATE_STOPPED) {
                                        mAudioTrack.write(ttsResult, 0, ttsResult.length);
                                    }
                                    break;
                                case 8:

                                    if ((mAudioTrack != null)
                                            && mAudioTrack.getPlayState() != android.media.AudioTrack.PLAYSTATE_STOPPED) {
                                        mAudioTrack.stop();

                                    }
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Only the track is freed; the client and executor stay alive, so the next readText recreates
     * the track and continues to work.
     */
    @Override
    public synchronized void release() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Recreates the track with exactly the constructor's settings when release has nulled it.
     */
    private void initAudioTrack() {
        if (mAudioTrack == null) {
            mAudioTrack = new android.media.AudioTrack(
                    AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufSize,
                    android.media.AudioTrack.MODE_STREAM);
        }
    }
}
