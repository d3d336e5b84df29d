/*
 * Draws a circular progress ring: a filled inner disc, an outline track, optional divider circles,
 * a progress arc with optional sweep-gradient shading, a small indicator circle at the arc's
 * moving tip, and centered text. Progress enters through setCurrentProgress, which the
 * ObjectAnimator also calls through the "currentProgress" property. It then goes to the inner
 * ProgressSweep, which turns it into canvas angles that onDraw and drawCircle read. Attribute
 * values are read once at construction and copied into Paints, and setMax must run before any
 * progress is set because the sweep divides by mMax. In reverse mode the arc shows max minus
 * progress and ends at 12 o'clock, and over-time mode chains an endless full-ring loop after the
 * running animation ends.
 */
package com.milavan.sdk.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.milavan.sdk.multi.operate.R;

public class TimeProgressView extends View implements Animator.AnimatorListener
{
    private int mIndicatorStrokeColor;

    private float mIndicatorStrokeWidth;

    private Paint mCircleIndicatorPaint;

    private Context mContext;

    /**
     * Holds progress after the reverse-mode shift and the modulo by mMax, so it can differ from
     * what was passed to setCurrentProgress; only ProgressSweep writes it.
     */
    private float currentProgress = 0;

    /**
     * Set only in onMeasure and used as the gradient center and text position, while the ring
     * rects use getWidth and getHeight.
     */
    private int mHeight, mWidth;
    private String mTextInfo;

    /**
     * Stays 0 until setMax gets a positive value; every angle is progress divided by this.
     */
    private float mMax;


    private Paint mTextPaint;

    private Paint mProgressArcPaint;

    private int mProgressArcColor;

    private int mProgressArcColorLinearStart;

    private int mProgressArcColorLinearEnd;

    private float mProgressArcWidth;

    private float mCircleDividerWidth;

    private int mCircleDividerColor;

    private int mCircleFillColor;

    private Paint mCircleDividerPaint;

    private Paint mCircleFillPaint;




    /**
     * All three rects are rebuilt from the view size on every draw by calculateDrawRectF.
     */
    private RectF mFillCircleRectF = new RectF(0, 0, 0, 0);
    private RectF mProgressArcRectF = new RectF(0, 0, 0, 0);
    private RectF mOutDividerRectF = new RectF(0, 0, 0, 0);

    /**
     * Kept so a new animation, a cancel or over-time mode can act on the one currently held.
     */
    private ObjectAnimator objectAnimator;
    private ProgressSweep mProgressSweep;

    /**
     * The draw flags are read in onDraw, and their setters don't invalidate, so a change shows on
     * the next redraw.
     */
    private boolean isDrawDivider = true;
    private boolean isDrawProgressArc = true;
    private boolean isDrawProgressKeepMax = false;
    private boolean isDrawIndicator = true;

    private boolean isDrawProgressShadeEffect = true;

    /**
     * Read by setCurrentProgress, the gradient and the indicator position; setReverseMode also
     * switches the solid arc color.
     */
    private boolean isReverseSweep = false;

    private boolean isOverTimeMode = false;

    /**
     * Reverse-mode colors, used in place of the normal arc color and gradient ends.
     */
    private int mProgressArcReverseColor;

    private int mProgressArcReverseColorLinearStart;

    private int mProgressArcReverseColorLinearEnd;

    private int mOutCircleArcFillColor;
    private Paint mOutCircleArcFillPaint;



    public TimeProgressView(Context context)
    {
        // With null attrs no attribute is read, so max is 100 and progress 0 while all colors and
        // stroke widths stay 0.
        this(context, null);
    }

    public TimeProgressView(Context context, AttributeSet attrs)
    {
        // The theme attribute is the default style; CNDefaultTimeProgressStyle, passed in
        // loadStyledAttributes, fills any value that neither the XML nor the theme sets.
        this(context, attrs, R.attr.CNCustomizeTimeProgressStyle);
    }

    public TimeProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadStyledAttributes(attrs, defStyleAttr);
    }


    /**
     * Attributes are only read when attrs is non-null; built from code with the one-argument
     * constructor, max, progress and paints are set up with defaults instead.
     */
    private void loadStyledAttributes(AttributeSet attrs, int defStyleAttr)
    {


        if (attrs != null)
        {
            final TypedArray attributes = mContext.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.CNTimeProgressView, defStyleAttr,
                            R.style.CNDefaultTimeProgressStyle);

            mProgressArcWidth = attributes.getDimension(R.styleable.CNTimeProgressView_progress_arc_width, 0);
            mCircleDividerWidth = attributes.getDimension(R.styleable.CNTimeProgressView_divider_width, 0);

            mProgressArcColor = attributes.getColor(R.styleable.CNTimeProgressView_progress_color, 0);
            mProgressArcReverseColor = attributes.getColor(R.styleable.CNTimeProgressView_progress_color_reverse, 0);

            mProgressArcColorLinearStart = attributes.getColor(R.styleable.CNTimeProgressView_progress_color_liner_start, 0);
            mProgressArcColorLinearEnd = attributes.getColor(R.styleable.CNTimeProgressView_progress_color_liner_end, 0);

            mProgressArcReverseColorLinearStart = attributes.getColor(R.styleable.CNTimeProgressView_progress_color_liner_start_reverse, 0);
            mProgressArcReverseColorLinearEnd = attributes.getColor(R.styleable.CNTimeProgressView_progress_color_liner_end_reverse, 0);

            mCircleDividerColor = attributes.getColor(R.styleable.CNTimeProgressView_divider_color, 0);
            mCircleFillColor = attributes.getColor(R.styleable.CNTimeProgressView_fill_circle_color, 0);
            mOutCircleArcFillColor = attributes.getColor(R.styleable.CNTimeProgressView_fill_out_circle_color, 0);

            mIndicatorStrokeWidth = attributes.getDimension(R.styleable.CNTimeProgressView_indicator_stroke_width, 0);
            mIndicatorStrokeColor = attributes.getColor(R.styleable.CNTimeProgressView_indicator_color, Color.WHITE);

            int max = attributes.getInt(R.styleable.CNTimeProgressView_arc_progress_max, 100);
            // Must come before setCurrentProgress, since the ProgressSweep built there takes the
            // modulo of and divides by mMax; a value of 0 or below leaves mMax unchanged.
            setMax(max);

            int progress = attributes.getInt(R.styleable.CNTimeProgressView_arc_progress, 0);
            setCurrentProgress(progress);

            // Recycled after all reads; initializePainters works from the copied fields, not the
            // TypedArray.
            attributes.recycle();

            initializePainters();
        }
        else
        {
            setMax(100);
            setCurrentProgress(0);
            initializePainters();
        }

    }

    private void initializePainters()
    {
        mProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This solid color shows only when the shade effect is off, because onDraw otherwise sets
        // a gradient shader that replaces it.
        mProgressArcPaint.setColor(isReverseSweep ? mProgressArcReverseColor : mProgressArcColor);
        mProgressArcPaint.setAntiAlias(true);
        // Round caps extend each end of the arc by half the stroke width past the start and sweep
        // angles.
        mProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressArcPaint.setStrokeWidth(mProgressArcWidth);
        mProgressArcPaint.setStyle(Paint.Style.STROKE);


        mCircleDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleDividerPaint.setColor(mCircleDividerColor);
        mCircleDividerPaint.setAntiAlias(true);
        mCircleDividerPaint.setStrokeWidth(mCircleDividerWidth);
        mCircleDividerPaint.setStyle(Paint.Style.STROKE);


        mCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleFillPaint.setColor(mCircleFillColor);
        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setStyle(Paint.Style.FILL);

        mOutCircleArcFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutCircleArcFillPaint.setColor(mOutCircleArcFillColor);
        // Same width as the progress arc and drawn on the same rect, so it forms the track that
        // the progress arc covers.
        mOutCircleArcFillPaint.setStrokeWidth(mProgressArcWidth);
        mOutCircleArcFillPaint.setStyle(Paint.Style.STROKE);

        // Text style is fixed here rather than taken from attributes.
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(10f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 设置居中对齐
        mTextPaint.setTextSize(40f);// 设置字体大小
        mTextPaint.setColor(Color.BLACK);

        mCircleIndicatorPaint = new Paint();
        mCircleIndicatorPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mCircleIndicatorPaint.setStyle(Paint.Style.STROKE);
        mCircleIndicatorPaint.setColor(mIndicatorStrokeColor);

    }


    @Override
    protected void onDraw(Canvas canvas)
    {

        // Drawing order matters: the fill disc, track, dividers, progress arc, indicator and text
        // each paint over the ones before.
        super.onDraw(canvas);

        // Recomputed every frame from the current size and padding, so size changes need no extra
        // handling.
        calculateDrawRectF();

        // The gradient depends on the current sweep, so it is rebuilt on each draw; with the
        // effect off the shader is cleared so the solid arc color shows.
        if (isDrawProgressShadeEffect)
        {
            drawProgressShade();
        }
        else
        {
            mProgressArcPaint.setShader(null);
        }

        //draw the fill circle part
        canvas.drawArc(mFillCircleRectF, 0f, 360f, true, mCircleFillPaint);

        //draw the outline circle part
        canvas.drawArc(mProgressArcRectF, 0f, 360f, false, mOutCircleArcFillPaint);

        //draw the divider circles
        if (isDrawDivider)
        {
            // One divider marks the outer edge and the other the edge of the fill disc; both are
            // full circles starting at the tip of the reached arc.
            canvas.drawArc(mOutDividerRectF, mProgressSweep.outlineStart, 360, false, mCircleDividerPaint);
            canvas.drawArc(mFillCircleRectF, mProgressSweep.outlineStart, 360, false, mCircleDividerPaint);
        }

        //draw the progress part
        if (isDrawProgressArc)
            if (isDrawProgressKeepMax)
                canvas.drawArc(mProgressArcRectF, mProgressSweep.reachedStart, 360, false, mProgressArcPaint);
            else
                canvas.drawArc(mProgressArcRectF, mProgressSweep.reachedStart, mProgressSweep.reachedSweep, false, mProgressArcPaint);


        //draw the indicator circle part
        if (isDrawIndicator)
            drawCircle(canvas);


        //draw the text/time part
        if (!TextUtils.isEmpty(mTextInfo))
            canvas.drawText(mTextInfo, mWidth / 2, mHeight / 2, mTextPaint);

    }


    /**
     * Builds a sweep gradient whose middle stop sits at the far end of the reached arc, so the
     * color runs from one end color to the other along the arc and back over the rest.
     * SweepGradient measures from 3 o'clock, so the -90 degree rotation moves position 0 to 12
     * o'clock, where a forward arc starts. For example, a forward sweep of 90 gives stops {0,
     * 0.25, 1}.
     */
    private void drawProgressShade()
    {

        SweepGradient sweepGradient;


        if (isReverseSweep)
        {
            int[] gradients_reverse = {mProgressArcReverseColorLinearEnd, mProgressArcReverseColorLinearStart,
                    mProgressArcReverseColorLinearEnd};
            // In reverse mode the arc ends at 12 o'clock, so its start lies at 1 minus the sweep
            // fraction: a sweep of 90 puts the middle stop at 0.75.
            float value = 1 - mProgressSweep.reachedSweep / 360;
            // The middle stop is clamped to 0.02..0.98 so it never meets the 0 or 1 stop; a full
            // 360 sweep here gives 0, which becomes 0.02.
            if (value > 0.98) value = 0.98f;

            float[] positions_reverse = {0, value < 0.02 ? 0.02f : value, 1};

            sweepGradient = new SweepGradient(mWidth / 2, mHeight / 2,
                    gradients_reverse, positions_reverse);
        }
        else
        {
            int[] gradients = {mProgressArcColorLinearStart, mProgressArcColorLinearEnd,
                    mProgressArcColorLinearStart};

            float value = mProgressSweep.reachedSweep / 360;
            if (value > 0.98) value = 0.98f;

            float[] positions = {0, value < 0.02 ? 0.02f : value, 1};

            sweepGradient = new SweepGradient(mWidth / 2, mHeight / 2,
                    gradients, positions);
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(-90f, mWidth / 2, mHeight / 2);
        sweepGradient.setLocalMatrix(matrix);
        mProgressArcPaint.setShader(sweepGradient);

    }


    /**
     * A null or empty string hides the text, since onDraw skips drawing it.
     */
    public void setTextInfo(String stringTextInfo)
    {

        mTextInfo = stringTextInfo;
        invalidate();

    }

    /**
     * Width takes the spec size for EXACTLY and AT_MOST and is 0 when unspecified. Height takes it
     * only for EXACTLY, so a wrap_content height measures as 0 and the view needs an exact height
     * to show.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //Get mWidth and mHeight from the measure specs
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
        {
            mWidth = widthSize;
        }
        else
        {
            mWidth = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
        {

            mHeight = 0;
        }
        else
        {
            mHeight = heightSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * For example, with arc width 20 and divider width 4, the fill disc is inset 20, the arc path
     * 12 and the outer divider path 2. Strokes are centered on the path, so the divider covers
     * insets 0 to 4 and the arc covers 2 to 22.
     */
    private void calculateDrawRectF()
    {
        mFillCircleRectF = getArcRect(mProgressArcWidth);
        mProgressArcRectF = getArcRect((mProgressArcWidth + mCircleDividerWidth) / 2f);
        mOutDividerRectF = getArcRect(mCircleDividerWidth / 2f);
    }

    /**
     * Insets the content area by ringWidth on every side, then fits a square of the smaller side.
     * The center is the center of the inset area, and the square is built around it.
     * Example: a 200 x 200 view with no padding and ringWidth 10 gives an inset of 180 x 180,
     * center 100, radius 90, so the result is (10, 10, 190, 190).
     */
    private RectF getArcRect(float ringWidth)
    {
        RectF rectF = new RectF();

        rectF.left = getPaddingLeft() + ringWidth;
        rectF.top = getPaddingTop() + ringWidth;
        rectF.right = getWidth() - getPaddingRight() - ringWidth;
        rectF.bottom = getHeight() - getPaddingBottom() - ringWidth;

        //Make the layout square in case it is not
        float rectFWidth = rectF.right - rectF.left;
        float rectFHeight = rectF.bottom - rectF.top;
        float smallestSide = Math.min(rectFWidth, rectFHeight);
        float radius = smallestSide / 2;
        float cxarc = rectF.left + rectFWidth / 2;
        float cyarc = rectF.top + rectFHeight / 2;
        rectF = new RectF(cxarc - radius, cyarc - radius, cxarc + radius,
                cyarc + radius);

        return rectF;
    }


    /**
     * Rounds half away from zero: at density 1.5, 3 dip gives 4.5 + 0.5 = 5 px and -3 gives -5.
     */
    private int dipToPx(int dip)
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + ((dip >= 0 ? 1 : -1) * 0.5f));
    }


    /**
     * Values of 0 or below are ignored. The stored angles are not recomputed, so the ring reflects
     * a new max only after the next setCurrentProgress.
     */
    public void setMax(int max)
    {
        if (max > 0)
        {
            this.mMax = max;
            invalidate();
        }
    }


    public float getMax()
    {
        return mMax;
    }

    /**
     * The progress of the animating circle.
     */
    public float getCurrentProgress()
    {
        return currentProgress;
    }

    /**
     * Set the progress to a specific value,
     * the bar will set instantly to that progress
     *
     * @param progress the progress between 0 and max
     */
    public void setCurrentProgress(float progress)
    {
        // Reverse mode shifts progress down by max so the arc shows what remains: with max 100,
        // progress 30 becomes -70, a 252-degree arc ending at 12 o'clock.
        if (isReverseSweep)
            progress -= mMax;
        // The first call, which the constructor always makes, creates the sweep object; later
        // calls reuse it.
        if (mProgressSweep == null)
            mProgressSweep = new ProgressSweep(progress);
        else
        {
            mProgressSweep.enforceBounds(progress);
            mProgressSweep.updateAngles();
        }
        invalidate();
    }

    /**
     * animate the progress of this circle/
     *
     * @param startProgress    the progress that this animation should start from
     * @param endProgress      progress that this animation should end at
     * @param animationTime    the length of the animation
     * @param numOfInterpolate the repeat count of the animation
     */
    public void animateProgress(float startProgress, float endProgress, int animationTime, int numOfInterpolate)
    {
        // A negative duration returns without touching the current animation.
        if (animationTime < 0)
        {
            return;
        }

        if (objectAnimator == null)
        {
            objectAnimator = new ObjectAnimator();
        }
        else
        {
            // Listeners are removed first, so ending the old animator, which jumps it to its end
            // value, fires neither this view's end handler nor an over-time listener.
            objectAnimator.removeAllListeners();
            objectAnimator.end();
        }


        // The "currentProgress" property maps to setCurrentProgress(float), so each frame runs the
        // normal progress path and invalidates.
        objectAnimator = ObjectAnimator.ofFloat(this, "currentProgress", startProgress, endProgress);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(animationTime);
        objectAnimator.addListener(this);
        // A count of -1, ValueAnimator.INFINITE, repeats without end, which is what over-time mode
        // passes.
        objectAnimator.setRepeatCount(numOfInterpolate);
        objectAnimator.start();

    }

    /**
     * animate the progress of this circle/
     *
     * @param startProgress the progress that this animation should start from
     * @param endProgress   progress that this animation should end at
     * @param animationTime the length of the animation
     */
    public void animateProgress(float startProgress, float endProgress, int animationTime)
    {
        animateProgress(startProgress, endProgress, animationTime, 0);
    }

    public void animateFromStartToEnd(int animationTime)
    {
        animateProgress(0, getMax(), animationTime);
    }

    public void animateFromEndToStart(int animationTime)
    {
        animateProgress(getMax(), 1, animationTime);
    }


    /**
     * 开启超时模式：当前动画结束后，以满圈样式无限循环播放
     *
     * @param type 为 0 时每圈 1 毫秒，否则每圈 max 秒
     */
    public void openOverTimeMode(final int type)
    {
        // The listener attaches to whichever animator is held now; animateProgress and
        // animateCancel remove all listeners, so calling either before it ends drops over-time
        // mode.
        if (objectAnimator == null)
        {
            objectAnimator = new ObjectAnimator();
        }

        objectAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

                // Detaches itself from the finished animator before animateProgress swaps in a new
                // one, so this handler runs once.
                objectAnimator.removeListener(this);

                setIsDrawProgressKeepMax(true);
                setIsDrawProgressShadeEffect(false);
                // For example, max 60 gives 60000 ms per loop; the cast to int happens before the
                // multiply.
                animateProgress(0, getMax(), type == 0 ? 1 : (int) getMax() * 1000, -1);

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        // An animator that is not running but has values, for example one that already finished,
        // is started again so the listener gets an end event. A bare animator created just above
        // has no values and is left alone, and any exception from start is ignored.
        if (!objectAnimator.isRunning())
        {

            if (objectAnimator.getValues() != null)
            {
                try
                {
                    objectAnimator.start();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public boolean isDrawIndicator()
    {
        return isDrawIndicator;
    }

    public void setIsDrawIndicator(boolean isDrawIndicator)
    {
        this.isDrawIndicator = isDrawIndicator;
    }


    /**
     * Listeners are removed before end(), so neither the rounding handler nor an over-time
     * listener runs, though end() still sets the final progress.
     */
    public void animateCancel()
    {
        if (objectAnimator != null)
        {
            try
            {
                objectAnimator.removeAllListeners(); //同时移除所有监听器
                objectAnimator.end();  //保证animator结束，不再产生副作用
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public boolean isDrawProgressShadeEffect()
    {
        return isDrawProgressShadeEffect;
    }

    public void setIsDrawProgressShadeEffect(boolean isDrawProgressShadeEffect)
    {
        this.isDrawProgressShadeEffect = isDrawProgressShadeEffect;
    }

    public boolean isDrawProgressKeepMax()
    {
        return isDrawProgressKeepMax;
    }

    public void setIsDrawProgressKeepMax(boolean isDrawProgressKeepMax)
    {
        this.isDrawProgressKeepMax = isDrawProgressKeepMax;
    }



    /**
     * Only the solid color changes here. The progress shift applies on the next
     * setCurrentProgress, while the gradient and indicator switch on the next draw, and nothing is
     * invalidated.
     */
    public void setReverseMode(boolean reverse)
    {
        isReverseSweep = reverse;
        mProgressArcPaint.setColor(isReverseSweep ? mProgressArcReverseColor : mProgressArcColor);
    }

    @Override
    public void onAnimationStart(Animator animation)
    {

    }

    /**
     * Snaps both sweeps to whole degrees when an animation carrying this listener ends; start
     * angles stay as they are and no redraw is requested.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // round the sweep angles
        mProgressSweep.reachedSweep = Math.round(mProgressSweep.reachedSweep);
        mProgressSweep.outlineSweep = Math.round(mProgressSweep.outlineSweep);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }


    /**
     * Places the indicator on the arc path at the tip, measuring clockwise from 12 o'clock: x = cx
     * + r·sin and y = cy − r·cos, so 90 degrees lands at 3 o'clock. In reverse mode the tip is the
     * arc's start, 360 minus the sweep, for example 108 for a 252-degree sweep. The radius is half
     * the arc width plus 5 px.
     */
    private void drawCircle(Canvas canvas)
    {
        float lengthOfR = mProgressArcRectF.width() / 2;
        double XUnit = lengthOfR * Math.sin(Math.toRadians(isReverseSweep ? (360 - mProgressSweep.reachedSweep) : mProgressSweep.reachedSweep));
        double YUnit = lengthOfR * Math.cos(Math.toRadians(isReverseSweep ? (360 - mProgressSweep.reachedSweep) : mProgressSweep.reachedSweep));

        float XEndpoint = (float) (mProgressArcRectF.centerX() + XUnit);
        float YEndpoint = (float) (mProgressArcRectF.centerY() - YUnit);

        canvas.drawCircle(XEndpoint, YEndpoint, mProgressArcWidth / 2 + 5, mCircleIndicatorPaint);
    }






    /**
     * Converts currentProgress into canvas angles, where 0 is 3 o'clock and angles grow clockwise,
     * so 270 is 12 o'clock. It reads mMax and writes currentProgress of the enclosing view.
     */
    private class ProgressSweep
    {
        public float reachedStart = 270f, reachedSweep = 0f;
        public float outlineStart = 270f, outlineSweep = 360f;

        /**
         * Each constant is named by the clock position of its canvas angle.
         */
        public static final float START_3 = 0f;
        public static final float START_6 = 90f;
        public static final float START_9 = 180f;
        public static final float START_12 = 270f;

        public ProgressSweep(float progress)
        {
            enforceBounds(progress);
            updateAngles();
        }

        public void
            enforceBounds(float progress)
        {
            // When |progress| equals |max| the progress is stored as is, so a full ring
            // is not wrapped to 0 by the modulo.
            if (Math.abs(progress) == Math.abs(mMax))
            {
                currentProgress = progress;
                return;
            }
            // Java's % keeps the sign: with max 100, 250 becomes 50 and -30 stays -30.
            currentProgress = progress % mMax;
        }

        public void updateAngles()
        {

            // Forward example: progress 25 of 100 gives a 90-degree sweep from 270, with the
            // outline starting at 0 and spanning the remaining 270.
            if (currentProgress >= 0)
            {
                reachedStart = START_12;
                reachedSweep = (currentProgress / mMax) * 360;
                outlineStart = (reachedStart + reachedSweep) % 360;
                outlineSweep = 360 - reachedSweep;
            }
            else
            {//currentProgress < 0
                // Negative progress anchors the arc to end at 12 o'clock: -70 of 100 gives a sweep
                // of 252 starting at 18, and -100 gives a full ring starting at -90.
                reachedSweep = Math.abs((currentProgress / mMax) * 360);
                reachedStart = START_12 - reachedSweep;

                outlineStart = START_12;
                outlineSweep = 360 - reachedSweep;
            }
        }
    }


}
