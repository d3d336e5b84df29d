/*
 * Video playback screen. onCreate reads its settings from Intent extras, fixes the screen
 * orientation, then builds a VideoPlayer and a VideoPlayerController configured from those
 * settings. Playback starts on resume, pauses on pause and is released on destroy. The canBack
 * flag gates both the system back key and the controller's back button. finish returns RESULT_OK
 * to the caller once playback has completed, and RESULT_CANCELED otherwise.
 */
package com.milavan.wireless.mediaservice;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.milavan.wireless.mediaservice.controller.VideoPlayerController;
import com.milavan.wireless.mediaservice.listener.OnVideoBackListener;
import com.milavan.wireless.mediaservice.player.VideoPlayer;
import com.milavan.wireless.mediaservice.view.BanSeekBar;

public class PlayerActivity extends AppCompatActivity {

    VideoPlayer videoPlayer;

    private String videoUrl = "https://wdl.wallstreetcn.com/41aae4d2-390a-48ff-9230-ee865552e72d";
    private boolean canBack;
    private String pageTitle;
    private boolean saveHistory;
    private boolean isPortrait;
    private boolean forbidSlideForward;
    private String userId;
    /**
     * Set by onPlayComplete and read by finish to choose the result code.
     */
    private boolean playComplete = false;
    private boolean finishAfterPlayComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because both the orientation choice and initViews read the fields it
        // fills.
        getIntentData();

        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        initViews();
    }

    /**
     * 解析Intent的Parms
     */
    private void getIntentData() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(Constant.VIDEO_URL);
        pageTitle = intent.getStringExtra(Constant.PAGE_TITLE);
        // canBack and saveHistory default to true, and MediaService.play never sets them, so a
        // video launched through it can be left and keeps history.
        canBack = intent.getBooleanExtra(Constant.VIDEO_CANBACK, true);
        saveHistory = intent.getBooleanExtra(Constant.VIDEO_SAVE_HISTORY, true);
        isPortrait = intent.getBooleanExtra(Constant.VIDEO_PLAY_IS_PORT, false);
        forbidSlideForward = intent.getBooleanExtra(Constant.VIDEO_FORBID_SLIDE_FORWARD, false);
        userId = intent.getStringExtra(Constant.USER_ID);
        finishAfterPlayComplete = intent.getBooleanExtra(Constant.VIDEO_PLAY_FINISH_AFTER_PLAY_COMPLETE, false);
        // A missing or empty URL shows a toast and finishes with RESULT_CANCELED, since
        // playComplete is still false.
        if (TextUtils.isEmpty(videoUrl)) {
            toast("视频地址不能为空");
            finish();
        }
    }

    private void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    void initViews() {
        setContentView(R.layout.media_player_layout);
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        initVideoPlayer();
    }


    private void initVideoPlayer() {
        videoPlayer.setPlayerType(111);
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.continueFromLastPosition(saveHistory);
        videoPlayer.setUserId(userId);
        videoPlayer.setSpeed(1);
        VideoPlayerController controller = new VideoPlayerController(this);
        controller.setLoadingType(2);
        controller.setTopVisibility(false);
        controller.slideBack(true);
        // Seeking backward is always allowed. Seeking forward follows the caller's flag, which
        // MediaService copies from PlayParams.forbidSlideForward.
        controller.slideForward(!forbidSlideForward);
        controller.showLock(false);
        controller.showTime(false);
        controller.setTitle(pageTitle);
        controller.setBackViewVisibility(canBack);
        controller.imageView().setBackgroundResource(android.R.color.black);
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                // Applies the same rule as onBackPressed: the on-screen back button does nothing
                // when canBack is false.
                if (canBack) {
                    finish();
                }
            }
        });
        controller.setSeekBarListener(new BanSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            // This is the only callback in this listener that does anything; it tells the user
            // that forward seeking is blocked.
            @Override
            public void forceSlideForward() {
                toast("该视频无法快进，请耐心观看!");
            }

            @Override
            public void forceSlideBack() {

            }
        });
        videoPlayer.setController(controller);
        // Landscape playback also enters full-screen mode, while portrait playback stays in the
        // layout.
        if (!isPortrait) {
            videoPlayer.enterFullScreen();
        }

        videoPlayer.setVideoListener(new VideoPlayer.VideoListener() {
            @Override
            public void onPlayComplete() {
                // Set before finish is called, so that finish reports RESULT_OK to the caller.
                playComplete = true;
                if (finishAfterPlayComplete) {
                    finish();
                }
            }

            @Override
            public void onExit() {
                // Closes the screen even when canBack is false.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so this is what
        // starts playback.
        videoPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.backgroundPaused();
        }
    }

    @Override
    public void finish() {
        // Every way of closing the screen passes through here, including the default back-press
        // handling. For example, leaving halfway through the video gives RESULT_CANCELED.
        if (playComplete) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the activity is destroyed.
        videoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // When canBack is false the back key is ignored, so the screen closes only through
        // completion, onExit or the empty-URL check.
        if (canBack) {
            super.onBackPressed();
        }
    }
}
