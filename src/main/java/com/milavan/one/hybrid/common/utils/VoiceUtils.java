/*
 * Plays short interface sounds and spells out letters and digits through one shared SoundPool.
 * init must run first: it creates the pool, reads the AudioManager and loads every built-in sample
 * into musicId under fixed keys. Each public method returns quietly while the pool is still null.
 * tts turns text into a queue of sample IDs that the main-thread handler plays one at a time, 300
 * ms apart, while the cue methods play a single sample at once. play loads a raw resource by file
 * name on first use and caches its sample ID, and every playback volume comes from getVolumeRatio.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.milavan.weex.sdk.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class VoiceUtils {

    /**
     * Key of the first digit sample: '0' maps to key 6, so '7' gives 55 - 48 + 6 = 13, which init
     * loads with voice_7.
     */
    private final static int stepNum = 6;

    /**
     * Key of the first letter sample: 'a' maps to key 16, so 'z' gives 122 - 97 + 16 = 41, the
     * last key init loads.
     */
    private final static int stepLetter = 16;

    private final static int zero = '0';

    private final static int nine = '9';

    private final static int asciiLowerA = 'a';

    private final static int asciiLowerZ = 'z';

    /**
     * Maps fixed keys to SoundPool sample IDs: 1 to 5 are the cue sounds, 6 to 15 the digits and
     * 16 to 41 the letters; the two offsets above depend on this layout.
     */
    private static SparseArray<Integer> musicId = new SparseArray<>();

    private static AudioManager audioManager;

    private static SoundPool soundPool = null;

    /**
     * Maps a file's base name to the sample ID from its first successful load in play, so that
     * file is not loaded again.
     */
    private static Map<String, Integer> sFileMediaId = new HashMap<>();

    /**
     * Sample IDs still to be spoken for the latest tts call, consumed head first by the handler.
     */
    private static Queue<Integer> queue = new LinkedList<>();

    /**
     * Bound to the main looper; each message with what 1 plays the next queued sample and
     * schedules another 300 ms later, and the chain ends once poll finds the queue empty.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Integer soundId = queue.poll();
            if (soundId != null) {
                // Volume is read per sample, so a change during a long spelling applies from the
                // next character.
                float ratio = getVolumeRatio();
                if (soundPool != null) {
                    soundPool.play(soundId, ratio, ratio, 1, 0, 1.0f);
                }
                handler.sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    public static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Up to three streams may play together on the system stream; loading is asynchronous, so
        // a sample played before its load finishes is not heard.
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 1);

        // 成功音效
        musicId.put(1, soundPool.load(context, R.raw.common_success, 1));
        // 警告音效
        musicId.put(2, soundPool.load(context, R.raw.common_error, 1));
        // 报错音效
        musicId.put(3, soundPool.load(context, R.raw.common_error, 1));
        // 失败音效
        musicId.put(4, soundPool.load(context, R.raw.common_fail, 1));
        // 提示音效
        musicId.put(5, soundPool.load(context, R.raw.common_tip, 1));
        // 数字0~9音效
        musicId.put(6, soundPool.load(context, R.raw.voice_0, 1));
        musicId.put(7, soundPool.load(context, R.raw.voice_1, 1));
        musicId.put(8, soundPool.load(context, R.raw.voice_2, 1));
        musicId.put(9, soundPool.load(context, R.raw.voice_3, 1));
        musicId.put(10, soundPool.load(context, R.raw.voice_4, 1));
        musicId.put(11, soundPool.load(context, R.raw.voice_5, 1));
        musicId.put(12, soundPool.load(context, R.raw.voice_6, 1));
        musicId.put(13, soundPool.load(context, R.raw.voice_7, 1));
        musicId.put(14, soundPool.load(context, R.raw.voice_8, 1));
        musicId.put(15, soundPool.load(context, R.raw.voice_9, 1));
        // 字母a~z音效
        musicId.put(16, soundPool.load(context, R.raw.voice_a, 1));
        musicId.put(17, soundPool.load(context, R.raw.voice_b, 1));
        musicId.put(18, soundPool.load(context, R.raw.voice_c, 1));
        musicId.put(19, soundPool.load(context, R.raw.voice_d, 1));
        musicId.put(20, soundPool.load(context, R.raw.voice_e, 1));
        musicId.put(21, soundPool.load(context, R.raw.voice_f, 1));
        musicId.put(22, soundPool.load(context, R.raw.voice_g, 1));
        musicId.put(23, soundPool.load(context, R.raw.voice_h, 1));
        musicId.put(24, soundPool.load(context, R.raw.voice_i, 1));
        musicId.put(25, soundPool.load(context, R.raw.voice_j, 1));
        musicId.put(26, soundPool.load(context, R.raw.voice_k, 1));
        musicId.put(27, soundPool.load(context, R.raw.voice_l, 1));
        musicId.put(28, soundPool.load(context, R.raw.voice_m, 1));
        musicId.put(29, soundPool.load(context, R.raw.voice_n, 1));
        musicId.put(30, soundPool.load(context, R.raw.voice_o, 1));
        musicId.put(31, soundPool.load(context, R.raw.voice_p, 1));
        musicId.put(32, soundPool.load(context, R.raw.voice_q, 1));
        musicId.put(33, soundPool.load(context, R.raw.voice_r, 1));
        musicId.put(34, soundPool.load(context, R.raw.voice_s, 1));
        musicId.put(35, soundPool.load(context, R.raw.voice_t, 1));
        musicId.put(36, soundPool.load(context, R.raw.voice_u, 1));
        musicId.put(37, soundPool.load(context, R.raw.voice_v, 1));
        musicId.put(38, soundPool.load(context, R.raw.voice_w, 1));
        musicId.put(39, soundPool.load(context, R.raw.voice_x, 1));
        musicId.put(40, soundPool.load(context, R.raw.voice_y, 1));
        musicId.put(41, soundPool.load(context, R.raw.voice_z, 1));
    }

    /**
     * 通过语音播放字母或数字
     */
    public static void tts(String content) {
        if (soundPool == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Cancelling pending messages and clearing the queue makes a new call replace any spelling
        // still in progress instead of appending to it.
        handler.removeMessages(1);
        queue.clear();

        getVolumeRatio();
        for (int i = 0; i < content.length(); i++) {
            // Lower-casing lets 'A' and 'a' share a sample; characters outside 0-9 and a-z are
            // skipped, so "B-12" speaks b, 1, 2.
            int currentChar = Character.toLowerCase(content.charAt(i));
            if (currentChar >= zero && currentChar <= nine) {
                queue.add(musicId.get(currentChar - zero + stepNum));
            } else if (currentChar >= asciiLowerA && currentChar <= asciiLowerZ) {
                queue.add(musicId.get(currentChar - asciiLowerA + stepLetter));
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * 发出成功提示音
     */
    public static void success() {
        if (soundPool == null) {
            return;
        }

        final float ratio = getVolumeRatio();
        soundPool.play(musicId.get(1), ratio, ratio, 0, 0, 1);
    }

    /**
     * Returns current over maximum system-stream volume, but never below 0.6: with a maximum of
     * 15, level 3 gives 0.2, raised to 0.6, and level 12 gives 0.8. Needs audioManager from init,
     * which callers ensure by checking soundPool first.
     */
    private static float getVolumeRatio() {
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        float current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        float ratio = current / max;
        if (ratio < 0.6f) {
            ratio = 0.6f;
        }
        return ratio;
    }

    /**
     * 发出警告音
     */
    public static void warn() {
        if (soundPool == null) {
            return;
        }

        final float ratio = getVolumeRatio();
        soundPool.play(musicId.get(2), ratio, ratio, 0, 0, 1);
    }

    /**
     * 发出报错提示音
     */
    public static void error() {
        if (soundPool == null) {
            return;
        }

        final float ratio = getVolumeRatio();
        soundPool.play(musicId.get(3), ratio, ratio, 0, 0, 1);
    }

    /**
     * 发出失败提示音
     */
    public static void fail() {
        if (soundPool == null) {
            return;
        }

        final float ratio = getVolumeRatio();
        soundPool.play(musicId.get(4), ratio, ratio, 0, 0, 1);
    }

    /**
     * 发出提示音
     */
    public static void tip() {
        if (soundPool == null) {
            return;
        }

        final float ratio = getVolumeRatio();
        soundPool.play(musicId.get(5), ratio, ratio, 0, 0, 1);
    }

    /**
     * 播放声音文件, 该功能需要客户端包含有对应的声音文件
     *
     * @param context  上下文对象
     * @param fileName 声音文件名, 只能是声音文件
     */
    public static void play(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (soundPool == null) {
            return;
        }
        // Only names ending in .mp3, .wav or .ogg are handled; the text before the first dot is
        // the raw resource name, so "beep.mp3" looks up raw/beep.
        if (fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".ogg")) {
            int loc = fileName.indexOf(".");
            final String name = fileName.substring(0, loc);
            final float ratio = getVolumeRatio();
            if (sFileMediaId.containsKey(name)) {
                soundPool.play(sFileMediaId.get(name), ratio, ratio, 0, 0, 1);
            } else {
                // getIdentifier returns 0 when the package has no raw resource of that name, and
                // then nothing is played.
                int rawId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                if (rawId == 0) {
                    return;
                }
                // The listener is set on the shared pool before load and replaces any earlier one;
                // it captures this call's name and volume, and caches and plays the sample only
                // when status is 0 (success).
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
                        Log.i("DJDJDJ", "sound back: " + soundID);
                        if (status == 0) {
                            sFileMediaId.put(name, soundID);
                            soundPool.play(soundID, ratio, ratio, 0, 0, 1);
                        }
                    }
                });
                soundPool.load(context, rawId, 0);
            }
        } else {
            return;
        }
    }
}
