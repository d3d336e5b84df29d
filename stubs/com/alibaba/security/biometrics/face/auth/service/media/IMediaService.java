// Stand-in for the liveness SDK's audio prompt service contract: play a raw sound (answers its
// length in ms, 0 if unknown), whether it plays, whether sound is off, stop.
package com.alibaba.security.biometrics.face.auth.service.media;

public interface IMediaService {
    int play(int rawId);

    boolean isPlaying();

    boolean isMute();

    void stop();
}
