/*
 * Pull-to-refresh header for the refresh layout library: a white progress spinner, 18dp square and
 * centred, inside a frame with a minimum height of 200. The layout drives it through the
 * RefreshHeader callbacks. Only onStartAnimator and onFinish do anything, starting and stopping
 * the drawable; the pull, release, drag and state callbacks are empty. getSpinnerStyle reports
 * Translate, and setPrimaryColors ignores colours, so the spinner stays white.
 */
package com.milavan.bgx.athrun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class BgxHeaderView extends FrameLayout implements RefreshHeader {
    public BgxHeaderView(Context context) {
        super(context);
        initView(context);
    }
    ProgressDrawable progressDrawable;
    /**
     * Runs from the only constructor, so every instance built here has progressDrawable set before
     * any callback uses it.
     */
    private void initView (Context context){
        // 正方形loading
        int size = dp2px(context,18); // 大小
        // size is already in pixels. The FrameLayout params carry the gravity that centres the
        // image in this frame.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(size,size);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER; // 设置居中

        ImageView imageView = new ImageView(context); // 新的imageview
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(Color.WHITE);
        imageView.setImageDrawable(progressDrawable);

        // setMinimumHeight takes pixels, so the 200 below is not scaled by density the way the
        // 18dp spinner is.
        addView(imageView,params);

        // 设置高度
        setMinimumHeight(200);
    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates. For example, 18dp
     * at density 1.5 gives 27.0, so 27; at density 2.625 it gives 47.25, so 47.
     */
    private int dp2px(Context context, float dipVal){
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipVal,context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts spinning when the layout begins its refresh animation; onFinish stops it.
        if(progressDrawable != null){
            progressDrawable.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) { // 这个刷新结束事件
        if(progressDrawable != null) {
            progressDrawable.stop();
        }
        // The layout reads this as a delay in milliseconds before it closes the header, so 0
        // closes it at once.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
