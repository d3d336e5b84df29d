// Stand-in for SmartRefreshLayout (library not served): a small working pull-to-refresh layout.
// It holds one content view and a header above it; pulling down while the content is at its top
// moves both, and releasing past the trigger height starts a refresh until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private RefreshHeader mHeader;
    private OnRefreshListener mRefreshListener;
    private float mHeaderMaxDragRate = 2.5f;
    private float mHeaderTriggerRate = 1f;
    private final int mTouchSlop;
    private int mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private RefreshState mState = RefreshState.None;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onInitialized(this, headerHeight(), maxDrag());
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            if (mHeader != null) {
                mHeader.onFinish(this, true);
            }
            setState(RefreshState.RefreshFinish);
            moveTo(0);
            setState(RefreshState.None);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        if (mHeader == null) {
            return 0;
        }
        int h = mHeader.getView().getMeasuredHeight();
        if (h <= 0) {
            h = mHeader.getView().getMinimumHeight();
        }
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int maxDrag() {
        return (int) (headerHeight() * mHeaderMaxDragRate);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (old != state && mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader != null && child == mHeader.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(0, mOffset, content.getMeasuredWidth(), mOffset + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int h = headerHeight();
            header.layout(0, mOffset - h, header.getMeasuredWidth(), mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (mState == RefreshState.None && mHeader != null && atTop && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null || mState == RefreshState.Refreshing) {
            return false;
        }
        int height = headerHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, Math.min(maxDrag(), mOffset + (ev.getY() - mLastY) / 2));
                mLastY = ev.getY();
                moveTo(offset);
                mHeader.onPulling(offset / (float) height, offset, height, maxDrag());
                setState(offset >= height * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mHeader.onReleasing(mOffset / (float) height, mOffset, height, maxDrag());
                if (mState == RefreshState.ReleaseToRefresh) {
                    mHeader.onReleased(this, height, maxDrag());
                    moveTo(height);
                    setState(RefreshState.Refreshing);
                    mHeader.onStartAnimator(this, height, maxDrag());
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return false;
        }
    }
}
