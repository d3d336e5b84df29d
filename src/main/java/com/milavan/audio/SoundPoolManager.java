/*
 * Wraps a single SoundPool (at most 10 streams at once, music stream type) and tracks its sounds
 * by file path. preloadEffect starts a load and records the path and sample id in both directions;
 * the pool's load-complete callback then records the path in completeMap and fires the listener
 * registered for that path. Playback looks ids up only in completeMap, so a path can be played by
 * id only after its load has finished, and playEffect otherwise loads the sound and plays it from
 * the callback. The last stream id of each path is kept so stop, pause and resume act on its most
 * recent play.
 */
package com.milavan.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundPoolManager {


    /**
     * SoundPool
     */
    private SoundPool soundPool;

    /**
     * 全局实例
     */
    public static SoundPoolManager instance;

    /**
     * 加载完成监听
     */
    private HashMap<String, SoundLoadCompleteListener> completeListenerMap = new HashMap<>();

    /**
     * 已经加载的声音文件,key=文件路径,value=声音id
     */
    private HashMap<String, Integer> soundPathMap = new HashMap<>();

    /**
     * 已经加载的声音文件,key=声音id,value=文件路径
     */
    private HashMap<Integer, String> pathSoundMap = new HashMap<>();

    /**
     * 已经加载完成的声音文件
     */
    private HashMap<String, Integer> completeMap = new HashMap<>();

    /**
     * 最近一次播放的流id,key=文件路径,value=流id
     */
    private final HashMap<String, Integer> streamMap = new HashMap<>();

    /**
     * SoundPoolManager音量大小{0~1}
     */
    private float mVolume = 1.0f;

    /**
     * Creates the shared instance on the first call. Because the constructor is public, other
     * instances can still be made, each with its own SoundPool and maps.
     */
    public static SoundPoolManager getInstance() {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                instance = new SoundPoolManager();
            }
        }
        return instance;
    }

    public SoundPoolManager() {
        // From API 21 the Builder is used with 10 streams and legacy music-stream attributes;
        // older devices get the same limits through the old constructor with source quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        }

        //加载完成监听
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sound, int sampleId, int status) {
                System.out.println("SoundPoolManager onLoadComplete sid:" + sampleId + ", status:" + status);
                // The sample id is mapped back to its path through pathSoundMap, which addSoundId
                // filled when load() returned. The path is marked complete whatever the status,
                // and before listeners run, so getSoundId already returns the id inside a
                // listener.
                String soundPath = pathSoundMap.get(sampleId);
                completeMap.put(soundPath, sampleId);
                notifyComplete(sound, sampleId, status);


            }
        });
    }

    /**
     * 加载完成监听
     *
     * @param soundPool {SoundPool}
     * @param sampleId  {声音id}
     * @param status    {加载状态}
     */
    public void notifyComplete(final SoundPool soundPool, final int sampleId, final int status) {
        // The listener is found by the path of the finished sample, then called and removed, so
        // each registration fires once; an entry whose listener is null stays in the map.
        if (completeListenerMap != null && completeListenerMap.size() > 0) {
            synchronized (completeListenerMap) {
                Iterator<Map.Entry<String, SoundLoadCompleteListener>> entries = completeListenerMap.entrySet().iterator();
                String soundPath = pathSoundMap.get(sampleId);
                while (entries.hasNext()) {
                    Map.Entry<String, SoundLoadCompleteListener> entry = entries.next();
                    if (entry.getKey().equals(soundPath)) {
                        SoundLoadCompleteListener listener = entry.getValue();
                        if (listener != null) {
                            listener.onLoadComplete(soundPool, sampleId, status);
                            // An entry is removed once its listener has fired.
                            entries.remove();
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载声音文件到SoundPool手机中
     *
     * @param context   {Context}
     * @param soundPath {声音文件路径}
     * @return 加载到soundPool的声音ID
     */
    public int preloadEffect(Context context, String soundPath) {
        // A null path loads nothing and returns 0, the same value an IOException leaves, and
        // getSoundId also treats 0 as not playable.
        if(soundPath == null){
            return 0;
        }
        int soundId = 0;
        try {
            if (soundPath.startsWith("file:///android_asset/")) {
                AssetFileDescriptor afd = context.getAssets().openFd(soundPath.substring(22));
                soundId = soundPool.load(afd, 1);
            } else {
                soundId = soundPool.load(soundPath, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The mapping is stored even when the load failed and soundId is still 0.
        addSoundId(soundPath, soundId);
        return soundId;
    }

    /**
     * 加载声音文件到SoundPool手机中
     *
     * @param context   {Context}
     * @param soundPath {声音文件路径}
     * @return 加载到soundPool的声音ID
     */
    public int preloadEffect(Context context, String soundPath, SoundLoadCompleteListener listener) {
        if(soundPath == null){
            return 0;
        }
        // Listeners are keyed by path, so a second load of the same path with a listener replaces
        // the first one before either has fired.
        synchronized (completeListenerMap) {
            // The listener is held until loading completes, so an anonymous listener still fires.
            completeListenerMap.put(soundPath, listener);
        }
        int soundId = 0;
        try {
            if (soundPath.startsWith("file:///android_asset/")) {
                AssetFileDescriptor afd = context.getAssets().openFd((soundPath.substring(22)));
                soundId = soundPool.load(afd, 1);
            } else {
                soundId = soundPool.load(soundPath, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        addSoundId(soundPath, soundId);
        return soundId;
    }

    /**
     * 删除加载在SoundPool中的声音文件
     */
    public boolean unloadEffect(String soundPath) {
        // The id comes from completeMap, and the maps are cleared only when the pool reports a
        // successful unload.
        int id = getSoundId(soundPath);
        boolean unload = soundPool.unload(id);
        if (unload) {
            releaseSoundId(soundPath);
        }
        return unload;
    }

    public void stopAllEffects() {
    }

    /**
     * 播放指定声音文件
     *
     * @param context   {Context}
     * @param soundPath {声音文件路径}
     * @param loop      {循环播放的次数，0表示不循环播放播放一次，-1表示永久循环播放直到播放被中断}
     */
    public void playEffect(final Context context, final String soundPath, final int loop) {
        // Only a finished load plays at once; any other path, including one whose load is still
        // running, goes through preloadEffect and plays from its callback.
        int soundId = getSoundId(soundPath);
        if (soundId > 0) {
            // Both channels use the current mVolume, with priority 1 and normal rate 1.0; changing
            // the volume later does not affect this stream.
            int streamId = soundPool.play(soundId,
                    mVolume,
                    mVolume,
                    1,
                    loop,
                    1.0f);
            // Only the newest stream per path is kept, so an earlier play of the same path can no
            // longer be reached by stop, pause or resume.
            putStreamId(soundPath, streamId);
        } else {
            preloadEffect(context, soundPath, new SoundLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The sound plays whatever status the load reports, and mVolume is read when
                    // the load finishes, not when playEffect was called.
                    int streamId = soundPool.play(sampleId,
                            mVolume,
                            mVolume,
                            1,
                            loop,
                            1.0f);
                    putStreamId(soundPath, streamId);
                }
            });
        }
    }

    /**
     * 停止播放一个指定的声音文件
     *
     * @param soundPath {声音文件路径}
     */
    public void stopEffect(String soundPath) {
        int soundId = getStreamId(soundPath);
        // The stream id from the last play of this path is passed. The same applies to pause
        // and resume below.
        soundPool.stop(soundId);
    }

    /**
     * Returns 0 for a path that was never played.
     */
    private int getStreamId(String soundPath) {
        synchronized (streamMap) {
            Integer streamId = streamMap.get(soundPath);
            return streamId != null ? streamId : 0;
        }
    }

    /**
     * Both accessors lock streamMap, since writes come from playEffect and from the load-complete
     * listener.
     */
    private void putStreamId(String soundPath, int streamId) {
        synchronized (streamMap) {
            streamMap.put(soundPath, streamId);
        }
    }

    /**
     * 暂停播放指定的声音
     *
     * @param soundPath {声音文件路径}
     */
    public void pauseEffect(String soundPath) {
        int soundId = getStreamId(soundPath);
        soundPool.pause(soundId);
    }

    /**
     * 恢复播放指定的声音
     *
     * @param soundPath {声音文件路径}
     */
    public void resumeEffect(String soundPath) {
        int soundId = getStreamId(soundPath);
        soundPool.resume(soundId);
    }

    /**
     * 设置音量
     *
     * @param volume {音量大小{0~1}}
     */
    public void setEffectsVolume(float volume) {
        // Clamps to 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0; NaN fails both tests and is
        // stored unchanged.
        if (volume < 0.0f) {
            volume = 0.0f;
        } else if (volume > 1.0f) {
            volume = 1.0f;
        }
        mVolume = volume;
    }

    /**
     * 获取当前的音量大小
     *
     * @return 音量大小{0~1}
     */
    public float getEffectsVolume() {
        return mVolume;
    }

    /**
     * 添加声音文件和声音id
     *
     * @param soundPath {声音文件路径}
     * @param soundId   {声音id}
     */
    public void addSoundId(String soundPath, int soundId) {
        // When a path is loaded twice, soundPathMap keeps only the newer id, while pathSoundMap
        // keeps both ids pointing to the path.
        if (this.soundPathMap == null) {
            this.soundPathMap = new HashMap<>();
        }
        this.soundPathMap.put(soundPath, soundId);
        if (this.pathSoundMap == null) {
            this.pathSoundMap = new HashMap<>();
        }
        this.pathSoundMap.put(soundId, soundPath);
    }

    /**
     * 获取声音id
     *
     * @param soundPath {声音文件路径}
     */
    public int getSoundId(String soundPath) {
        // Returns 0 until the load-complete callback has recorded the path.
        int soundId = 0;
        if (this.completeMap != null && this.completeMap.size() > 0) {
            if (this.completeMap.containsKey(soundPath)) {
                soundId = this.completeMap.get(soundPath);
            }
        }
        return soundId;
    }

    /**
     * 获取声音文件路径
     *
     * @param soundId {声音id}
     */
    public String getSoundPath(int soundId) {
        // Reads pathSoundMap, so it finds the path as soon as load() has returned, before loading
        // completes; an unknown id gives null.
        String soundPath = null;
        if (this.pathSoundMap != null && this.pathSoundMap.size() > 0) {
            if (this.pathSoundMap.containsKey(soundId)) {
                soundPath = this.pathSoundMap.get(soundId);
            }
        }
        return soundPath;
    }

    /**
     * 释放声音文件和声音id
     *
     * @param soundPath {声音文件路径}
     */
    public void releaseSoundId(String soundPath) {
        // The id is read before its entry is removed so the reverse entry can be found. For an
        // unknown path soundId stays 0, so any entry stored under id 0 is removed.
        int soundId = 0;
        if (this.soundPathMap != null && this.soundPathMap.size() > 0) {
            if (this.soundPathMap.containsKey(soundPath)) {
                soundId = this.soundPathMap.get(soundPath);
                this.soundPathMap.remove(soundPath);
            }
        }
        if (this.pathSoundMap != null && this.pathSoundMap.size() > 0) {
            if (this.pathSoundMap.containsKey(soundId)) {
                this.pathSoundMap.remove(soundId);
            }
        }
        if (this.completeMap != null && this.completeMap.size() > 0) {
            if (this.completeMap.containsKey(soundPath)) {
                this.completeMap.remove(soundPath);
            }
        }
    }
}
