/*
 * Runs a canvas-drawn "egg" particle effect: an incoming argument is mapped to an EggEffectGroup,
 * and its effects are split into one-shot and cycling lists. Each effect becomes an
 * AnimateDrawable, whose animation comes from the animation creator, and is kept in animateList.
 * The host view's drawing calls drawEggs, which draws live drawables, drops finished ones and tops
 * up cycling eggs while the group's duration lasts. A shared listener counts running animations,
 * so the display listener hears one pre-display event at the start and one finish event when the
 * last animation ends. Groups of type "1" instead download a GIF and float it over the activity's
 * content view.
 */
package com.alipay.mobile.egg.displayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.EggType;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.view.AnimateDrawable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.widget.APMGifView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class AbsEggsEffectDisplayer<T> implements EggsEffectDisplayer<T> {
    private EggEffectGroup   mCurrentEggsGroup;
    protected Random mRandom = new Random();
    /**
     * Argument of the effect now playing; a repeat fireEggs with an equal argument is ignored
     * while playing.
     */
    private T mCurrentArgs = null;
    /**
     * Wall-clock start of the current effect, compared with the group's effect duration to decide
     * whether drawEggs still adds cycling eggs.
     */
    private long mStartTime = 0;
    /**
     * Set by clearPreviousEffectDisplayer so a drawEggs loop already running stops at its next
     * step; fireEggs sets it back to false.
     */
    private boolean isCleared = false;
    /**
     * Number of egg animations started but not yet ended; reaching zero ends the effect.
     */
    private int mAnimationCount = 0;
    private boolean isInPlayingMode = false;

    /**
     * Frame counts at which a cycling batch shows one enlarged egg; only the first totalBiggerNum
     * slots are refilled by fireEggs(container, args), and the rest keep earlier values.
     */
    private int[] biggerNumber = new int[3];
    private boolean isBigger = false;
    private boolean firstBig = true;
    /**
     * Frames between cycling batches in drawEggs; the big-egg frame counts are built as multiples
     * of it so that they fall on batch frames.
     */
    private int eggDensity = 20;
    private int totalBiggerNum = 0;

    /**
     * The floating GIF last added, kept so the next fireEggs can remove it from the content view.
     */
    private APMGifView floatGifView;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 私有的字段
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (mAnimationCount == 0) {
                isInPlayingMode = true;
                if (mEffectDisplayerListener != null) {
                    mEffectDisplayerListener.onPreEffectDisplay(mCurrentEggsGroup);
                }
            }
            mAnimationCount++;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mAnimationCount--;
            if (mAnimationCount <= 0) {
                if (mEffectDisplayerListener != null) {
                    mEffectDisplayerListener.onFinishEffectDisplay(mCurrentEggsGroup);
                }
                isInPlayingMode = false;
                reset();
            }
        }
    };

    private EffectDisplayerListener mEffectDisplayerListener;

    private int drawableCount;

    /**
     * Synchronized because the list is drained during drawing while reset and the animation
     * callbacks also change it.
     */
    private volatile List<AnimateDrawable> animateList = Collections.synchronizedList(new ArrayList<AnimateDrawable>());

    /**
     * Cache of cycling-egg drawables keyed by resource path, so repeated cycling eggs reuse one
     * Drawable instead of decoding the file again.
     */
    private volatile Map<String, Drawable> recycleDrawables = Collections.synchronizedMap(new HashMap<String, Drawable>());
    /**
     * Effects picked at random, with repeats, for each cycling batch.
     */
    private volatile List<EggEffect> cycleEggEffects = Collections.synchronizedList(new ArrayList<EggEffect>());
    /**
     * Effects drawn once when the group is fired.
     */
    private volatile List<EggEffect> onceEggEffects = Collections.synchronizedList(new ArrayList<EggEffect>());
    private MultimediaFileService multimediaFileService;

    /**
     * Looks up the multimedia file service once; it is used only for downloading floating GIFs.
     */
    public AbsEggsEffectDisplayer() {
        multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    }

    /**
     * Called once per frame by the container's drawing; it calls invalidate at the end, so frames
     * keep coming until the list is empty at entry.
     */
    @Override
    public void drawEggs(ViewGroup container, Canvas canvas) {
        if (animateList == null || animateList.isEmpty()) {
            return;
        }
        // Walks backwards, so removing a finished drawable does not shift the indices still to be
        // visited.
        for (int index = animateList.size() - 1; index >= 0; index--) {
            // 清理结束标志位判断
            if (!isContinue()) {
                return;
            }
            // The list can shrink during the loop (reset clears it), so stale indices are skipped
            // rather than read.
            if(index >= animateList.size()){
                continue;
            }
            AnimateDrawable animationDrawable = animateList.get(index);
            if (animationDrawable.hasEnded()) {
                animateList.remove(index);
            } else {
                animationDrawable.draw(canvas);
            }
        }
        // 添加新的偶发性的蛋
        long duration = System.currentTimeMillis() - mStartTime;
        // Adds a batch only every eggDensity frames and only within the group's duration; with
        // density 20 a batch lands on frames 0, 20, 40 and so on.
        if (drawableCount % eggDensity == 0 && duration <= mCurrentEggsGroup.getEffectDuration()) {
            appendCycleEggs(container, mCurrentEggsGroup.getEffectGap());
        }
        drawableCount++;

        container.invalidate();
    }

    @Override
    public void fireEggs(ViewGroup container, T args) {
        if (container == null || args == null) {
            return;
        }
        // Same argument while already playing: keep the current effect rather than restart it.
        if (isInPlayingMode() && args.equals(mCurrentArgs)) {
            return;
        }
        EggEffectGroup currentEffectGroup = mCurrentEggsGroup;
        EggEffectGroup eggEffectGroup = getEggEffectGroupByArgs(args);
        if (eggEffectGroup == null) {
            return;
        }

        /**
         * gif启动从多媒体拿
         */
        Context context = container.getContext();
        if (context instanceof Activity) {
            FrameLayout winLayout = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
            // Any earlier floating GIF is removed first, whatever type the new group has.
            if (floatGifView != null) {
                winLayout.removeView(floatGifView);
            }
            if ("1".equals(eggEffectGroup.type)) {
                handlerFloatEgg(context, winLayout, eggEffectGroup);
            }
        }
        // Another argument that maps to the same group id also leaves the running effect alone; a
        // different group cancels it first.
        if (isInPlayingMode()) {
            if (currentEffectGroup != null && currentEffectGroup.getId() == eggEffectGroup.getId()) {
                return;
            }
            clearPreviousEffectDisplayer(container);
        }
        // Floating-GIF groups stop here, after any running particle effect has been cancelled, and
        // start no particles.
        if ("1".equals(eggEffectGroup.type)) {
            return;
        }
        mCurrentEggsGroup = eggEffectGroup;
        isCleared = false;
        // Picks 1 to 3 big eggs, one per ten-batch window: slot i gets (1..10 + 10i) × 20, for
        // example i=0 gives 20..200 and i=1 gives 220..400.
        totalBiggerNum = mRandom.nextInt(3) + 1;
        for (int i = 0; i < totalBiggerNum; i++) {
            biggerNumber[i] = (mRandom.nextInt(10) + 1 + i * 10) * eggDensity;
        }
        mCurrentArgs = args;
        mStartTime = System.currentTimeMillis();
        // Order matters: the lists must be filled from mCurrentEggsGroup before the one-shot and
        // first cycling eggs are appended.
        prepareNextEffectDisplayer();
        appendOnceEggs(container);
        appendCycleEggs(container, mCurrentEggsGroup.getEffectGap());
        container.invalidate();
    }

    /**
     * Downloads the first effect's resource by cloud id; only a finished download leads to a GIF
     * being shown, while errors are only logged.
     */
    private void handlerFloatEgg(final Context context, final FrameLayout winLayout, final EggEffectGroup eggEffectGroup) {
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(eggEffectGroup.getEggEffectByIndex(0).resourceId);
        multimediaFileService.downLoad(fileReq, new APFileDownCallback() {

            @Override
            public void onDownloadStart(APMultimediaTaskModel taskModel) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "onDownloadStart");
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp fileDownloadRsp) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "floatEgg download."+fileDownloadRsp);
                addFloatEggToWin(fileDownloadRsp, context, winLayout, eggEffectGroup);
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp fileDownloadRsp) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "onDownloadError:" + fileDownloadRsp);
            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int index, long currSize, long totalSize) {
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long currSize, long totalSize) {
            }
        }, "beehive_egg");
    }

    /**
     * 在窗口添加悬浮的egg
     * 
     * @param fileDownloadRsp
     * @param context
     * @param winLayout
     * @param eggEffectGroup
     */
    private void addFloatEggToWin(final APFileDownloadRsp fileDownloadRsp, final Context context, final FrameLayout winLayout, final EggEffectGroup eggEffectGroup) {
        // The view is built on the download callback's thread, but it is attached later inside a
        // posted runnable.
        final APMGifView gifView = new APMGifView(context);

        // 定时要移除
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gifView != null && winLayout != null) {
                    winLayout.removeView(gifView);
                }
            }
        }, 4000);
        // A click removes the GIF, opens the group's url and reports a click with keyword and name
        // when the data model exists.
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifView != null && winLayout != null) {
                    winLayout.removeView(gifView);
                }
                JumpUtil.processSchema(eggEffectGroup.url);

                Map<String, String> params = new HashMap<String, String>();
                if (eggEffectGroup.eggDataModel != null) {
                    params.put("keyword", eggEffectGroup.eggDataModel.keyword);
                    params.put("name", eggEffectGroup.eggDataModel.eggName);
                }
                SpmTracker.click(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get(), "a21.b2135.c8605.d15304", "SocialChat", params);
            }
        });
        floatGifView = gifView;

        // Attaches a 114 dp square GIF centred at the top with a 78 dp margin, and plays it only
        // when the response carries a save path.
        mUIHandler.post(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DensityUtil.dip2px(context, 114), DensityUtil.dip2px(context, 114));
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                params.topMargin = DensityUtil.dip2px(context, 78);
                winLayout.addView(gifView, params);

                if (fileDownloadRsp != null && fileDownloadRsp.getFileReq() != null) {
                    String path = fileDownloadRsp.getFileReq().getSavePath();
                    gifView.init(path);
                    gifView.startAnimation();
                }
            }
        });
    }

    /**
     * Variant that takes the group directly instead of mapping the argument, and skips the
     * floating-GIF handling and the big-egg frame setup.
     */
    public void fireEggs(ViewGroup container, EggEffectGroup eggEffectGroup, T args) {
        if (container == null || eggEffectGroup == null) {
            return;
        }
        if (isInPlayingMode() && args.equals(mCurrentArgs)) {
            return;
        }
        EggEffectGroup currentEffectGroup = mCurrentEggsGroup;
        if (isInPlayingMode()) {
            if (currentEffectGroup != null && currentEffectGroup.getId() == eggEffectGroup.getId()) {
                return;
            }
            clearPreviousEffectDisplayer(container);
        }
        mCurrentEggsGroup = eggEffectGroup;
        isCleared = false;
        mCurrentArgs = args;
        mStartTime = System.currentTimeMillis();
        prepareNextEffectDisplayer();
        appendOnceEggs(container);
        appendCycleEggs(container, mCurrentEggsGroup.getEffectGap());
        container.invalidate();
    }

    /**
     * Stops every live animation, reports a cancel for the old group and then clears all state;
     * isCleared also aborts any drawEggs loop in progress.
     */
    public void clearPreviousEffectDisplayer(ViewGroup container) {
        isCleared = true;
        if (animateList != null && !animateList.isEmpty()) {
            for (AnimateDrawable animateDrawable : animateList) {
                animateDrawable.stopAnimationNow();
            }
        }
        if (mEffectDisplayerListener != null) {
            mEffectDisplayerListener.onCancelEffectDisplay(mCurrentEggsGroup);
        }
        reset();
    }

    /**
     * Clears all per-effect state; it runs both when the last animation ends and on cancel.
     */
    private void reset() {
        isInPlayingMode = false;
        mAnimationCount = 0;
        drawableCount = 0;
        animateList.clear();
        recycleDrawables.clear();
        cycleEggEffects.clear();
        onceEggEffects.clear();
    }

    protected boolean isContinue() {
        return !isCleared;
    }

    /**
     * Splits the group's non-null effects by isCycle; it appends to the lists, so they must be
     * empty first, as reset leaves them.
     */
    public void prepareNextEffectDisplayer() {
        for (int i = 0; i < mCurrentEggsGroup.getEffectsCount(); i++) {
            EggEffect eggEffect = mCurrentEggsGroup.getEggEffectByIndex(i);
            if (eggEffect != null) {
                // 如果是循环渲染的Egg
                if (eggEffect.isCycle()) {
                    // 等待被循环利用
                    cycleEggEffects.add(eggEffect);
                } else {// 如果是一次渲染的Egg
                    onceEggEffects.add(eggEffect);
                }
            }
        }
    }

    private void appendOnceEggs(ViewGroup container) {
        Resources res = container.getResources();
        int size = onceEggEffects.size();
        for (int i = 0; i < size; i++) {
            EggEffect eggEffect = onceEggEffects.get(i);
            handleEggEffect(res, eggEffect);
        }
    }

    /**
     * cycleCount is the group's effect gap, i.e. how many eggs one batch adds; an empty cycling
     * list adds nothing.
     */
    private void appendCycleEggs(ViewGroup container, final int cycleCount) {
        Resources res = container.getResources();
        final int size = cycleEggEffects.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < cycleCount; i++) {
            int position = mRandom.nextInt(size);
            handleEggEffect(res, cycleEggEffects.get(position));
        }
        // Re-arms the big-egg check, so each batch can enlarge at most one egg.
        firstBig = true;
    }

    /**
     * 如果资源尚在磁盘中，不在内存：Drawable.createFromPath 如果在内存：Drawable d =
     * recycleDrawables.get(path);
     * 
     * @param res
     * @param eggEffect
     */
    private void handleEggEffect(Resources res, final EggEffect eggEffect) {
        // Only cycling eggs are looked up in the cache; one-shot eggs always build a new drawable.
        final String path = eggEffect.getResourcePath();
        final boolean isCycle = eggEffect.isCycle();
        Drawable drawable = null;
        Drawable drawable3 = null;
        if (isCycle) {
            drawable = recycleDrawables.get(path);
        }
        // Size factor is the screen density, raised to 5 when the screen is taller than 2000 px;
        // for example density 3 at 2340 px gives 5, so normal eggs are 125 px square.
        float scale = res.getDisplayMetrics().density;
        int w = res.getDisplayMetrics().heightPixels;
        if (w > 2000 && scale < 5) {
            scale = 5f;
        }
        if (drawable == null) {
            // Only Image eggs get a drawable, taken from the preloaded bitmap or else decoded from
            // the path; other types, or a failed decode, add no egg.
            if (eggEffect.getEggType() == EggType.Image) {
                if(eggEffect.getResourceBitmap() != null){
                    drawable = new BitmapDrawable(eggEffect.getResourceBitmap());
                }else{
                    drawable = Drawable.createFromPath(path);
                }
            }
            if (drawable == null) {
                return;
            }
            drawable.setBounds(0, 0, (int) (25.0F * scale), (int) (25.0F * scale));
            if (eggEffect.isCycle()) {
                recycleDrawables.put(path, drawable);
            }
        }
        // Because batches run on multiples of eggDensity, a frame count such as 140 matching
        // biggerNumber[0] makes the first egg of that batch big.
        if ((drawableCount == biggerNumber[0] || drawableCount == biggerNumber[1] || drawableCount == biggerNumber[2])
                && firstBig) {
            if(eggEffect.getResourceBitmap() != null){
                drawable3 = new BitmapDrawable(eggEffect.getResourceBitmap());
            }else{
                drawable3 = Drawable.createFromPath(path);
            }
            // The big egg for slot 0 is always 42 × scale; for the other slots it is 42 or 32 ×
            // scale, chosen at random.
            int height = (int) (drawableCount == biggerNumber[0] ? 42.0F * scale : (mRandom.nextBoolean() ? 42.0F : 32.0F) * scale);
            if (drawable3 == null) {
                return;
            }
            drawable3.setBounds(0, 0, height, height);
            isBigger = true;
            firstBig = false;
        }
        // The animation gets the normal drawable's intrinsic size, not the bounds set above, even
        // when the big drawable is shown.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Animation anim = null;
        try {
            if (getAnimationCreator() != null) {
                anim = getAnimationCreator().getEggEffectAnimation(width, height, eggEffect);
            }
            if (anim != null) { // 构造anim的时候已经有判断，也就是说如果eggEffect是null，anim就是null
                // Effects with follow-ups get a chaining listener that launches the follow-ups
                // when this one ends; others report straight to the shared counter.
                if (eggEffect.getNextEggEffects() != null && !eggEffect.getNextEggEffects().isEmpty()) {
                    anim.setAnimationListener(getAnimationListener(res, eggEffect.getNextEggEffects()));
                } else {
                    anim.setAnimationListener(mAnimationListener);
                }
                // isBigger is consumed here, so only the egg that set it is drawn large.
                Drawable d = null;
                if (isBigger) {
                    d = drawable3;
                    isBigger = false;
                } else {
                    d = drawable;
                }
                AnimateDrawable animateDrawable = new AnimateDrawable(d, anim);
                animateList.add(animateDrawable);
                animateDrawable.startAnimationNow();
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(EggMgr.TAG, t);
        }
    }

    /**
     * 当动画结束的时候，就去启动下一个动画
     * 
     * @param res
     * @param nextEggEffects
     * @return
     */
    private Animation.AnimationListener getAnimationListener(final Resources res, final ArrayList<EggEffect> nextEggEffects) {
        // Wraps the shared listener so chained animations still count toward the start and finish
        // events.
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mAnimationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Follow-up eggs are added before this animation's count is dropped.
                for (EggEffect eggEffect : nextEggEffects) {
                    handleEggEffect(res, eggEffect);
                }
                mAnimationListener.onAnimationEnd(animation);
            }
        };
    }

    @Override
    public void setEffectDisplayerListener(EffectDisplayerListener eggEffectDisplayerListener) {
        mEffectDisplayerListener = eggEffectDisplayerListener;
    }

    public EffectDisplayerListener getEffectDisplayerListener() {
        return mEffectDisplayerListener;
    }

    /**
     * Maps an argument to the group to play; null means nothing is fired.
     */
    protected abstract EggEffectGroup getEggEffectGroupByArgs(T args);

    protected boolean isEnableAlpha(){
        return true;
    }

    public boolean isInPlayingMode() {
        return isInPlayingMode;
    }

}
