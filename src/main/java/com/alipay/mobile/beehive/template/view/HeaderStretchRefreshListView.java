/*
 * A ListView whose header image grows as the user drags down while the list is at its top, starts
 * a refresh when released past a threshold height, and animates back to rest height when the
 * refresh ends or the drag is cancelled. Touches go from onTouchEvent into touchListener, which
 * changes the image's layout height during a move and, on release, either animates it to the
 * refresh height and calls onRefresh or animates it back and calls onCancel. onLayout measures the
 * rest height once through initViewsBounds and rebuilds the image matrix on each pass.
 * setStretchImageView and setHeaderView must be called before touches or startRefresh, and
 * finishRefresh clears the refreshing state that otherwise blocks all stretch gestures.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APProgressBar;

/**
 * 下拉放大背景图，放开自动刷新，再回到初始状态
 */
public class HeaderStretchRefreshListView extends APListView implements AbsListView.OnScrollListener{
    private static final String TAG = "HeaderStretchRefreshListView";

    public static final double NO_ZOOM = 1;
    /**
     * Default cap on stretched height as a multiple of rest height; with a rest height of 300 px
     * the image can reach 690 px.
     */
    public static final double MAX_ZOOM_RATIO = 2.3;
    /**
     * Default height kept while refreshing, as a multiple of rest height: 300 px at rest gives a
     * 360 px refresh height.
     */
    public static final double REFRESH_ZOOM_RATIO = 1.2;

    /**
     * ListView的头部
     */
    private APFrameLayout headerContainer;

    /**
     * 头部ImageView的图片
     */
    private Drawable headerDrawable;

    /**
     * 拉伸的头部图片
     */
    protected ImageView headerImageView;

    /**
     * 下拉开始的Y坐标
     */
    private float firstMotionY = -1;

    /**
     * 当前触摸点ID
     */
    private int activePointerId = -1;

    /**
     * ImageView最大拉伸高度
     */
    private int mDrawableMaxHeight = -1;

    /**
     * ImageView刷新状态高度
     */
    private int mDrawableRefreshHeight = -1;

    /**
     * ImageView高度
     */
    private int mImageViewHeight = -1;

    /**
     * ImageView的拉伸倍数
     */
    private double mZoomRatio = MAX_ZOOM_RATIO;

    //刷新中时，伸长倍数
    private double refreshZoomRatio = REFRESH_ZOOM_RATIO;

    /**
     * 是否拉伸状态
     */
    private boolean isStretching = false;

    /**
     * 是否在刷新状态
     */
    private boolean isRefreshing = false;

    /**
     * 布局完成后需要进入刷新状态
     */
    private boolean needRefresh = false;

    /**
     * 刷新的动画
     **/
    private APProgressBar progressView;

    /**
     * Progress icon top margin read from resources in init; setProgressBarMargin adds its offset
     * to this value, so offsets do not accumulate.
     */
    private int mDefaultMarginTop;
    /**
     * In MODE_ZOOM the image scale is multiplied by stretched height over rest height;
     * MODE_STRETCH fixes that factor at 1. Read only in onLayout, so a change shows on the next
     * layout.
     */
    private int mode = MODE_ZOOM;
    /**
     * Shared matrix, given to the ImageView in setStretchImageView and rewritten in each onLayout.
     */
    private Matrix matrix = new Matrix();

    public static final int MODE_ZOOM = 0;
    public static final int MODE_STRETCH = 1;

    /**
     * 拉伸回弹动画
     */
    public class ResetAnimation extends Animation {
        View mView;
        int targetHeight;
        int originalHeight;
        int extraHeight;

        /**
         * Captures the view's height when the animation is created, so it must be built right
         * before it starts; extraHeight is negative when shrinking.
         */
        protected ResetAnimation(View view, int targetHeight) {
            this.mView = view;
            this.targetHeight = targetHeight;
            originalHeight = mView.getHeight();
            extraHeight = this.targetHeight - originalHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Moves linearly from the start height to targetHeight: shrinking 400 to 360 gives
            // extraHeight -40, so t=0 yields 400, t=0.5 yields 380 and t=1 yields 360.
            int val = (int) (targetHeight - extraHeight * (1 - interpolatedTime));
            mView.getLayoutParams().height = val;
            mView.requestLayout();
        }
    }

    /**
     * 拉伸接口
     */
    private interface TouchHandler {
        /**
         * Returns true when the event was consumed by the stretch logic, so the list must not
         * scroll with it.
         */
        public boolean handleTouch(MotionEvent event);
    }

    /**
     * 拉伸下拉回调
     */
    public interface RefreshListener {
        /**
         * 开始拉伸图片
         */
        void onStartStretch();

        /**
         * 取消拉伸
         */
        void onCancel();

        /**
         * 刷新
         */
        void onRefresh();
    }

    /**
     * May be null; every callback site checks it before calling.
     */
    private RefreshListener refreshListener;

    private TouchHandler touchListener = new TouchHandler() {
        @Override
        public boolean handleTouch(MotionEvent event) {
            // While refreshing, every gesture falls through to normal list scrolling until
            // finishRefresh clears the flag.
            if (isRefreshing) {
                return false;
            }
            if (headerImageView == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clears the pointer and start Y first so the next gesture records a fresh origin.
                reset();
                if (mImageViewHeight < headerImageView.getHeight()) {
                    // Released at or above the refresh height during a stretch: settle to the
                    // refresh height and start refreshing.
                    if (headerImageView.getHeight() >= mDrawableRefreshHeight && isStretching) {
                        ResetAnimation resetAnimation = new ResetAnimation(headerImageView, mDrawableRefreshHeight);
                        resetAnimation.setDuration(300);
                        headerImageView.startAnimation(resetAnimation);
                        // Set at once, not after the animation, so touches arriving during the 300
                        // ms animation are already ignored.
                        isRefreshing = true;
                        if (refreshListener != null) {
                            // The 300 ms delay matches the animation duration, so onRefresh fires
                            // once the image has settled.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoggerFactory.getTraceLogger().debug(TAG, "onRefresh");
                                    refreshListener.onRefresh();
                                }
                            }, 300L);
                        }
                    } else if (headerImageView.getHeight() > mImageViewHeight) {
                        ResetAnimation resetAnimation = new ResetAnimation(headerImageView, mImageViewHeight);
                        resetAnimation.setDuration(300);
                        headerImageView.startAnimation(resetAnimation);
                        if (refreshListener != null) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshListener.onCancel();
                                }
                            }, 300L);
                        }
                    }
                } else {
                    // Not taller than rest height, so the height is set straight back without
                    // animation.
                    headerImageView.getLayoutParams().height = mImageViewHeight;
                    headerImageView.requestLayout();
                }
                isStretching = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A move with no recorded pointer, for instance when the down event was not seen
                // here, adopts the first pointer.
                if (activePointerId == -1) {
                    activePointerId = event.getPointerId(0);
                }
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // The tracked pointer is no longer in the event, so the move is ignored and passed
                // to the list.
                if (pointerIndex == -1) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                } else {
                    if (firstMotionY == -1) {
                        firstMotionY = event.getY(pointerIndex);
                    }
                    if (isFirstItemVisible()) {
                        // Drag distance is halved for resistance: rest 300 px and a finger 120 px
                        // below the start gives 300 + 60 = 360.
                        int eventY = (int) ((event.getY(pointerIndex) - firstMotionY) / 2 + mImageViewHeight);
                        // Dragging up or not at all is not a stretch, so the list scrolls
                        // normally.
                        if (eventY <= mImageViewHeight) {
                            return false;
                        } else {
                            // Guards a cap that was never measured or is no larger than rest
                            // height, replacing it with 2.3 times rest height.
                            if (mDrawableMaxHeight <= mImageViewHeight) {
                                mDrawableMaxHeight = (int) (mImageViewHeight * MAX_ZOOM_RATIO);
                            }
                            if (eventY >= mDrawableMaxHeight) {
                                eventY = mDrawableMaxHeight;
                            }
                            headerImageView.getLayoutParams().height = eventY;
                            headerImageView.requestLayout();
                            if (!isStretching && refreshListener != null) {
                                refreshListener.onStartStretch();
                            }
                            isStretching = true;

                            // getHeight reports the last laid-out height, not the value just
                            // assigned, so the spinner toggles one layout behind the finger.
                            if (headerImageView.getHeight() >= mDrawableRefreshHeight && (isStretching || isRefreshing) && !progressView.isShown()) {
                                LoggerFactory.getTraceLogger().debug(TAG, "show progress, current height:" + headerImageView.getHeight() + ",refreshHeight:" + mDrawableRefreshHeight);
                                progressView.setVisibility(View.VISIBLE);
                            } else if (headerImageView.getHeight() < mDrawableRefreshHeight && progressView.isShown()) {
                                progressView.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                // A new gesture records its own origin and pointer, replacing anything left from
                // an earlier one.
                firstMotionY = event.getY();
                activePointerId = event.getPointerId(0);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // 取消时以当前动作的触摸点重新记录起始位置
                final int index = event.getActionIndex();
                if (index >= 0) {
                    firstMotionY = event.getY(index);
                    activePointerId = event.getPointerId(index);
                }
            }
            // Unhandled actions, including up and cancel, are not consumed, so the list still
            // receives them.
            return false;
        }
    };

    public HeaderStretchRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HeaderStretchRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderStretchRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * -1 marks both as unset, so the next move re-captures them.
     */
    private void reset() {
        activePointerId = -1;
        firstMotionY = -1;
    }

    /**
     * 初始化headerView
     *
     * @param context context
     */
    private void init(Context context) {
        // The over-scroll glow is turned off here, leaving the stretching header as the only pull
        // feedback.
        setOverScrollMode(OVER_SCROLL_NEVER);
        headerContainer = new APFrameLayout(context);
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        if (lp == null) {
            // A header needs AbsListView layout params, so they are supplied when the new
            // container has none.
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        headerContainer.setLayoutParams(lp);

        progressView = new APProgressBar(getContext());
        // Starts invisible; isShown stays false until a drag or refresh shows it.
        progressView.setVisibility(View.INVISIBLE);

        mDefaultMarginTop = getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_top_margin);//默认刷新小图标上边距
    }

    /**
     * 设置header
     *
     * @param imageView
     */
    public void setHeaderView(View imageView) {
        // A null view is allowed: the container then holds only the progress icon. Call once,
        // since each call adds progressView to the container again.
        if (imageView != null){
            ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.addView(imageView, frameLayoutParams);
        }
        // The icon is a square from the size dimension, centered horizontally at the default top
        // margin.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_size)
                , getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_size));
        parentParams.topMargin = mDefaultMarginTop;
        parentParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerContainer.addView(progressView, parentParams);

        this.addHeaderView(headerContainer);
    }


    /**
     * 设置刷新图标距离默认位置的Margin
     *
     * @param topMargin
     */
    public void setProgressBarMargin(int topMargin) {
        // The cast relies on setHeaderView having already placed progressView in the FrameLayout
        // container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.topMargin = mDefaultMarginTop + topMargin;
        progressView.setLayoutParams(layoutParams);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts a refresh from code without a drag; headerImageView must already be set.
     */
    public void startRefresh() {
        if (isRefreshing) {
            return;
        }
        // Before the first measured layout the rest height is unknown, so the resize is deferred
        // through needRefresh to onLayout.
        if (headerImageView.getLayoutParams() == null || mImageViewHeight <= 0) {
            needRefresh = true;
        } else {
            headerImageView.getLayoutParams().height = mDrawableRefreshHeight;
            headerImageView.requestLayout();
        }
        isRefreshing = true;

        if (refreshListener != null) {
            // onRefresh is still called after 300 ms even when the resize waits for layout.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().debug(TAG, "startRefresh onRefresh");
                    refreshListener.onRefresh();
                }
            }, 300L);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout, but initViewsBounds records bounds only while the rest height is
        // still unknown.
        super.onLayout(changed, l, t, r, b);
        initViewsBounds(mZoomRatio);

        if (headerImageView == null) {
            return;
        }
        if (headerImageView.getDrawable() != null) {
            // Remembers the latest drawable so a replaced image is scaled on this pass.
            if (headerDrawable != headerImageView.getDrawable()) {
                headerDrawable = headerImageView.getDrawable();
            }
        }
        if (headerDrawable != null && mImageViewHeight > 0) {
            // Stretch factor over rest height: a 450 px header with a 300 px rest height gives
            // 1.5.
            float heightScale = (float) headerImageView.getHeight() / mImageViewHeight;

            if (mode == MODE_STRETCH) {
                heightScale = 1.0f;
            }

            int drawableIntrinsicWidth = headerDrawable.getIntrinsicWidth();
            int drawableIntrinsicHeight = headerDrawable.getIntrinsicHeight();
            int width = headerImageView.getWidth();
            int height = headerImageView.getHeight();

            final float widthScale, heightScaleParam;
            final float dx, dy;

            // Compares aspect ratios by cross-multiplying. For an 800x400 drawable in a 400x300
            // view, 240000 > 160000, so scale is 300/400 = 0.75 times heightScale, dx = (400 -
            // 600) / 2 = -100 and dy = 0: the image fills the height and is centered with its
            // sides cropped.
            if (drawableIntrinsicWidth * height > width * drawableIntrinsicHeight) {
                widthScale = height / (float) drawableIntrinsicHeight * heightScale;
                heightScaleParam = widthScale;
                dx = (width - drawableIntrinsicWidth * widthScale) * 0.5f;
                dy = (height - drawableIntrinsicHeight * widthScale) * 0.5f;
            } else {
                // A drawable no wider than the view in proportion is fitted to the width instead,
                // cropping top and bottom equally.
                widthScale = width / (float) drawableIntrinsicWidth * heightScale;
                heightScaleParam = widthScale;
                dx = (width - drawableIntrinsicWidth * widthScale) * 0.5f;
                dy = (height - drawableIntrinsicHeight * widthScale) * 0.5f;
            }

            // The same factor on both axes keeps the drawable's aspect ratio.
            matrix.setScale(widthScale, heightScaleParam);
            // Adding 0.5 before the int cast rounds the offsets to whole pixels.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            headerImageView.setImageMatrix(matrix);
        }

        // Applies a startRefresh deferred until now; posted because it requests another layout
        // from inside this one.
        if (needRefresh && headerImageView.getLayoutParams() != null && mImageViewHeight > 0) {
            needRefresh = false;
            post(new Runnable() {
                @Override
                public void run() {
                    headerImageView.getLayoutParams().height = mDrawableRefreshHeight;
                    headerImageView.requestLayout();
                }
            });
        }
        // Keeps the spinner shown after any relayout while a refresh is running.
        if (isRefreshing) {
            if (progressView != null && !progressView.isShown()) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 结束刷新状态
     */
    public void finishRefresh() {
        // Clears both flags and hides the spinner before deciding whether an animation is needed.
        LoggerFactory.getTraceLogger().debug(TAG, "call finishRefresh, isRefreshing:" + isRefreshing);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        isRefreshing = false;
        isStretching = false;
        progressView.setVisibility(View.GONE);
        //当前Header高度比初始化高度低，则不再执行下面动画
        if (headerImageView != null && headerImageView.getHeight() <= mImageViewHeight) {
            LoggerFactory.getTraceLogger().warn(TAG, "leave finishRefresh, header height:" + headerImageView.getHeight() + ",target height:" + mImageViewHeight);
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "start finishRefresh, current height:" + headerImageView.getHeight() + ",target height:" + mImageViewHeight);
        // Shrinks back to rest height over 300 ms; posting starts it from the image's message
        // queue.
        final ResetAnimation resetAnimation = new ResetAnimation(headerImageView, mImageViewHeight);
        resetAnimation.setDuration(300);
        headerImageView.post(new Runnable() {
            @Override
            public void run() {
                headerImageView.startAnimation(resetAnimation);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isRefreshing) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumed stretch moves skip the list's own handling, so the list does not scroll while
        // the header grows.
        if (!touchListener.handleTouch(event)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 设置拉伸ImageView
     *
     * @param imageView
     */
    public void setStretchImageView(ImageView imageView) {
        // MATRIX scale type is required for the matrix built in onLayout to take effect.
        this.headerImageView = imageView;
        headerImageView.setScaleType(ImageView.ScaleType.MATRIX);
        headerImageView.setImageMatrix(matrix);
    }

    private void initViewsBounds(double zoomRatio) {
        // Measures only while the rest height is unset (zero or less), so later stretched heights
        // are never taken as rest height.
        if (mImageViewHeight <= 0 && headerImageView != null) {
            mImageViewHeight = headerImageView.getHeight();
            if (mImageViewHeight <= 0) {
                return;
            }
            double ratio = zoomRatio;
            // Any ratio not above 1, including NaN, falls back to NO_ZOOM. A 300 px rest height
            // with ratio 2.3 gives a 690 px cap and a 360 px refresh height.
            if (!(zoomRatio > 1)) {
                ratio = NO_ZOOM;
            }
            mDrawableMaxHeight = (int) (mImageViewHeight * ratio);
            mDrawableRefreshHeight = (int) (mImageViewHeight * refreshZoomRatio);
        }
    }

    /**
     * Read only when bounds are measured, so after the first measured layout it takes effect only
     * following resetStretchImageView.
     */
    public void setZoomRatio(double zoomRatio) {
        this.mZoomRatio = zoomRatio;
    }

    /**
     * 设置下拉刷新监听
     *
     * @param refreshListener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 判断第一个Item显示
     *
     * @return
     */
    private boolean isFirstItemVisible() {
        // Reports whether the list is at its very top, so that a downward drag stretches the
        // header instead of scrolling.
        final Adapter adapter = this.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            // With no items, true when there are no children or the first child's top is exactly 0
            // at position 0.
            return getChildCount() <= 0 || -getChildAt(0).getTop() + getFirstVisiblePosition() * getChildAt(0).getHeight() == 0;
        } else if (this.getFirstVisiblePosition() <= 1) {
            // Check if the first visible child is the first child
            final View firstVisibleChild = this.getChildAt(0);
            if (null != firstVisibleChild) {
                // Position 0 or 1 still counts as the top only if the first visible child is not
                // scrolled above the list's top edge.
                return firstVisibleChild.getTop() >= 0;
            }
        }
        return false;
    }

    /**
     * Like setZoomRatio, used only when bounds are next measured.
     */
    public void setRefreshZoomRatio(double refreshZoomRatio) {
        this.refreshZoomRatio = refreshZoomRatio;
    }

    /**
     * 重置拉升的图片
     *
     * @param imageView imageview
     */
    public void resetStretchImageView(ImageView imageView) {
        // Zero marks the rest height unknown, so the next layout re-measures the new image and
        // recomputes both heights.
        mImageViewHeight = 0;
        setStretchImageView(imageView);
    }

    /**
     * 获取拉升图片
     *
     * @return
     */
    public ImageView getStretchImageView() {
        return headerImageView;
    }
}
