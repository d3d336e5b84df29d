/*
 * A pull-to-refresh header for SmartRefreshLayout that shows an 18dp grey ProgressDrawable spinner
 * centered in a frame at least 200 pixels tall. The spinner runs from onStartAnimator until
 * onFinish. Every other refresh callback is empty, and the header is translated along with the
 * pull.
 */
package com.milavan.cs.home.dx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class HeaderView extends FrameLayout implements RefreshHeader {

    /**
     * Created once in the constructor and shared by the start and stop callbacks and by the
     * getter.
     */
    private ProgressDrawable mProgressDrawable;

    /**
     * There is only a Context constructor, so the header is built in code; XML inflation would
     * need an (Context, AttributeSet) constructor.
     */
    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        //初始化HeaderView
        int progressViewSize = dp2px(context, 18);
        // The spinner is a square 18dp on each side, converted to pixels: at density 3 this is
        // 54px.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(progressViewSize, progressViewSize);
        layoutParams.gravity = Gravity.CENTER;

        ImageView progressView = new ImageView(context);
        mProgressDrawable = new ProgressDrawable();
        //通过setColor直接设置ProgressDrawable的颜色
        int colorValue = 0xff888888;
        mProgressDrawable.setColor(colorValue);
        progressView.setImageDrawable(mProgressDrawable);
        addView(progressView, layoutParams);

        //最小高度
        setMinimumHeight(200);
    }

    /**
     * applyDimension returns a float and the cast truncates: 18dp at density 2.625 gives 47.25,
     * stored as 47.
     */
    private int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Theme colors passed in are ignored, so the spinner keeps the grey set in initView.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // The spinner starts when the refresh animation begins and keeps turning until onFinish
        // stops it.
        if(mProgressDrawable != null){
            mProgressDrawable.start();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declared unsupported, and onHorizontalDrag is empty either way.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if(mProgressDrawable != null){
            mProgressDrawable.stop();
        }
        // Returning 0 asks for no extra delay before the header closes.
        return 0;
    }

    /**
     * Lets callers recolor or control the spinner directly.
     */
    public ProgressDrawable getProgressDrawable() {
        return mProgressDrawable;
    }
}
