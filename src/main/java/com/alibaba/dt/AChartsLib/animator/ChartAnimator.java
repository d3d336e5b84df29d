/*
 * Runs a chart's animation with one ValueAnimator and feeds its progress to drawing code.
 * startAnimation stops any running animation. It then builds a 500 ms accelerate-decelerate run
 * and registers this object as both the frame listener and the lifecycle listener. On each frame
 * it stores the progress in animationFactor. For axis and polar charts it also marks the graphic
 * buffer for rebuild and turns touch off. Then it invalidates the chart so it redraws. When the
 * run ends or is cancelled, touch comes back on. getAnimationFactor reports 1 whenever no animator
 * exists, so charts draw fully outside an animation.
 */
package com.alibaba.dt.AChartsLib.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;

/**
 * 图表动画帮助类
 */

public class ChartAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private Chart mChart;
    private ValueAnimator valueAnimator;
    private long defaultDuration = 500; //默认动画时长
    private ChartData mOriginChartData = null;
    /**
     * Last interpolated progress from 0 to 1; it is not reset when the animation stops, which is
     * why getAnimationFactor checks the animator first.
     */
    private float animationFactor = 0f;

    public ChartAnimator(Chart chart) {
        mChart = chart;
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public float getAnimationFactor() {
        // With no animator, either before the first start or after stopAnimation, callers read
        // full progress 1 and draw the complete chart.
        if (valueAnimator == null) {
            return 1f;
        }
        return animationFactor;
    }

    public void startAnimation(float startValue, float endValue) {
        // Cancelling first fires onAnimationCancel on this listener, which turns touch back on
        // before the new run turns it off again on its first frame.
        if (isAnimationRunning()) {
            stopAnimation();
        }
        valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setDuration(defaultDuration).setStartDelay(0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(this);
        valueAnimator.start();
    }

    public boolean isAnimationRunning() {
        if (valueAnimator == null) {
            return false;
        }
        return valueAnimator.isRunning();
    }

    public void stopAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            // Dropping the reference makes isAnimationRunning false and getAnimationFactor return
            // 1.
            valueAnimator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated fraction is the interpolated progress from 0 to 1, so startValue and
        // endValue do not change the factor.
        animationFactor = valueAnimator.getAnimatedFraction();
        if(mChart instanceof BaseAxisChart) {
            ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            mChart.setIsTouchable(false);
        }
        if(mChart instanceof PolarChartBase) {
            ((PolarChartBase) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
            mChart.setIsTouchable(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChart.invalidate();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Touch is turned off only for axis and polar charts, but it is turned back on here for
        // any chart.
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        mChart.setIsTouchable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
