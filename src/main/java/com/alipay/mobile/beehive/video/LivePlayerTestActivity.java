/*
 * A manual test screen for MFLivePlayer. A TextureView supplies the Surface and its size, and
 * buttons drive the player through start, stop, pause, resume, release and surface rebinding. The
 * start button builds and configures the player on its first press after creation or release, and
 * every press hands it the latest surface before starting. onPause stops any existing player and
 * sets a flag so onResume starts it again; onDestroy stops and releases it.
 */
package com.alipay.mobile.beehive.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alipay.mediaflow.MFLivePlayer;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beevideo.R;

public class LivePlayerTestActivity extends Activity {
    private TextureView textureView;
    /**
     * Assigned only once the texture becomes available. A start press before that passes a null
     * surface with a 0x0 size.
     */
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;

    private MFLivePlayer player;
    /**
     * Set when onPause stops an existing player; onResume restarts playback only when it is set.
     */
    private boolean pausedByActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player_test);

        textureView = (TextureView) findViewById(R.id.textue_show);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                Log.d("MFlow", "onSurfaceTextureAvailable, dimension=" + w + "x" + h);
                // The recorded size is the initial one; later size changes are only logged and do
                // not update surfaceWidth or surfaceHeight.
                LivePlayerTestActivity.this.surface = new Surface(surface);
                surfaceWidth = w;
                surfaceHeight = h;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
                Log.d("MFlow", "onSurfaceTextureSizeChanged, dimension=" + w + "x" + h);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d("MFlow", "onSurfaceTextureDestroyed");
                // Returning false tells the TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is built and its listeners attached only when none exists; later
                // start presses reuse it until the release button clears it.
                if (player == null) {
                    player = new MFLivePlayer();
                    player.setParams("https://video.example/sample/sample.mp4", true);
                    player.setOnlyDecoder(true);
                    player.setPcmDataListener(new MFLivePlayer.OnPcmDataListener() {
                        @Override
                        public void onPcmData(byte[] data, int mode, int rate,
                                              int ch, int length, float volume, boolean finish) {
                        }
                    });
                    player.setFrameRenderListener(new MFLivePlayer.OnFrameRenderListener() {
                        @Override
                        public void onFrameRendered(int width, float height, boolean keyFrame) {

                        }
                    });
                    player.setOnPreparedListener(new MFLivePlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(int width, int height) {
                            LogUtils.debug("LivePlayerTestActivity", "onPrepared, width=" + width + ", height=" + height);
                        }
                    });
                    player.setLooping(true);
                }
                // The surface is set on every start press, so a texture that became available
                // after the player was built is still used.
                player.setSurface(surface, surfaceWidth, surfaceHeight);
                player.startPlay();
            }
        });
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.stopPlay();
                }
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nulling after release makes the next start press build a new player.
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.pausePlay();
                }
            }
        });
        findViewById(R.id.btn_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.resumePlay();
                }
            }
        });
        // Rebinds the current surface and its recorded size to an existing player without starting
        // it.
        findViewById(R.id.btn_set_surface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.setSurface(surface, surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops rather than pauses, and flags this so onResume calls startPlay again.
        if (player != null) {
            player.stopPlay();
            pausedByActivity = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before starting, so a second onResume without an onPause in between
        // does not restart again.
        if (player != null && pausedByActivity) {
            pausedByActivity = false;
            player.startPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before releasing, then drops the reference.
        if (player != null) {
            player.stopPlay();
            player.release();
            player = null;
        }
    }
}
