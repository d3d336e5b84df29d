/*
 * Draws a row of vertical bars whose heights follow the magnitudes in an FFT byte array, scaled by
 * a separately set voice volume. updateFFT turns the raw bytes into one value per bar, multiplies
 * it by getWaveEffectPercent and feeds it into a SpectrumItem. Each SpectrumItem's Scroller
 * animates that value back down to zero. onDraw samples each item's progress, draws the bars in a
 * start-to-stop colour gradient and keeps invalidating until every Scroller has finished.
 * setSpectrumNum rebuilds everything through reset, so the byte array, colour array and item list
 * are sized to the same bar count.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveView extends View {

    public static final int MAX_VOICE_VOLUME = 100;
    public static final int MIN_VOICE_VOLUME = 0;

    private final String TAG = "AudioWaveView";
    /**
     * Height drawn for a bar whose progress is exactly 0, so idle bars still show as short marks.
     */
    private final int MIN_SPECTRUM_HEIGHT = 5;//单位：像素

    private int[] mSpectrumColors;
    private byte[] mFFTBytes;
    public final int DEFUALT_SPECTRUM_NUM = 21;
    private int mSpectrumNum = DEFUALT_SPECTRUM_NUM;
    private List<SpectrumItem> mSpectrumItemArray = new ArrayList<SpectrumItem>();
    private Paint mForePaint = new Paint();
    private boolean mMirrorEnable = false;
    private int mStartColor = Color.argb(255, 32, 128, 251);
    private int mStopColor = Color.argb(255, 32, 128, 251);
    private int mVoiceVolume;

    /**
     * One bar's animated value. Each update jumps to the new value and then decays to 0 over
     * mDuration along an accelerating curve, so a bar falls faster the longer it has been falling.
     */
    public static class SpectrumItem {
        public static final float MAX_VALUE = 100;
        public static final int DEFAULT_DURATION = 500;//ms

        private int mDuration = DEFAULT_DURATION;
        private float mCurrentValue;
        private Scroller mScroller;

        public SpectrumItem(Context context) {
            mScroller = new Scroller(context, new AccelerateInterpolator());
        }

        /**
         * 更新当前频谱值
         *
         * @param value 频谱值（小于等于100）
         */
        public void updateValue(float value) {
            if (value < 0 || value > MAX_VALUE) {
                return;
            }
            mCurrentValue = value;
            startAnim();
        }

        private void startAnim() {
            mScroller.abortAnimation();
            // Scroller works in ints, so values below 1 start at 0 and the bar shows only the
            // minimum height.
            int from = (int) mCurrentValue;
            int to = 0;
            mScroller.startScroll(from, 0, to - from, 0, mDuration);
        }

        public float getCurrentValue() {
            return mCurrentValue;
        }

        /**
         * 频谱值对应绘制的频谱高度，由于动画因素，动画执行的每一帧高度都有所不同
         *
         * @return 绘制的频谱高度
         */
        public float getProgress() {
            // computeScrollOffset advances the Scroller to the current time, and currX runs from
            // the start value (0-100) down to 0. Dividing by 100 gives a fraction of the view
            // height, and 0 is returned once the Scroller has finished.
            if (mScroller.computeScrollOffset()) {
                return mScroller.getCurrX() / 100f;
            }
            return 0;
        }

        public void setProgress(float progress) {
            // Expects a fraction in 0-1. Values above 1 pass this check but are dropped by
            // updateValue, since for example 1.5 becomes 150.
            if (progress < 0 || progress > MAX_VALUE) {
                return;
            }
            updateValue(progress * 100);
        }

        public void release() {
            mScroller.abortAnimation();
            // The item cannot be used after this; reset calls it only on items it is about to
            // discard.
            mScroller = null;
        }

        public boolean isFinished() {
            return mScroller.isFinished();
        }
    }

    public AudioWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        reset();
        mForePaint.setStrokeWidth(20);
        mForePaint.setAntiAlias(true);
        mForePaint.setStrokeCap(Paint.Cap.ROUND);
        mForePaint.setStrokeJoin(Paint.Join.ROUND);
        mForePaint.setColor(Color.argb(255, 32, 128, 251));
    }

    public boolean isMirrorEnable() {
        return mMirrorEnable;
    }

    public AudioWaveView setMirrorEnable(boolean mirrorEnable) {
        mMirrorEnable = mirrorEnable;
        return this;
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
        buildColor();
    }

    public void setStopColor(int stopColor) {
        mStopColor = stopColor;
        buildColor();
    }

    public void setStrokeWidth(float width) {
        mForePaint.setStrokeWidth(width);
    }

    public void setSpectrumNum(int spectrumNum) {
        if (spectrumNum < 1 || spectrumNum > 100) {
            return;
        }
        mSpectrumNum = spectrumNum;
        reset();
    }

    private void reset() {
        // Fresh zeroed arrays are sized to the current bar count. The old SpectrumItems have their
        // animations aborted before replacements are created.
        mFFTBytes = new byte[mSpectrumNum];
        mSpectrumColors = new int[mSpectrumNum];

        buildColor();

        //release spectrum array
        for (SpectrumItem spectrum : mSpectrumItemArray) {
            spectrum.release();
        }
        mSpectrumItemArray.clear();

        for (int i = 0; i < mSpectrumNum; i++) {
            mSpectrumItemArray.add(new SpectrumItem(getContext()));
        }
    }

    private void buildColor() {
        int startRed = Color.red(mStartColor);
        int startGreen = Color.green(mStartColor);
        int startBlue = Color.blue(mStartColor);
        int stopRed = Color.red(mStopColor);
        int stopGreen = Color.green(mStopColor);
        int stopBlue = Color.blue(mStopColor);
        // Per-bar colour step. For example, red going from 0 to 200 across 21 bars gives 10 per
        // bar, so bar 20 gets red 200.
        float redDiff = (stopRed - startRed) * 1f / (mSpectrumNum - 1);
        float greenDiff = (stopGreen - startGreen) * 1f / (mSpectrumNum - 1);
        float blueDiff = (stopBlue - startBlue) * 1f / (mSpectrumNum - 1);

        // build color array
        for (int i = 0; i < mSpectrumNum; i++) {
            mSpectrumColors[i] = Color.argb(255, (int) (startRed + i * redDiff), (int) (startGreen + i * greenDiff), (int) (startBlue + i * blueDiff));
        }
    }

    /**
     * 设置音量0-100
     *
     * @param volume 音量
     */
    public void setVoiceVolume(int volume) throws Exception {
        if (volume < MIN_VOICE_VOLUME || volume > MAX_VOICE_VOLUME) {
            throw new Exception("音量值错误");
        }
        mVoiceVolume = volume;
    }

    /**
     * 获取音量0-100
     *
     * @return 当前音量
     */
    public int getVoiceVolume() {
        return mVoiceVolume;
    }

    /**
     * 根据音量值计算波形效果百分比：0-1
     *
     * @return 波形效果百分比
     */
    public float getWaveEffectPercent() {
        float min = 1f;// 最小值自定义
        float max = 50f;// 最大值自定义
        // Volume 0-100 maps to 0-50, and 1 - 1/(1 + current) rises quickly and then flattens.
        // Volume 0 gives 0, volume 20 gives about 0.909 and volume 100 gives about 0.980.
        float current = getVoiceVolume() * max / 100;
        float decrease = 1f / (min + current);
        return (float) Math.min(1 - decrease, 1.0);
    }

    public void updateFFT(byte[] mFFT) {
        byte[] model = new byte[mSpectrumNum];
        if (mMirrorEnable) {
            int halfIndex = mSpectrumNum / 2;
            // Index 1 supplies the first bar on its own. Each later pair (2i, 2i+1) is taken as
            // two components whose hypot is the magnitude. Every value is capped at 127 to fit a
            // signed byte, so an abs of -128 also becomes 127.
            model[halfIndex] = (byte) Math.min(Math.abs(mFFT[1]), Byte.MAX_VALUE);

            // Mirror mode puts the first value in the centre bar and copies each later magnitude
            // to both sides. With 21 bars, halfIndex is 10 and i = 1..10 fills bars 9..0 and
            // 11..20. With an even count such as 20, the left side gets bars 0..9 but the right
            // side only 11..19.
            for (int i = 1, l = Math.min(halfIndex, mFFT.length / 2 - 1); i <= l; i++) {
                int idx = 2 * i;
                model[halfIndex - i] = (byte) Math.min(Math.hypot(mFFT[idx], mFFT[idx + 1]), Byte.MAX_VALUE);
                if (halfIndex + i < mSpectrumNum) {
                    model[halfIndex + i] = model[halfIndex - i];
                }
            }
        } else {
            model[0] = (byte) Math.min(Math.abs(mFFT[1]), Byte.MAX_VALUE);

            // Without mirroring, bars fill left to right, and bars beyond the number of usable
            // pairs in mFFT keep 0.
            for (int i = 1, l = Math.min(mSpectrumNum, mFFT.length / 2 - 1); i < l; i++) {
                int idx = 2 * i;
                model[i] = (byte) Math.min(Math.hypot(mFFT[idx], mFFT[idx + 1]), Byte.MAX_VALUE);
            }
        }

        mFFTBytes = model;

        float waveEffectPercent = getWaveEffectPercent();
        for (int i = 0; i < mSpectrumNum; i++) {
            // Bytes are at most 127, so progress tops out near half the view height: 127 * 0.980 /
            // 255 is about 0.49.
            mSpectrumItemArray.get(i).setProgress(mFFTBytes[i] * waveEffectPercent / 255);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "onDraw start");
        if (mFFTBytes == null) {
            return;
        }

        final float widthF = getWidth();
        final float heightF = getHeight();
        Log.i(TAG, "width = " + widthF + ", height == " + heightF);
        if (Float.compare(widthF, 0) == 0 || Float.compare(heightF, 0) == 0) {
            return;
        }

        boolean isFinished = true;
        final float widthPerSpectrum = widthF / mSpectrumNum;
        float halfWidthPerSpectrum = widthPerSpectrum / 2;
        Log.i(TAG, "widthPerSpectrum = " + widthPerSpectrum);
        for (int i = 0; i < mSpectrumNum; i++) {
            SpectrumItem spectrum = mSpectrumItemArray.get(i);
            if (i == 0) {
                Log.i(TAG, "progress1 = " + spectrum.getProgress() + ", setvalue = " + spectrum.getCurrentValue());
            }
            isFinished = isFinished && spectrum.isFinished();
            float progress = spectrum.getProgress();
            // Nonzero progress becomes whole pixels of the view height. The bar is centred
            // vertically by starting it at (height - barHeight) / 2.
            float spectrumHeight = (Float.compare(progress, 0) == 0 ? MIN_SPECTRUM_HEIGHT : (int) (progress * heightF));
            float spectrumStartY = (int) ((heightF - spectrumHeight) / 2);

            mForePaint.setColor(mSpectrumColors[i]);
            // Each bar sits in the middle of an equal slot. For example, a 420 px wide view with
            // 21 bars gives 20 px slots and bars at x = 10, 30, 50 and so on.
            float startX = widthPerSpectrum * i + halfWidthPerSpectrum;
            float startY = spectrumHeight + spectrumStartY;
            float stopX = startX;
            float stopY = spectrumStartY;
            canvas.drawLine(startX, startY, stopX, stopY, mForePaint);
        }
        Log.i(TAG, "isFinished = " + isFinished);
        // Requesting another frame is what drives the decay animation. Once all Scrollers report
        // finished, drawing stops until the next updateFFT.
        if (!isFinished) {
            invalidate();
        }
    }
}
