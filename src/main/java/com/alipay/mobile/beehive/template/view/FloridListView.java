package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.util.DensityUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式listView
 *
 */

public class FloridListView extends HeaderStretchRefreshListView {

    private static final String TAG = "FloridListView";

    /**
     * 透明背景状态
     */
    private static final int STATE_TRANSPARENT = 0;

    /**
     * 头部图片快要消失状态 带有模糊效果
     */
    private static final int STATE_BLUR_AND_TRANSLATE = 2;

    /**
     * Set on every scroll event where the first item is still visible; it re-arms the one-time
     * pinned callback.
     */
    private static final int STATE_CLEAR = 1;

    /**
     * 固定住
     */
    private static final int STATE_PINNED = 3;

    /**
     * Only used to tell whether the pinned callback has already fired since the list scrolled past
     * its first item.
     */
    private int state = STATE_TRANSPARENT;

    /**
     * 初始头部头Y位置值
     */
    private int initHeaderYLocation = -1;

    /**
     * 头部图片退出时Y位置值
     */
    private int fadeoutHeaderYLocation;

    /**
     * 头部图片View的坐标值数组
     */
    private int[] headerImageLocations;

    /**
     * 名字View的坐标值数组
     */
    private int[] nameViewLocations;

    /**
     * 标题Bar的坐标值数组
     */
    private int[] titleBarLocations;

    private TitleBarChangeListener titleBarChangeListener;

    /**
     * Extra listeners, needed because the list takes the single setOnScrollListener slot for
     * itself; they are called in the order they were added, before the title bar logic runs.
     */
    private List<OnScrollListener> scrollListenerList;

    /**
     * title bar view
     */
    private View titleBarView;

    /**
     * 头像名字View
     */
    private TextView nameView;

    /**
     * -1 means no colour was given, so the fully clear bar uses the florid_titlebar_bg drawable
     * instead.
     */
    private int titleBarAllClearBgColor = -1;

    public FloridListView(Context context) {
        super(context);
        init();
    }

    public FloridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scrollListenerList = new ArrayList<OnScrollListener>();
        setOnScrollListener(this);
        headerImageLocations = new int[2];
        nameViewLocations = new int[2];
        titleBarLocations = new int[2];
        // A negative screen Y, so the header has to move above the top edge before the bar pins;
        // for example, at a density of 2.0 this is -150 px.
        fadeoutHeaderYLocation = 0 - DensityUtils.dip2px(getContext(), 75);
        setMode(MODE_STRETCH);
    }

    /**
     * Null is ignored; the same listener added twice is called twice per event.
     */
    public void addOnScrollListener(OnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            scrollListenerList.add(onScrollListener);
        }
    }

    public void removeOnScrollListener(OnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            scrollListenerList.remove(onScrollListener);
        }
    }

    /**
     * Null is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setTitleBarChangeListener(TitleBarChangeListener titleBarChangeListener) {
        if (titleBarChangeListener != null) {
            this.titleBarChangeListener = titleBarChangeListener;
        }
    }

    public void setTitleBar(View titleBarView) {
        if (titleBarView != null) {
            this.titleBarView = titleBarView;
            // Measuring with UNSPECIFIED specs gives the bar's natural height before it has been
            // laid out; that height is then passed to setProgressBarMargin.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            titleBarView.measure(w, h);
            int titleBarHeight = titleBarView.getMeasuredHeight();
            setProgressBarMargin(titleBarHeight);
        }
    }

    /**
     * 不要用了，改用带参数为view的即可
     * @deprecated
     */
    @Deprecated
    public void setTitleBar(APTitleBar titleBarView){
        if (titleBarView != null) {
            this.titleBarView = titleBarView;
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            titleBarView.measure(w, h);
            int titleBarHeight = titleBarView.getMeasuredHeight();
            setProgressBarMargin(titleBarHeight);
        }
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        final List<OnScrollListener> onScrollListeners = scrollListenerList;
        if (null != onScrollListeners) {
            for (final OnScrollListener onScrollListener : onScrollListeners) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        final List<OnScrollListener> onScrollListeners = scrollListenerList;
        if (null != onScrollListeners) {
            for (final OnScrollListener onScrollListener : onScrollListeners) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        // Without all three views there is nothing to position against, so only the forwarding
        // above takes effect.
        if (titleBarView == null || nameView == null || headerImageView == null) {
            return;
        }
        if (getChildAt(0) == null) {
            return;
        }
        // Past the first item the header row is off screen; the state guard makes
        // setTitleBarPinned fire once on entry, not on every scroll event.
        if (firstVisibleItem > 0) {
            if (state != STATE_PINNED) {
                state = STATE_PINNED;
                if (titleBarChangeListener != null) {
                    titleBarChangeListener.setTitleBarPinned();
                }
            }
        } else {
            state = STATE_CLEAR;
            headerImageView.getLocationOnScreen(headerImageLocations);
            nameView.getLocationOnScreen(nameViewLocations);
            titleBarView.getLocationOnScreen(titleBarLocations);
            // The first measurement taken with the top in view becomes the fully clear baseline;
            // it is never updated afterwards.
            if (initHeaderYLocation == -1) {
                initHeaderYLocation = headerImageLocations[1];
            }
            if (headerImageLocations[1] >= fadeoutHeaderYLocation) {//ImageView未缩至不显示标题
                setTitleBarClear(headerImageLocations[1]);
            } else {
                // Unlike the branch above, this call is not guarded by state, so it repeats on
                // every scroll event while the header is above the fade-out line.
                if (titleBarChangeListener != null) {
                    titleBarChangeListener.setTitleBarPinned();
                }
            }
        }
    }

    private void setTitleBarClear(int headerImageLocation) {
        // Opacity is the fraction of the distance from the baseline to the fade-out line that has
        // been covered; for example, with a baseline of 300, a fade-out of -150 and a header at
        // 75, a = 225 / 450 = 0.5, giving alpha 127.
        float a = Math.abs((float)(initHeaderYLocation - headerImageLocation) / (float)(initHeaderYLocation - fadeoutHeaderYLocation));
        // A stretched header sits below the baseline, and abs would turn that into a positive
        // opacity, so it is forced to fully clear.
        if (headerImageLocation >= initHeaderYLocation) {
            a = 0;
        }
        int color = Color.argb((int) (a * 255), 255, 255, 255);
        // At zero opacity the bar gets the configured colour or the drawable, not a transparent
        // white.
        if (Float.compare(a, 0) == 0) {
            if (titleBarAllClearBgColor != -1) {
                titleBarView.setBackgroundColor(titleBarAllClearBgColor);
            }else{
                titleBarView.setBackgroundDrawable(getResources().getDrawable(R.drawable.florid_titlebar_bg));
            }
        } else {
            titleBarView.setBackgroundColor(color);
        }
        if (titleBarChangeListener != null) {
            titleBarChangeListener.setTitleBarClear();
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly; any other drawable is drawn onto a new
     * ARGB_8888 bitmap of its intrinsic size, or 1x1 when it reports no size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Centre crop to width x height that keeps only the bottom retainRate fraction of the cropped
     * area.
     */
    private Bitmap cutBottom(Bitmap bitmap, final float retainRate, final int width, final int height) {
        return crop(bitmap, width, height, 0.5f, 0.5f, retainRate);
    }

    /**
     * Scales by the larger of the two ratios so the target is filled, then cuts out the matching
     * source window; for example, a 400x200 source with a 100x100 target gives a scale of 0.5 and
     * a 200x200 window at left 100, top 0; with retainRate 0.5 the top moves down 100 and the
     * output is 100x50.
     */
    private static Bitmap crop(Bitmap source, int width, final int height, float horizontalCenterPercent,
        float verticalCenterPercent, final float retainRate) {
        if (horizontalCenterPercent < 0 || horizontalCenterPercent > 1 || verticalCenterPercent < 0
            || verticalCenterPercent > 1) {
            throw new IllegalArgumentException(
                "horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.");
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        // exit early if not resizing...
        if (width == srcWidth && height == srcHeight) {
            return source;
        }

        // A zero target size would produce a zero-size window, so the source is returned
        // unchanged.
        if (width == 0 || height == 0) {
            return source;
        }

        Matrix m = new Matrix();

        // scale to fill
        float xScale = ((float) width) / srcWidth;
        float yScale = ((float) height) / srcHeight;
        float maxScale = Math.max(xScale, yScale);
        m.setScale(maxScale, maxScale);

        // calculate drawing area
        int cropWidth = Math.round(width / maxScale);
        int cropHeight = Math.round(height / maxScale);

        // calculate left and top - allow cropping left/right/top/bottom
        int left = (int) (srcWidth * horizontalCenterPercent - cropWidth / 2);
        int top = (int) (srcHeight * verticalCenterPercent - cropHeight / 2);
        // Clamping keeps the window inside the source when the centre point lies near an edge.
        left = Math.max(Math.min(left, srcWidth - cropWidth), 0);
        top = Math.max(Math.min(top, srcHeight - cropHeight), 0);

        // create resized bitmap
        return Bitmap.createBitmap(source, left, (int) (top + (1.0f - retainRate) * cropHeight),
            cropWidth, (int) (cropHeight * retainRate), m, true);
    }

    public void setTitleBarAllClearBgColor(int titleBarAllClearBgColor) {
        this.titleBarAllClearBgColor = titleBarAllClearBgColor;
    }

    /**
     * Told when the bar should look pinned, or while it is fading within the clear range.
     */
    public interface TitleBarChangeListener {

        void setTitleBarPinned();

        void setTitleBarClear();

    }
}
