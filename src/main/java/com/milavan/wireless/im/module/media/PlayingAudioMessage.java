/*
 * Process-wide registry of audio messages marked as playing, keyed by a long id. The holder class
 * creates the single instance on the first getInstance call, and JVM class initialization builds
 * it once even under concurrent calls. The ConcurrentHashMap lets any thread put, remove and query
 * entries.
 */
package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.util.concurrent.ConcurrentHashMap;

public class PlayingAudioMessage {

    private ConcurrentHashMap<Long, AudioMessageContent> playingAudio = new ConcurrentHashMap<Long, AudioMessageContent>();

    static class Holder {
        static PlayingAudioMessage instance = new PlayingAudioMessage();
    }

    public static PlayingAudioMessage getInstance() {
        return Holder.instance;
    }

    private PlayingAudioMessage() {
    }

    /**
     * A null content throws NullPointerException, since ConcurrentHashMap rejects null values; an
     * existing id is overwritten.
     */
    public void put(long id, AudioMessageContent content) {
        playingAudio.put(id, content);
    }


    public AudioMessageContent get(long id) {
        return playingAudio.get(id);
    }

    public boolean isPlay(long id) {
        return playingAudio.containsKey(id);
    }

    public void remove(long id) {
        playingAudio.remove(id);
    }

    public void clear() {
        playingAudio.clear();
    }

}
