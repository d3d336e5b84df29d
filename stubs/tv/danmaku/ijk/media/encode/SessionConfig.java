package tv.danmaku.ijk.media.encode;

/** Stand-in for the camera encoder SDK's session settings: the size of the encoded video. */
public class SessionConfig {
    private final int videoWidth;
    private final int videoHeight;

    public SessionConfig(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
