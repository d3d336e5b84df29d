// Stand-in for the player SDK's video-id player contract (the SDK is not in the tree). The
// beehive player view calls it by one-letter names; each runs the full-named member it matches by
// types and use (a(info) plays, d() resumes, e() pauses, f() stops, g() releases, n() destroys,
// o() switches the source, h() duration, i() position, j() playing, m() video info, r() bitrate,
// s() frame rate, t() height, u() the width the player answers as buffer percent, v() the HLS list
// it answers as player URL, y() config).
package com.alipay.playerservice.base;

import android.view.Surface;

import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.listeners.PlayEventListener;
import com.alipay.playerservice.listeners.PlayStatisticListener;

public interface IPlayer {
    void playVideo(PlayVideoInfo playVideoInfo);

    void start2();

    void pause();

    void stop();

    void release();

    void seekTo(int position);

    int getDuration();

    int getPlayPosition();

    boolean isActive();

    SdkVideoInfo getVideoInfo();

    void destroy();

    void changeVideoSize(int width, int height);

    void setDisplayMode(int mode);

    void setVolume(int mode, float left, float right);

    void setAudioMode(int mode);

    void addPlayEventListener(PlayEventListener listener);

    void addStatisticListener(PlayStatisticListener listener);

    void addVideoInfoInterceptor(Interceptor<Void> interceptor);

    PlayerConfig getPlayerConfig();

    void setPlayerSurface(Surface surface, Object mediaCodecObj);

    void switchDataSource();

    void setPlaySpeed(double speed);

    double getAvgVideoBitrate();

    double getVideoFrameRate();

    int getBufferPercent();

    int getVideoHeight();

    String getPlayerUrl();

    void setLooping(boolean looping);

    void setDataSource(String dataSource);

    void setPlayerOption(String name, String value);

    void setEnableLocalStorage(boolean enabled);

    void setHevcDecodeCore(String hevcDecodeCore);

    void setBufferTime(String beforePlay, String playing);

    void setVideoRendCutMode(int mode, float ratioX, float ratioY);

    void enableVoice(int mode);

    void setVideoOrientation(int orientation);

    default void a(PlayVideoInfo info) { playVideo(info); }

    default void a(PlayEventListener listener) { addPlayEventListener(listener); }

    default void a(PlayStatisticListener listener) { addStatisticListener(listener); }

    default void a(Interceptor<Void> interceptor) { addVideoInfoInterceptor(interceptor); }

    default void a(Surface surface, Object mediaCodecObj) { setPlayerSurface(surface, mediaCodecObj); }

    default void a(int position) { seekTo(position); }

    default void a(float speed) { setPlaySpeed(speed); }

    default void a(boolean enableLocalStorage) { setEnableLocalStorage(enableLocalStorage); }

    default void a(String hevcDecodeCore) { setHevcDecodeCore(hevcDecodeCore); }

    default void a(String beforePlay, String playing) { setBufferTime(beforePlay, playing); }

    default void a(int width, int height) { changeVideoSize(width, height); }

    default void a(int mode, float ratioX, float ratioY) { setVideoRendCutMode(mode, ratioX, ratioY); }

    default void b(int mode) { enableVoice(mode); }

    default void c(int orientation) { setVideoOrientation(orientation); }

    default void d() { start2(); }

    default void e() { pause(); }

    default void f() { stop(); }

    default void g() { release(); }

    default void n() { destroy(); }

    default void o() { switchDataSource(); }

    default int h() { return getDuration(); }

    default int i() { return getPlayPosition(); }

    default boolean j() { return isActive(); }

    default SdkVideoInfo m() { return getVideoInfo(); }

    default double r() { return getAvgVideoBitrate(); }

    default double s() { return getVideoFrameRate(); }

    default int t() { return getVideoHeight(); }

    default int u() { return getBufferPercent(); }

    default String v() { return getPlayerUrl(); }

    default PlayerConfig y() { return getPlayerConfig(); }
}
