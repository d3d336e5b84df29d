/*
 * Adapts an AntMationView to the ICorePlayer interface used by LottiePlayer, forwarding playback,
 * progress, speed and listener calls to the view. The constructor creates the view and registers
 * this object as its listener, so initialization results come back through onInitAnimation. That
 * callback copies the render size into the params stored by initCorePlayer and reports success or
 * failure to the owning LottiePlayer, so initCorePlayer must run before the view reports. play()
 * and stop() go through an optional FramePlayController when one was set; the other calls drive
 * the view directly.
 */
package com.alipay.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.antmation.api.AntMationListener;
import com.alipay.android.phone.wallet.antmation.api.AntMationView;
import com.alipay.mobile.beehive.lottie.util.LogUtils;
import com.alipay.mobile.common.logging.LogCatLog;

/** AntMation引擎适配器
 */
public class AntmationCore implements AntMationListener, ICorePlayer<AntMationView, String> {
    
    private static final String TAG = "LottiePlayer:AntmationCore";

    /**
     * AntMation引擎视图
     */
    private AntMationView antMationView;

    private FramePlayController mPlayController;

    private LottiePlayer mPlayer;

    private LottieParams params;



    public AntmationCore(Context context, LottiePlayer lottiePlayer){
        antMationView = new AntMationView(context);
        // Registering here routes onInitAnimation and onRenderException from the view back to this
        // adapter.
        antMationView.setAnimationListener(this);
        mPlayer = lottiePlayer;
    }
    @Override
    public void setPlayController(FramePlayController playController) {
        mPlayController = playController;
    }

    @Override
    public void play() {
        // With no controller set, play() does nothing; the ranged play overloads skip the
        // controller and start the view themselves.
        if (mPlayController != null) {
            mPlayController.play();
        }
    }

    @Override
    public void play(int start, int end) {
        antMationView.playAnimation(start,end);
    }

    @Override
    public void play(float start, float end) {
        antMationView.playAnimation(start, end);
    }
    @Override
    public void pause() {
        antMationView.pauseAnimation();
    }

    @Override
    public void stop() {
        if (mPlayController != null) {
            mPlayController.stop();
        }

        // Progress is reset to 0 before cancelling, so after stop the view rests on the start of
        // the animation rather than where it was.
        antMationView.setProgress(0);
        antMationView.cancelAnimation();
    }

    @Override
    public void destroy() {

        // Any exception from these teardown calls is ignored, so destroy always returns normally.
        try {
            antMationView.cancelAnimation();
            antMationView.removeAllAnimatorListeners();
            antMationView.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void goToAndStop(float frameNumber) {
        // Cancelling first keeps a running animation from moving progress away from the value set
        // next; frameNumber is passed unchanged to setProgress, so it is applied as a progress
        // value, not a frame index.
        antMationView.cancelAnimation();
        setProgress(frameNumber);
    }

    @Override
    public void goToAndPlay(float frameNumber) {
        antMationView.cancelAnimation();
        setProgress(frameNumber);
        // Playback starts only after the seek, so the previous run is cancelled and does not
        // continue from its old position.
        antMationView.playAnimation();
    }

    @Override
    public void setProgress(float progress) {
        antMationView.setProgress(progress);
    }
    @Override
    public float getProgress() {
        return antMationView.getProgress();
    }
    @Override
    public void setSpeed(float speed) {
        antMationView.setSpeed(speed);
    }
    @Override
    public void setRepeatCount(int count) {
        antMationView.setRepeatCount(count);
    }

    @Override
    public long getDuration() {
        return antMationView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return antMationView.isAnimating();
    }

    @Override
    public boolean hasPlayController() {
        return mPlayController != null;
    }

    @Override
    public void hide() {
        antMationView.cancelAnimation();
        // The animation is cancelled before the view becomes GONE, so it does not keep running
        // while hidden.
        antMationView.setVisibility(View.GONE);
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        antMationView.addAnimatorListener(listener);
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        antMationView.addAnimatorUpdateListener(listener);
    }
    @Override
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        antMationView.removeAnimatorListener(listener);
    }

    @Override
    public AntMationView getView() {
        return antMationView;
    }

    @Override
    public void setPlayerParams(LottieParams params) {
        // Only logs; params is not stored here, and the field is set by initCorePlayer instead.
        LogUtils.i(TAG,"setPlayerParams,params is set:"+ (params != null)+" @" + mPlayer.getLottieSource());
    }

    @Override
    public String getLottieSource() {
        return mPlayer.getLottieSource();
    }

    @Override
    public void initCorePlayer(LottieParams params, String source) {
        // params must be non-null with a lottie file; the source argument is not used, and the
        // source is read from mPlayer.
        LogCatLog.i(TAG,"initCorePlayer:file=" + params.getLottieFile().getAbsolutePath() +",animationParamsJson="+ params +"," + getLottieSource());
        antMationView.setAnimation(mPlayer.getCurrentScene(),params.getLottieFile().getAbsolutePath(),params.animationParamsJson);
        // Stored for onInitAnimation, which writes the render width and height into this same
        // object.
        this.params = params;
    }

    @Override
    public void setProgressWithFrame(int currentFrame) {
        antMationView.setFrame(currentFrame);
    }

    //------------------------------ AntMationListener------------------------

    @Override
    public void onInitAnimation(boolean success, String err) {
        LogCatLog.i(TAG,"onInitAnimation,success=" + success + ",err="+ err +"," + getLottieSource() );
        if(success){
            // The render size is read from the view after a successful init, so the player
            // receives params carrying the real output dimensions.
            params.setHeight(antMationView.getRenderHeight());
            params.setWidth(antMationView.getRenderWidth());
            mPlayer.onCorePlayerInitSuccess(this,params);
        }else{
            mPlayer.onCorePlayerInitFailed(this,err);
        }
    }

    @Override
    public void onRenderException(String info) {
        // The view's message is prefixed so the player can tell this core raised the render error.
        mPlayer.onRenderFailed(this,"AntmationCore 渲染异常："+info);
    }

    @Override
    public String toString() {
        return "LottiePlayer:AntmationCore";
    }
}
