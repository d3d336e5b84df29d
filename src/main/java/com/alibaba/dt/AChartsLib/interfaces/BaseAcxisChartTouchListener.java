/*
 * Turns raw touch events on an axis chart into pinch zoom, drag, select and tap handling, and
 * applies the result to the chart as a scale-and-translate Matrix. onTouch sorts each event into a
 * touch mode. Two fingers more than 10 px apart start a pinch. A move while the saved scale is
 * above 1 becomes a drag. Other moves become select, and a quick, short release becomes a single
 * tap. Zoom runs performZoom then limitScale, and drag runs performDrag then limitTrans; both
 * measure from the state saveTouchStart snapshots on each down, so that snapshot must come first.
 * Select and tap modes are then passed to the chart strategy and to the click or selection
 * listener.
 */
package com.alibaba.dt.AChartsLib.interfaces;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.ACPointF;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * Typed against Chart<?>, but the zoom, drag and redraw paths cast mChart to BaseAxisChart, so the
 * constructor takes a BaseAxisChart.
 */
public class BaseAcxisChartTouchListener extends ChartTouchListener<Chart<?>>{


    public static final String TAG = "BaseTouchListener";

    // 图表矩阵
    private Matrix mMatrix = new Matrix();
    // 图表保存矩阵
    private Matrix mSaveMatrix = new Matrix();


    /**
     * 移动开始位置X轴距离
     */
    private float mSavedXDist = 1f;
    /**
     * 移动开始位置Y轴距离
     */
    private float mSavedYDist = 1f;
    /**
     * 移动开始位置对角线距离
     */
    private float mSavedDist = 1f;

    /**
     * Screen position of the last down or second-finger down; move and up measure their offsets
     * from it, and it is zeroed on release.
     */
    private ACPointF mTouchStartPointF = new ACPointF(0, 0);

    private ACPointF mSaveMovePointF = new ACPointF(0, 0);

    /**
     * 移动中心位置
     */
    private ACPointF mTouchPointCenter = new ACPointF(0, 0);


    /**
     * 最后的scale
     */
    private ACPointF mSaveScale = new ACPointF(1f, 1f);

    /**
     * 移动距离
     */
    private ACPointF mDistance = new ACPointF(0f, 0f);


    /**
     * Unclamped scale written by performZoom; limitScale clamps it before it reaches the matrix.
     */
    private ACPointF mCurrentScale = new ACPointF(1f, 1f);


    // 最小缩放Y
    private float mMinScaleY = 1f;
    // 最小缩放X
    private float mMinScaleX = 1f;
    // 缩放矩阵X值
    private float mScaleX = 1f;
    // 缩放矩阵Y值
    private float mScaleY = 1f;

    // 移动矩阵X
    private float mTransX = 0f;
    // 移动矩阵Y
    private float mTransY = 0f;


    /**
     * Slack added to both ends of the horizontal translation clamp in limitTrans; at 0 the content
     * cannot be dragged past its edges.
     */
    private float mTransOffsetX = 0;

    private float mTransOffsetY = 0;

    /**
     * Minimum finger spacing in pixels (3.5 dp converted); below it performZoom leaves
     * mCurrentScale unchanged.
     */
    private float mMinScalePointerDistance = DpToPixelUtil.dpToPx(3.5f);



    /**
     * 触摸开始时的时间戳
     */
    private long currentMS;

    /**
     * The base constructor wires a GestureDetector to this object, so the double-tap and
     * long-press callbacks below fire from it.
     */
    public BaseAcxisChartTouchListener(BaseAxisChart chart) {
        super(chart);
    }

    /**
     * 更新当前Scale
     *
     * @param x
     * @param y
     */
    public void updateFixXScaling(float x, float y) {

        // Writes the scale into the current matrix, the saved matrix and mSaveScale while keeping
        // the existing translation entries, so the next drag or pinch starts from this scale; with
        // x or y above 1 a one-finger move becomes a drag.
        float[] values = new float[9];
        mMatrix.getValues(values);
        mScaleX = x;

        mScaleY = y;
        mSaveScale.x = x;
        mSaveScale.y = y;
        values[Matrix.MSCALE_X] = x;

        values[Matrix.MSCALE_Y] = y;
        mSaveMatrix.setValues(values);
        mMatrix.setValues(values);
    }


    /**
     * Feeds the GestureDetector first so tap callbacks see every event, then runs its own mode
     * logic; it returns true, consuming the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // 触发事件Double/Single/Long Tap等
        mGestureDetector.onTouchEvent(event);

        //拦截父类事件
        if (mChart.getChartConfig().isInterceptParentTouch) {
            // Re-applied on every event so the config flag also holds for gestures that began
            // before it changed.
            mChart.requestDisallowInterceptTouchEvent(true);
        } else {
            mChart.requestDisallowInterceptTouchEvent(false);
        }

        // ACTION_MASK strips the pointer index bits, so a second or third finger matches
        // POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Clears the mode left by the previous gesture, such as SINGLE_TAP or SELECT.
                mTouchMode = NONE;
                // 记录开始时的触摸数据
                saveTouchStart(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Guards the getX(1)/getY(1) calls made by the helpers below.
                if (event.getPointerCount() >= 2) {
                    //记录缩放前时的触摸数据
                    saveTouchStart(event);
                    // 双指距离
                    mSavedXDist = getXDist(event);
                    mSavedYDist = getYDist(event);
                    mSavedDist = spacing(event);
                    // Fingers 10 px or closer do not start a pinch; for example, a spacing of 8 px
                    // keeps the earlier mode, so moves go to drag or select.
                    if (mSavedDist > 10f) {
                        mTouchMode = PINCH_ZOOM;
                    }

                    // The midpoint becomes the scaling pivot in limitScale.
                    midPoint(mTouchPointCenter, event);

                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Offsets are totals from the gesture start, taken from the first pointer, not
                // per-event deltas.
                float xDiff = event.getX() - mTouchStartPointF.x;
                float yDiff = event.getY() - mTouchStartPointF.y;

                // 如果在缩放状态，那么触发时按拖动进行
                if (mTouchMode != PINCH_ZOOM) {
                    // A drag needs a saved scale above 1 on either axis; at 1x a one-finger move
                    // falls through to SELECT.
                    if (mSaveScale.x > 1 || mSaveScale.y > 1) {
                        mTouchMode = DRAG;
                    }
                }


                // MODE IN ZOOM

                if (mTouchMode == PINCH_ZOOM) {

                    //双指缩放
                    if (mChart.getChartConfig().isGestureOnXAxisDirection || mChart.getChartConfig().isGestureOnYAxisDirection) {
                        // performZoom only computes the new scale; limitScale clamps it and
                        // applies it to the matrix.
                        performZoom(event);
                        limitScale();
                    }

                    Log.i(TAG, "\u653e\u5927\u4e8b\u4ef6");

                } else if (mTouchMode == DRAG) {

                    //当滑动正方向Y/X轴的时候更新布局数据
                    if (mChart.getChartConfig().isGestureOnXAxisDirection || mChart.getChartConfig().isGestureOnYAxisDirection
                            || mChart.getChartConfig().fixedXScaling != 1 || mChart.getChartConfig().fixedYScaling != 1) {

                        //拖动事件
                        performDrag(event, xDiff, yDiff);
                        limitTrans();
                    }

                    Log.i(TAG, "\u62d6\u52a8\u4e8b\u4ef6");

                } else {

                    //不是拖动或放大动作的，按选中处理；

                    Log.i(TAG, "\u9009\u4e2d\u4e8b\u4ef6");
                    // SELECT is set on each such move, so the strategy and selection listener
                    // below are called repeatedly while the finger slides.
                    mTouchMode = SELECT;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Offsets must be read before resetTouchStart zeroes the start point.
                xDiff = event.getX() - mTouchStartPointF.x;
                yDiff = event.getY() - mTouchStartPointF.y;

                resetTouchStart(event);

                // A release counts as a tap if it comes within 300 ms of the last recorded start
                // and stays within 10 px of it on both axes; both are needed. For example, a
                // 200 ms swipe that moved 40 px is not a tap.
                if ((System.currentTimeMillis() - currentMS < 300) && (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10)) {
                    mTouchMode = SINGLE_TAP;
                } else {
                    mTouchMode =NONE;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // The strategy gets a null first argument and the raw event for both select and tap.
        if (mTouchMode == SELECT || mTouchMode == SINGLE_TAP) {
            if (mChart.getChartStrategy() != null) {
                //图表策略执行触摸事件；
                mChart.getChartStrategy().handleTouchEvent(null, event);
            }
        }


        // Set only on SINGLE_TAP and checked only on SELECT, so one event reaches at most one of
        // the two listeners.
        boolean isItemClicked = false;

        if (mChart.getItemClickedListener() != null) {
            if (mTouchMode == SINGLE_TAP) {
                // Only the chart's selected index is passed; the other arguments are null.
                mChart.getItemClickedListener().
                        onItemClicked(mChart.getSelectedIndex(), null, null, null);
                isItemClicked = true;
            }
        }

        if (!isItemClicked && mChart.getSelectedListener() != null) {
            if (mTouchMode == SELECT) {
                mChart.getSelectedListener().
                        onItemSelected(mChart.getSelectedIndex(), null, null, null);
            }
        }
        return true;
    }

    /**
     * Called through mGestureDetector; after notifying the click listener it returns the
     * SimpleOnGestureListener default.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (mChart.getItemClickedListener() != null){
            mChart.getItemClickedListener().
                    onDoubleClick(mChart.getSelectedIndex(), null, null, null);
        }
        return super.onDoubleTap(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Called through mGestureDetector once the press is held; the result does not affect
        // onTouch's mode.
        if (mChart.getItemClickedListener() != null){
            mChart.getItemClickedListener().
                    onLongPress(mChart.getSelectedIndex(), null, null, null);
        }
    }

    //记录缩放前时的数据
    private void saveTouchStart(MotionEvent event) {

        // Snapshots the committed scale and translation as the base that zoom and drag measure
        // from.
        if(mChart instanceof  BaseAxisChart){
            mSaveScale.x = mScaleX;
            mSaveScale.y = mScaleY;
            mSaveMovePointF.x = mTransX;
            mSaveMovePointF.y = mTransY;
        }

        // 图形位置矩阵
        mSaveMatrix.set(mMatrix);

        //点击位置
        mTouchStartPointF.x = event.getX();
        mTouchStartPointF.y = event.getY();

        //当前点击的时间
        currentMS = System.currentTimeMillis();
    }



    /**
     * Zeroes the start point after release; the next ACTION_DOWN or second-finger down writes it
     * again.
     */
    private void resetTouchStart(MotionEvent event) {
        if(mChart instanceof  BaseAxisChart) {
        }

        //点击位置
        mTouchStartPointF.x = 0;
        mTouchStartPointF.y = 0;
    }



    /**
     * 执行拖动事件
     *
     * @param event
     * @param dX
     * @param dY
     */
    private void performDrag(MotionEvent event, float dX, float dY) {

        // Recorded for getLastGesture.
        this.mLastGesture = ChartGesture.DRAG;

        if (mChart instanceof BaseAxisChart) {
            // If X gestures are off and fixed X scaling is 1, horizontal movement is dropped;
            // otherwise the same test runs for Y. For example, X off, Y on and both fixed scalings
            // at 1 give a pure vertical drag of dY.
            if (!mChart.getChartConfig().isGestureOnXAxisDirection && mChart.getChartConfig().fixedXScaling == 1) {
                mDistance.x = 0;
                mDistance.y = dY;
            } else if (!mChart.getChartConfig().isGestureOnYAxisDirection && mChart.getChartConfig().fixedYScaling == 1) {
                mDistance.x = dX;
                mDistance.y = 0;
            } else {
                mDistance.x = dX;
                mDistance.y = dY;
            }

            Log.i(TAG, "performDrag" + " mCurrentMovePointF X = " + mDistance.x + " Y = " + mDistance.y);

        }
    }

    /**
     * 执行缩放事件
     *
     * @param event
     */
    private void performZoom(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float totalDist = spacing(event);

            if (totalDist > mMinScalePointerDistance) {
                // The ratio to the starting spacing scales the saved scale on both axes; starting
                // spacing 200, current 300 and saved 1.0 give 1.5.
                float scale = totalDist / mSavedDist;

                float nX = mSaveScale.x * scale;
                float nY = mSaveScale.y * scale;

                mCurrentScale.x = nX;
                mCurrentScale.y = nY;
                ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            }
        }
    }

    /**
     * 求触摸点的X,Y轴中点
     *
     * @param point
     * @param event
     */
    private static void midPoint(ACPointF point, MotionEvent event) {
        // Only the first two pointers count, even when more fingers are down.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.x = x / 2f;
        point.y = y / 2f;
    }


    /**
     * 两个触摸点之间的距离
     *
     * @return
     */
    private static float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取X轴当中的 XDist 距离
     *
     * @param event
     * @return
     */
    private static float getXDist(MotionEvent event) {
        // Absolute horizontal gap between the first two pointers.
        float x = Math.abs(event.getX(0) - event.getX(1));
        return x;
    }

    /**
     * 获取Y中的距离
     *
     * @param event
     * @return
     */
    private static float getYDist(MotionEvent event) {
        // Absolute vertical gap between the first two pointers.
        float y = Math.abs(event.getY(0) - event.getY(1));
        return y;
    }



    /**
     * Rebuilds mMatrix from identity on each call, so its translation comes only from scaling
     * about the pinch midpoint.
     */
    private void limitScale() {

        mMatrix.reset();

        float nX = mCurrentScale.x;
        float nY = mCurrentScale.y;

        // Clamps to [min, max]; with min 1 and maxXScale 4, 0.6 becomes 1 and 5 becomes 4.
        nX = Math.max(mMinScaleX, nX);
        nX = Math.min(nX, mChart.getChartConfig().maxXScale);

        nY = Math.max(mMinScaleY, nY);
        nY = Math.min(nY, mChart.getChartConfig().maxYScale);

        mScaleX = nX;
        mScaleY = nY;

        // A disabled axis is held at scale 1 with a pivot of 0 on that axis; if both axes are off,
        // onTouch never reaches this call.
        if (!mChart.getChartConfig().isGestureOnXAxisDirection) {
            mScaleX = 1f;
            mMatrix.postScale(1f, nY, 0f, mTouchPointCenter.y);
        } else if (!mChart.getChartConfig().isGestureOnYAxisDirection) {
            mScaleY = 1f;
            mMatrix.postScale(nX, 1f, mTouchPointCenter.x, 0f);
        } else {
            mMatrix.postScale(nX, nY, mTouchPointCenter.x, mTouchPointCenter.y);
        }

        // Hands the matrix and the clamped scales to the chart, then marks the buffer dirty and
        // schedules a redraw.
        mChart.setScaleAndTransMatrix(mMatrix);

        //更新当前缩放值
        mChart.setCurrentScaleY(mScaleY);
        mChart.setCurrentScaleX(mScaleX);

        ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        mChart.postInvalidate();
    }

    public void limitTrans() {
        // Needs the viewport's reserved side blocks to size the draggable content.
        ViewportHandler handler = mChart.getViewportHandler();
        float[] matrixValues = new float[9];
        // Starts from the translation saved at gesture start, matching the total offsets
        // performDrag supplies.
        mSaveMatrix.getValues(matrixValues);

        // Content area left after subtracting the blocks reserved on each side.
        float contentWidth = (mChart.getContentWidth() - handler.getBlockStartRight() - handler.getBlockStartLeft());
        float contentHeight = (mChart.getContentHeight() - handler.getBlockStartBottom() - handler.getBlockStartTop());


        float nTransX = matrixValues[Matrix.MTRANS_X] + mDistance.x;
        float nTransY = matrixValues[Matrix.MTRANS_Y] + mDistance.y;


        // Clamps X to [-(contentWidth - blockLeft)*(scaleX - 1) - offset, offset]; with width 800,
        // blockLeft 40, scale 2 and offset 0 the range is [-760, 0], so -900 becomes -760 and +50
        // becomes 0.
        mTransX = Math.min(Math.max(nTransX, -contentWidth * (mScaleX - 1.0f)+handler.getPreDraw().blockLeft * (mScaleX - 1.0f) - mTransOffsetX), mTransOffsetX);
        // Same clamp for Y without the block term; at scaleY 1 the range is [0, 0], so there is no
        // vertical movement.
        mTransY = Math.min(Math.max(nTransY, -contentHeight * (mScaleY - 1.0f) - mTransOffsetY), mTransOffsetY);

        float[] transValues = new float[9];
        // Copies the current matrix and overwrites only the translation entries, keeping the scale
        // set by limitScale.
        mMatrix.getValues(transValues);
        transValues[Matrix.MTRANS_X] = mTransX;
        transValues[Matrix.MTRANS_Y] = mTransY;
        mMatrix.setValues(transValues);

        mChart.setScaleAndTransMatrix(mMatrix);

        Log.i(TAG, "limitTrans" +  mMatrix.toString());

        //刷新视图
        ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        mChart.postInvalidate();
    }
}
