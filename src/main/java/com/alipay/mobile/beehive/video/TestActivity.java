/*
 * A manual test screen for BeeVideoPlayerViewWrapper. One wrapper is created in onCreate and fills
 * the container. loadNextVideo builds UI and video configs from a builder, attaches a logging
 * listener, applies both, and then advances a wrapping index into three sample sources. Buttons
 * play, pause, stop, rebuild, re-add the wrapper to the container, and move it into or out of a
 * floating window. pausedByActivity links onPause, the floating listener and onResume, and
 * onDestroy leaves the floating window before tearing playback down.
 */
package com.alipay.mobile.beehive.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.floating.DefaultFloatingListener;
import com.alipay.mobile.beehive.utils.floating.FloatingParams;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.BeeVideoPlayerViewWrapper;
import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;
import com.alipay.mobile.beevideo.R;

public class TestActivity extends Activity {

    private Button playButton;
    private Button pauseButton;
    private Button stopButton;
    private Button createPlayerButton;
    private Button destroyPlayerButton;
    private Button switchToFloatingButton;
    private Button switchToInnerButton;
    private LinearLayout playerContainer;
    /**
     * Sources used in order by loadNextVideo; after the last entry it returns to the first.
     */
    private String[] videoUrls = new String[] {
            "https://vod.example/play/sample.mp4",
            "http://live.example/mediaplatform/sample_merge.m3u8",
            "artp://live-artp.example/mediaplatform/sample?auth_key=AUTH_KEY_PLACEHOLDER&viewer_id=VIEWER_ID_PLACEHOLDER"
    };

    /**
     * Index of the source the next loadNextVideo call applies. onCreate's call uses entry 0, so
     * the first play press loads entry 1.
     */
    private int currentVideoIndex = 0;

    private VideoConfig videoConfig;
    private UIConfig uiConfig;

    private BeeVideoPlayerViewWrapper playerWrapper;
    /**
     * Set when onPause pauses active playback, or when the floating window is removed for
     * BACKGROUND while playing. onResume consumes it.
     */
    private boolean pausedByActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);

        playerContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        playButton = (Button) findViewById(R.id.action_play);
        pauseButton = (Button) findViewById(R.id.action_pause);
        stopButton = (Button) findViewById(R.id.action_stop);
        createPlayerButton = (Button) findViewById(R.id.action_create_player);
        destroyPlayerButton = (Button) findViewById(R.id.action_destroy_player);

        switchToFloatingButton = (Button) findViewById(R.id.action_switch_to_floating_window);
        switchToInnerButton = (Button) findViewById(R.id.action_switch_to_inner_view);

        playerWrapper = new BeeVideoPlayerViewWrapper(TestActivity.this, "123");
        playerContainer.addView(playerWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press applies the next source before starting, so repeated presses cycle
                // through the three entries.
                if (null != playerWrapper) {
                    loadNextVideo();
                    playerWrapper.startPlay(0L);
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playerWrapper) {
                    playerWrapper.pausePlay();
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapper object is kept, so a later loadNextVideo can configure it again.
                if (null != playerWrapper) {
                    playerWrapper.stopPlay();
                    playerWrapper.destroyPlay();
                }
            }
        });

        createPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果播放器正常创建，先销毁然后重新创建
                if (null != playerWrapper) {
                    playerWrapper.stopPlay();
                    playerWrapper.destroyPlay();
                }
                // 重新拼装播放器的参数
                loadNextVideo();
                // 启动播放
                playerWrapper.startPlay(0L);
            }
        });

        destroyPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空容器
                playerContainer.removeAllViews();
                // 重新添加播放器
                playerContainer.addView(playerWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 重新拼装播放器的参数并启动播放
                loadNextVideo();
                // The re-added wrapper gets the next source and starts playing.
                playerWrapper.startPlay(0L);
            }
        });
        switchToFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener acts only on BACKGROUND removals. It pauses a playing wrapper and
                // sets pausedByActivity so onResume restarts it. Other reasons, such as USER,
                // leave playback running.
                playerWrapper.enterFloatingWindow(new DefaultFloatingListener() {

                    @Override
                    public void beforeRemove(View v, FloatingParams.RemovedReason reason) {
                        if ((reason == FloatingParams.RemovedReason.BACKGROUND) &&
                                (playerWrapper != null) && playerWrapper.isPlaying()) {
                            playerWrapper.pausePlay();
                            pausedByActivity = true;
                        }
                    }
                });
            }
        });
        switchToInnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the floating window with reason USER, which the listener above ignores.
                playerWrapper.exitFloatingWindow(FloatingParams.RemovedReason.USER);
            }
        });

        // Configures the wrapper at startup with entry 0, before any button is pressed.
        loadNextVideo();
    }

    /**
     * Each call creates a new builder and a new listener, so nothing carries over from the
     * previous source apart from the index.
     */
    private void loadNextVideo() {
        // 设置UI组件
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        builder.setLoopCount(1);
        builder.forceUseLocalStorage();
        builder.setMuteWhenStartPlaying(true);
        builder.setNeedBottomToolBar(false, false);
        builder.setNeedCenterPlayBtn(false, false);
        builder.setNeedBottomToolBar(false, true);
        builder.setAlwaysShowBottomBar(true);
        builder.setNeedBottomToolBar(false, true);
        builder.setNeedPlayBtnOrMuteBtn(false, true);
        builder.setAlwaysShowBottomBar(true);
        builder.setHandleTouchEvent(false);
        builder.setMobileNetHintLevel(2);
        builder.setNeedSliceProgressBar(false);
        builder.setSeekbarForeColor("#FF0000");

        // The same builder instance produces the UI config here and the video config below.
        uiConfig = builder.setNeedCloseBtn(false, 0, true).setNeedBufferingView(true)
                .setToolbarStyle(false, true, false)
                .showFirstFrameAsPoster(false)
                .setPlaceHolderDrawable("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1596452458895&di=37bca4085d21676d7947b8b5ed663d5e&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F56%2F12%2F01300000164151121576126282411.jpg", null)
                .setMobileNetPromptBackgroundUrl("https://static.example/basement_prod/sample.png")
                .setPlayerStoppedCoverUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1596452458895&di=e8d8fb61afbbfe82fa41c74bd115e819&imgtype=0&src=http%3A%2F%2Fa3.att.hudong.com%2F14%2F75%2F01300000164186121366756803686.jpg")
                .buildUIConfig();

        // 设置播放组件参数
        videoConfig = builder.setVideoId(videoUrls[currentVideoIndex]).setBusinessId("HomeFooter").setKeepScreenOn(false).setNeedContentSecurity(false).forceUseLocalStorage().buildVideoConfig();
        // playMode is set on the built config itself, so every source in the list is configured as
        // live.
        videoConfig.playMode = "live";

        // Replaces both the listener and the config on each call; skipped when the wrapper is
        // null.
        if (null != playerWrapper) {
            playerWrapper.setUserPlayerListener(new DefaultBeeVideoPlayerListener() {
                @Override
                public void playerPlayCompletion() {
                    LogUtils.info("TestActivity", "playerPlayCompletion");
                }

                @Override
                public void playerError(int i, String s, Bundle extraInfo) {
                    LogUtils.info("TestActivity", "playerError, code=" + i + ", desc=" + s);
                }

                @Override
                public void playerStopped() {
                    LogUtils.info("TestActivity", "playerStopped");
                }

                @Override
                public void onProgressUpdate(long position, long bufferedPosition, long duration) {
                    LogUtils.info("TestActivity", "onProgressUpdate, time=" + position + ", duration=" + duration);
                }
            });
            // 设置播放器配置
            playerWrapper.setPlayerConfig(videoConfig, uiConfig, true);
        }
        // The index advances with wrap-around: 0, 1, 2, then back to 0.
        currentVideoIndex ++;
        if (currentVideoIndex >= videoUrls.length) {
            currentVideoIndex = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停播放
        if (null != playerWrapper && playerWrapper.isPlaying()) {
            playerWrapper.pausePlay();
            pausedByActivity = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when onPause or the floating listener paused playback, clearing the flag
        // first.
        if (pausedByActivity) {
            // 恢复播放
            pausedByActivity = false;
            if (null != playerWrapper) {
                playerWrapper.startPlay(0L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != playerWrapper) {
            // Leaves the floating window with reason BACKGROUND, then stops and destroys playback.
            // The wrapper reference is nulled so the floating listener's null check skips it
            // afterwards.
            playerWrapper.exitFloatingWindow(FloatingParams.RemovedReason.BACKGROUND);
            playerWrapper.stopPlay();
            playerWrapper.destroyPlay();
            playerWrapper = null;
        }
    }
}
