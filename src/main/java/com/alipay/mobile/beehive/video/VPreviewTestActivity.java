/*
 * Drives a preview player from a test screen. onCreate builds the views, wires the surface and
 * button callbacks, and then creates the player with the first URL. When the TextureView's surface
 * appears it is wrapped and given to the player, and the two buttons start or stop the preview.
 * The lifecycle methods pause, resume, and finally stop and release the player. The paused flag is
 * shared by onPause and onResume so that a resume only follows a real pause.
 */
package com.alipay.mobile.beehive.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.alipay.mediaflow.MFVPreviewPlayer;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beevideo.R;

public class VPreviewTestActivity extends Activity {

    private TextureView textureView;
    private Button playButton;
    private Button stopButton;

    private MFVPreviewPlayer player;
    /**
     * Set only in onPause when a player exists, so the first onResume after onCreate does not call
     * resumePreview.
     */
    private boolean paused = false;

    /**
     * Only the first entry is passed to the player; the other two are not read by this class.
     */
    private String[] urls = new String[]{
        "https://video.example/play/sample.mp4",
        "http://live.example/stream/first_merge.m3u8",
        "http://live.example/stream/second_merge.m3u8"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_test_activity);
        textureView = (TextureView)findViewById(R.id.texture_preview);
        playButton = (Button)findViewById(R.id.action_play);
        stopButton = (Button)findViewById(R.id.action_stop);

        // The listener is registered before the player is created, but the surface only becomes
        // available after the view is laid out, after onCreate has finished and player has been
        // assigned.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtils.debug("[MFlow]VPreviewTestActivity", "onSurfaceTextureAvailable");
                // The Surface wraps the view's SurfaceTexture, and the view size in pixels goes
                // with it to the player.
                Surface surface1 = new Surface(surface);
                player.setSurface(surface1, width, height);
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtils.debug("[MFlow]VPreviewTestActivity", "onSurfaceTextureSizeChanged");
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtils.debug("[MFlow]VPreviewTestActivity", "onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Checked because onDestroy sets player to null, which turns both buttons into
                // no-ops.
                if (player != null) {
                    player.startPreview();
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (player != null) {
                    player.stopPreview();
                }
            }
        });

        player = new MFVPreviewPlayer();
        player.setParams(urls[0], true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Times pausePreview alone, so the logged cost shows how long the player blocks the main
        // thread.
        long t = System.currentTimeMillis();
        if (player != null) {
            player.pausePreview();
            paused = true;
        }
        LogUtils.debug("[MFlow]VPreviewTestActivity", "onPause cost "+(System.currentTimeMillis()-t)+" ms");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before resuming so that a second onResume without a pause does
        // nothing.
        if (paused) {
            paused = false;
            if (player != null) {
                player.resumePreview();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        long t = System.currentTimeMillis();
        if (player != null) {
            // Stop comes before release, and nulling the field afterwards keeps later clicks from
            // touching a released player.
            player.stopPreview();
            player.release();
            player = null;
        }
        LogUtils.debug("[MFlow]VPreviewTestActivity", "onDestroy cost "+(System.currentTimeMillis()-t)+" ms");
    }
}
