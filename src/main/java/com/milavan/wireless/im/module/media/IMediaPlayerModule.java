package com.milavan.wireless.im.module.media;

import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.module.ILifeCircle;

/**
 * Plays voice messages.
 */
public interface IMediaPlayerModule extends ILifeCircle {

    void play(AudioMessageContent audioMessageContent, MediaPlayListener mediaPlayListener);

    void stop();
}
