package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dt.AChartsLib.animator.ChartAnimator;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.ChartTouchListener;
import com.alibaba.dt.AChartsLib.interfaces.OnGestureSubViewListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.ChartPalette;
import com.alibaba.dt.AChartsLib.utils.TransformUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * Base view of the charts: holds the data, config and drawing strategy, the viewport and
 * transform helpers, the animator and palette, the selection and the listeners. Drawing is done
 * by the strategy and its decorators.
 */
public class Chart<T extends ChartData> extends View {
    protected T mChartData;
    protected ChartConfig mChartConfig;
    protected ChartStrategy mChartStrategy;
    protected ChartTouchListener mChartTouchListener;
    protected Matrix mScaleAndTransMatrix = new Matrix();
    protected Integer selectedIndex;
    protected Integer selecetedSetIndex;

    private ViewportHandler mViewportHandler;
    private TransformUtil mTransformUtil;
    private ChartAnimator mChartAnimator;
    private ChartPalette mChartPalette;
    private boolean isSelectMode;
    private boolean isTouchable = true;
    private float mCurrentScaleX = 1f;
    private float mCurrentScaleY = 1f;
    private float mStartIndex;
    private float mEndIndex;
    private OnItemSelectedListener mSelectedListener;
    private OnItemClickedListener mItemClickedListener;
    private OnGestureSubViewListener mGestureSubViewListener;

    public Chart(Context context) {
        super(context);
        initialize(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        mChartConfig = new ChartConfig();
        mViewportHandler = new ViewportHandler();
        mChartPalette = new ChartPalette(context);
        mTransformUtil = new TransformUtil(this);
        mChartAnimator = new ChartAnimator(this);
    }

    @SuppressWarnings("unchecked")
    public Chart setChartData(ChartData data) {
        mChartData = (T) data;
        if (data != null) {
            data.setNewData(true);
        }
        if (mChartStrategy != null) {
            mChartStrategy.resetDecorator();
        }
        if (mChartConfig != null && mChartConfig.isAnimationOn && mChartAnimator != null) {
            mChartAnimator.startAnimation(0f, 1f);
        }
        invalidate();
        return this;
    }

    public T getChartData() {
        return mChartData;
    }

    public void setChartConfig(ChartConfig config) {
        if (config != null) {
            mChartConfig = config;
        }
        invalidate();
    }

    public ChartConfig getChartConfig() {
        return mChartConfig;
    }

    public ChartStrategy getChartStrategy() {
        return mChartStrategy;
    }

    public ViewportHandler getViewportHandler() {
        return mViewportHandler;
    }

    public TransformUtil getTransformUtil() {
        return mTransformUtil;
    }

    public ChartAnimator getChartAnimator() {
        return mChartAnimator;
    }

    public ChartPalette getChartPalette() {
        return mChartPalette;
    }

    /** Width available to the chart content (the view width inside its padding). */
    public float getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Height available to the chart content (the view height inside its padding). */
    public float getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the x position (null clears the selection) and redraws. */
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        isSelectMode = selectedIndex != null;
        invalidate();
    }

    public Integer getSelecetedSetIndex() {
        return selecetedSetIndex;
    }

    public void setSelecetedSetIndex(Integer setIndex) {
        this.selecetedSetIndex = setIndex;
        invalidate();
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    public boolean isTouchable() {
        return isTouchable;
    }

    public void setIsTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    public Matrix getScaleAndTransMatrix() {
        return mScaleAndTransMatrix;
    }

    public void setScaleAndTransMatrix(Matrix matrix) {
        mScaleAndTransMatrix = matrix;
        invalidate();
    }

    public float getCurrentScaleX() {
        return mCurrentScaleX;
    }

    public void setCurrentScaleX(float scaleX) {
        mCurrentScaleX = scaleX;
    }

    public float getCurrentScaleY() {
        return mCurrentScaleY;
    }

    public void setCurrentScaleY(float scaleY) {
        mCurrentScaleY = scaleY;
    }

    public float getStartIndex() {
        return mStartIndex;
    }

    public float getEndIndex() {
        return mEndIndex;
    }

    /** The x range (in data values) that a sub-view window marks. */
    public void setSubViewRange(float startIndex, float endIndex) {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
        invalidate();
    }

    public OnItemSelectedListener getSelectedListener() {
        return mSelectedListener;
    }

    public void setSelectedListener(OnItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    public OnItemClickedListener getItemClickedListener() {
        return mItemClickedListener;
    }

    public void setItemClickedListener(OnItemClickedListener listener) {
        mItemClickedListener = listener;
    }

    public OnGestureSubViewListener getGestureSubViewListener() {
        return mGestureSubViewListener;
    }

    public void setGestureSubViewListener(OnGestureSubViewListener listener) {
        mGestureSubViewListener = listener;
    }

    /** Asks the parent not to take this chart's touch stream (while dragging inside the chart). */
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChartStrategy != null && mChartData != null) {
            mChartStrategy.draw(canvas);
        }
    }
}
