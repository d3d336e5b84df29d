/*
 * Adds pull-to-refresh to a nested-scrolling RecyclerView, and passes header, footer, container
 * and delegate work to a CustomMainRecyclerAdapter when one is set. addHeaderView must run before
 * setLoadingView: the first header becomes the anchor inside a FrameLayout container, and
 * setLoadingView places the loading view at index 0 of that container. While the list sits at its
 * top, onTouchEvent turns finger travel into the loading view's top margin. On release,
 * onTouchActionUp either collapses the header or starts a refresh that calls
 * OnRefreshListener.onRefreshStart. The refresh ends when stopRefresh, onLoadingAppeared or
 * onScrollStateChanged finds the end flag held in RefreshTaskState; CollapseAnimator then shrinks
 * the margin back to zero and reports the end.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.antui.load.AntLoadingView;
import com.alipay.mobile.antui.ptcontainer.recycle.widget.NestedScrollRecyclerView;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadingListener so that the loading view can call onLoadingAppeared once
 * animateLoadingView has registered this view as its listener.
 */
public class CustomMainRecyclerView extends NestedScrollRecyclerView implements AbsLoadingView.LoadingListener {
	/**
	 * Action of the local broadcast that sendRefreshBroadcast sends when a refresh starts, but
	 * only if setEnableBroadcastRefreshAction(true) was called.
	 */
	private static final String AU_AUPULLREFRESHVIEW_REFRESH_ACTION = "au_AUPullRefreshView_refresh_action";
	private static final String TAG = "[AU]ScrollRecycle";
	/**
	 * The pull, which is half the finger travel, must exceed this many pixels before
	 * onTouchActionMove consumes the move and moves the loading view; smaller pulls stay ordinary
	 * scrolling.
	 */
	private static final int HOT_REGION_HEIGHT = 10;
	/**
	 * Pull banked from pointers that lifted in the middle of a gesture (half their travel, see
	 * onSecondaryPointerUp); onTouchActionMove adds the live pointers' travel on top of it, and
	 * resetTouchState sets it back to 0.
	 */
	private int mHeightSum = 0;
	/**
	 * Start Y of the first and second pointer; -1 means not yet recorded, and onTouchActionMove
	 * fills the value in on the first move that sees it.
	 */
	private float mFirstMotionY = -1;
	private float mSecondMotionY = -1;
	/**
	 * First header, wrapped in the loading container; its height is the baseline, so a container
	 * exactly as tall as the anchor means nothing is pulled.
	 */
	private View mAnchorView;
	/**
	 * Created by addHeaderView; holds the loading view at index 0 and the anchor, and is itself
	 * the adapter's first header.
	 */
	private FrameLayout mHeaderLoadingContainer;
	private AbsLoadingView mHeaderLoadingView;
	/**
	 * True from a release past the refresh distance, or from autoStartRefreshPost, until a
	 * collapse finishes; while it is true, onTouchEvent passes every event straight to super.
	 */
	private boolean mInRefreshing;

	/**
	 * 下拉刷新操作是否有效
	 */
	private boolean mRefreshOperationValid;
	private List<OnRecyclerViewTouchEventListener> mOnRecyclerViewTouchEventListeners;
	private List<OnRecyclerViewConfigurationChanged> mOnRecycleViewConfigurationChangedListeners;
	private List<OnRecyclerViewLayoutChangedListener> mOnRecycleViewLayoutListeners;
	private OnRefreshListener mRefreshListener;
	public OnPullRefreshOperation mOnRefreshOperation;
	/**
	 * Both distances are read from dimens in addHeaderView and stay 0 until then; the max caps the
	 * pull, and the refresh distance is both the release threshold and the rest offset while
	 * loading.
	 */
	private int mMaxPullDistance;
	private int mRefreshDistance;
	/**
	 * Set only by an ACTION_DOWN that reaches the switch, which needs the list at its top, so a
	 * gesture that started at the top keeps being handled even after the list can scroll up.
	 */
	private boolean isTouching;
	private RefreshTaskState mRefreshTaskState;
	/**
	 * Bound to the main looper so stopRefresh and autoStartRefresh can be called from any thread
	 * and still touch views on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * When false, onTouchEvent skips all pull handling; autoStartRefresh does not check it.
	 */
	private boolean mRefreshEnable = true;
	private boolean mNeedNotfiyRefresh;

	/**
	 * Each constructor delegates to the next, ending with defStyleAttr 0.
	 */
	public CustomMainRecyclerView(Context context) {
		this(context, null);
	}

	public CustomMainRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomMainRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Links a CustomMainRecyclerAdapter back to this view, since most public methods here work
	 * only when the adapter is of that type.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		if(adapter instanceof CustomMainRecyclerAdapter){
			((CustomMainRecyclerAdapter) adapter).setRecycleView(this);
		}
		
		// Paging touch slop makes a drag travel farther before the RecyclerView treats it as a
		// scroll; a failure is only logged.
		try {
            this.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        } catch (Exception e) {
            AuiLogger.debug(TAG, "setAdapter: "+e.getMessage());
        }
		
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		// Listeners run by index in the order they were added, and null entries are skipped.
		if(mOnRecycleViewConfigurationChangedListeners != null){
			for(int i =0; i < mOnRecycleViewConfigurationChangedListeners.size(); i++){
				OnRecyclerViewConfigurationChanged onRecyclerViewConfigurationChanged = mOnRecycleViewConfigurationChangedListeners.get(i);
				if(null != onRecyclerViewConfigurationChanged){
					onRecyclerViewConfigurationChanged.onConfigurationChanged(newConfig);
				}
			}
		}
	}

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    /**
     * 返回loading加载的父ViewGroup
     */
    public View getLoadingContainerView() {
        return mHeaderLoadingContainer;
    }

    /**
     * 添加heaver view.使用addHeaderView后 ,使用下拉刷新功能必须调用,setLoadingView方法
     *
     * @param headerView header view
     */
    public void addHeaderView(View headerView) {
        // The adapter must already be set; otherwise the container is still created, but the
        // header is added nowhere.
        Adapter adapter = getAdapter();
        if (mHeaderLoadingContainer == null) {
            mHeaderLoadingContainer = new FrameLayout(getContext());
            mHeaderLoadingContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Distances are read only once, together with creating the container.
            mMaxPullDistance = getResources().getDimensionPixelSize(R.dimen.home_pull_refresh_max_distance);
            mRefreshDistance = getResources().getDimensionPixelSize(R.dimen.home_pull_refresh_refresh_distance);
        }
        if (adapter instanceof CustomMainRecyclerAdapter) {
			CustomMainRecyclerAdapter adapter2 = ((CustomMainRecyclerAdapter) adapter);
			// 仅第一个头View放入loading容器中
			if (adapter2.getHeaderCount() == 0) {
				// Only the first header becomes the anchor; later headers bypass the container and
				// go straight to the adapter.
				mAnchorView = headerView;
				mAnchorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// On each anchor layout, the margin is reset to 0 when idle; while
						// refreshing it is set to top - bottom - loading height, e.g. top 0,
						// bottom 200, loading 60 gives -260, which puts the loading view wholly
						// above the container's top edge.
						if (null != mHeaderLoadingView && null != mHeaderLoadingView.getLayoutParams()) {
							if (!mInRefreshing) {
								((FrameLayout.LayoutParams) mHeaderLoadingView.getLayoutParams())
							    .topMargin = 0;
							} else {
								// getRawHeight is preferred, and getHeight is the fallback when
								// the raw height is 0; setLoadingViewHeight uses the same rule.
								int loadingViewHeight = mHeaderLoadingView.getRawHeight() == 0 ? mHeaderLoadingView
										.getHeight() : mHeaderLoadingView
										.getRawHeight();
								((FrameLayout.LayoutParams) mHeaderLoadingView
										.getLayoutParams()).topMargin = top - bottom
										- loadingViewHeight;
							}
							AuiLogger.debug(TAG, "HeaderViewOnLayoutChange: mInRefreshing=" + mInRefreshing + ", top=" + top
									+", bottom=" + bottom
									+", oldTop="+oldTop+", oldBottom="+oldBottom);
		                }
						// Relayout runs even when no loading view is set yet.
						requestLayout();
					}
				});
				// The anchor fills the container's width, and the container wraps its height, so
				// the container grows as the loading view's margin pushes it below the anchor.
				mHeaderLoadingContainer.addView(headerView,
						new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				adapter2.addHeaderView(mHeaderLoadingContainer);
			} else {
				adapter2.addHeaderView(headerView);
			}
		}
	}

    /**
     * Returns null when the adapter is not a CustomMainRecyclerAdapter; the same fallback holds
     * for getFooterView.
     */
    public View getHeaderView(int index) {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            return ((CustomMainRecyclerAdapter) adapter).getHeaderView(index);
        }
        return null;
    }

    public View getFooterView(int index) {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
           return ((CustomMainRecyclerAdapter) adapter).getFooterView(index);
        }
        return null;
    }

	/**
	 * Header and footer changes below are forwarded to the adapter and are silently ignored for
	 * any other adapter type.
	 */
	public void removeHeaderView(View headerView) {
		Adapter adapter = getAdapter();
		if (adapter instanceof CustomMainRecyclerAdapter) {
			((CustomMainRecyclerAdapter) adapter).removeHeaderView(headerView);
		}
	}

    public void addFooterView(View footerView) {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter) adapter).addFooterView(footerView);
        }
    }

    public void removeFooterView(View footerView) {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter) adapter).removeFooterView(footerView);
        }
    }

    /**
     * Switching to container mode drops the delegate adapter and every footer, then installs a
     * CustomLayoutManager unless one is already in place.
     */
    public void addContainerView(View view) {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            CustomMainRecyclerAdapter wrapperAdapter = (CustomMainRecyclerAdapter)adapter;
            wrapperAdapter.setDelegateAdapter(null);
            wrapperAdapter.removeAllFooters();
            wrapperAdapter.addContainerView(view);
            if(!(getLayoutManager() instanceof CustomLayoutManager)){
            	setLayoutManager(new CustomLayoutManager(getContext()));
            }
        }
    }

    /**
     * 移除container View
     * @param view
     */
    public void removeContainerView(View view){
    	// Forwards to the adapter and does nothing for any other adapter type.
    	Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
        	CustomMainRecyclerAdapter wrapperAdapter = (CustomMainRecyclerAdapter)adapter;
        	wrapperAdapter.removeContainerView(view);
        }
    }

    /**
     * 设置容器高度处理
     * @param containerHeight container的高度
     */
    public void setContainerHeight(int containerHeight) {
        // Forwards the container height to the adapter and does nothing for any other adapter
        // type.
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter) adapter).setContainerHeight(containerHeight);
        }
    }

    /**
     * 底部是否可见
     */
    public boolean isBottomVisible() {
        // With no layout manager the bottom counts as visible; for managers other than linear or
        // staggered, lastVisibleItem stays 0, so the result is true only for a single-item list
        // with children attached.
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItem = 0;
        if (layoutManager == null) {
            return true;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = gridLayoutManager.findLastVisibleItemPositions(null);
            if (null != lastPositions && lastPositions.length > 0) {
                lastVisibleItem = getTheBiggestNumber(lastPositions);
            }
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: 30 items with last visible position 29 and children attached gives true; an
        // empty list has no children and gives false.
        if (visibleItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
            return true;
        }
        return false;
    }
    
    /**
     * 底部是否可见,可见即整个RecycleView都不能向上拉
     */
    public boolean isBottomTotalVisible(){
        // canScrollVertically(1) is false once the content cannot move up any further.
        return !this.canScrollVertically(1);
    }

    /**
     * 设置Recycle的loading ui. 需要和addHeaderView 配套使用
     *
     * @param bgColor       加载LoadingView的父ViewGroup的背景色
     * @param antLoadingCol ant loading view的ant颜色.可以为null
     * @param antLoadingView loading view.
     */
    public void setLoadingView(int bgColor, String antLoadingCol,AbsLoadingView antLoadingView) {
        // The container is dereferenced without a null check, so addHeaderView must have run
        // first; a bgColor of 0 keeps the current background.
        if (bgColor != 0) {
            mHeaderLoadingContainer.setBackgroundColor(bgColor);
        }

        if (antLoadingView != null) {
            // An earlier loading view is replaced only when the container has more than one child
            // and child 0 is an AbsLoadingView, which is where this method puts it.
            if (mHeaderLoadingContainer.getChildCount() > 1 &&
                    mHeaderLoadingContainer.getChildAt(0) instanceof AbsLoadingView) {
                mHeaderLoadingContainer.removeViewAt(0);
            }
            final FrameLayout.LayoutParams lps =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lps.gravity = Gravity.CENTER_HORIZONTAL;
            mHeaderLoadingView = antLoadingView;
            mHeaderLoadingView.setAllViewsVisible();
            // Inserted at index 0, so the anchor, added earlier, is drawn after it and covers it
            // until the margin pushes it below.
            mHeaderLoadingContainer.addView(mHeaderLoadingView, 0, lps);
        }

        // The colour applies to whatever loading view is current, even when antLoadingView is
        // null.
        if(antLoadingCol != null && (mHeaderLoadingView instanceof AntLoadingView)){
            ((AntLoadingView)mHeaderLoadingView).setAntColor(antLoadingCol);
        }

        // Hands the container to the adapter; isRefreshViewAdded later asks the adapter whether a
        // refresh view is in place.
        if (getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter) getAdapter()).addLoadingView(mHeaderLoadingContainer);
        }
    }   

    /**
     * @return Whether the loading view was added.
     */
    private boolean isRefreshViewAdded() {
        // False for any other adapter type, which turns off pull handling in onTouchEvent and
        // autoStartRefreshPost.
        if (getAdapter() instanceof CustomMainRecyclerAdapter) {
            return ((CustomMainRecyclerAdapter)getAdapter()).isRefreshViewAdded();
        }
		return false;
	}

    /**
     * 返回下拉刷新的loading View
     */
    public AbsLoadingView getLoadingView() {
        return mHeaderLoadingView;
    }

    /**
     * 获取第一个显示的Position
     */
    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // Stays -1 for a missing or unknown layout manager; for staggered grids only the first
        // span's entry is used, not the smallest.
        int firstVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstPositions = gridLayoutManager.findFirstVisibleItemPositions(null);
            if (null != firstPositions && firstPositions.length > 0) {
                firstVisibleItemPosition = firstPositions[0];
            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * 0 for any other adapter type, which makes getRealFirstVisiblePosition and
     * getLastVisiblePosition treat the list as having no headers.
     */
    public int getHeaderCount() {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            return ((CustomMainRecyclerAdapter) adapter).getHeaderCount();
        }
        return 0;
    }

    /**
     * 真正显示在画面上的第一个Position
     * 有些item的高度为0
     */
    public int getRealFirstVisiblePosition(){
        // Positions past the header count are returned as they are; otherwise each zero-height
        // view before the first visible one lowers the result by one, e.g. first 2 with position 1
        // at height 0 and position 0 not gives 1.
        int realFirstePos = getFirstVisiblePosition();
        if(realFirstePos > getHeaderCount()){
            return realFirstePos;
        }
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager != null){
            for(int i = realFirstePos-1; i >= 0; i--){
                View view = layoutManager.findViewByPosition(i);
                if(view != null && view.getHeight() == 0){
                    realFirstePos -- ;
                }
            }
        }
        return realFirstePos;
    }


    /**
     * 整个RecycleView内容是否可见, 即整个RecycleView内容向下拉，已经到了顶了
     */
    public boolean isTopTotalVisible(){
        // canScrollVertically(-1) is false when the content cannot move down any further, i.e. it
        // is at its top.
        return !this.canScrollVertically(-1);
    }

    /**
     * 复位touch状态
     */
    private void resetTouchState() {
        // Clears the banked pull and both pointer baselines so the next gesture starts from zero.
        mHeightSum = 0;
        mFirstMotionY = -1;
        mSecondMotionY = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //遍历所有外部完成的touch event监听
        onTouchCallBack(ev);

        // Without refresh enabled and a refresh view added, the view behaves as a plain
        // RecyclerView.
        if (!mRefreshEnable || !isRefreshViewAdded()) {
            return super.onTouchEvent(ev);
        }
        if (mInRefreshing) {
            return super.onTouchEvent(ev);
        }

        // A gesture that did not start at the top is never a pull; its UP only clears state.
        if (!isTouching && !isTopTotalVisible()) {
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                isTouching = false;
                resetTouchState();
            }
            return super.onTouchEvent(ev);
        }
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                isTouching = false;
                // A cancelled pull snaps the header back at once, without animation or callbacks.
                collapseLoadingView();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onSecondaryPointerDown(ev, ev.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                // A consumed move is kept from super so that the list does not also scroll while
                // the header stretches.
                final boolean handled = onTouchActionMove(ev);
                if (handled) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // The baseline is recorded only when the container's bottom is on or below the
                // list's top; otherwise the first MOVE records it.
                if (mHeaderLoadingContainer.getBottom() >= 0) {
                    mFirstMotionY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // The touch state is cleared before the release decision, which reads only
                // container and anchor heights.
                resetTouchState();
                onTouchActionUp();
                break;
        }
        return super.onTouchEvent(ev);
    }

	private void onTouchActionUp() {
		// 未下拉
		if (mHeaderLoadingContainer.getHeight() == mAnchorView.getHeight()) {
			mInRefreshing = false;
			mRefreshOperationValid = false;
			collapseLoadingView();
		} else {
			// A RefreshTaskState that refuses pull refresh turns every release into an animated
			// collapse; a null state allows refresh.
			if ((null != mRefreshTaskState) && !mRefreshTaskState.needPullRefresh()) {
				mInRefreshing = false;
				mRefreshOperationValid = false;
				startCollapseLoadingViewAnimation();
			} else {
				// Example: with a refresh distance of 100, a release at 80 px of pull collapses,
				// and one at 100 or more starts refreshing.
				if (mHeaderLoadingContainer.getHeight()
						- mAnchorView.getHeight() < mRefreshDistance) {
					mInRefreshing = false;
					mRefreshOperationValid = false;
					startCollapseLoadingViewAnimation();
				} else {
					// 拖动超过refresh距离松手，回弹刷新动画
					mInRefreshing = true;
					mRefreshOperationValid = true;
					// The end flag is cleared so that a stale stopRefresh from an earlier refresh
					// cannot end this one at once.
					if (null != mRefreshTaskState) {
						mRefreshTaskState.setRefreshTaskEnd(false);
					}
					animateLoadingView();
				}
			}
		}
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if( changed ){
            if(mOnRecycleViewLayoutListeners != null){
                for(OnRecyclerViewLayoutChangedListener listener : mOnRecycleViewLayoutListeners){
                    // Layout listeners hear only layouts whose bounds changed, in the order they
                    // were added.
                    listener.onLayoutChanged(l,t,r,b);
                }
            }
        }

    }

    private boolean onTouchActionMove(final MotionEvent ev) {
        // Pull equals the banked mHeightSum plus half of each live pointer's travel from its
        // baseline; e.g. a finger from y=100 to y=180 gives 40, which passes the 10 px threshold
        // and sets the loading height to 40.
        int heightSum = mHeightSum;
        int move = 0;
        int actionMoveCount = ev.getPointerCount();
        if (actionMoveCount == 1) {
            if (mFirstMotionY == -1) {
                mFirstMotionY = ev.getY(0);
            }
            move = (int) ((ev.getY(0) - mFirstMotionY) / 2);
            heightSum += move;
        } else if (actionMoveCount >= 2) {
            if (mFirstMotionY == -1) {
                mFirstMotionY = ev.getY(0);
            }
            if (mSecondMotionY == -1) {
                mSecondMotionY = ev.getY(1);
            }
            // With two or more pointers, only the first two count, and their halved travels add
            // up, so two fingers pull twice as fast.
            move = (int) ((ev.getY(0) - mFirstMotionY) / 2 + (ev
                    .getY(1) - mSecondMotionY) / 2);
            heightSum += move;
        }
        if (heightSum > HOT_REGION_HEIGHT) {
            // The pull is capped at mMaxPullDistance; a negative pull stays under the threshold
            // and falls through to normal scrolling.
            heightSum = (heightSum < mMaxPullDistance) ? heightSum : mMaxPullDistance;
            setLoadingViewHeight(heightSum, true, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param height           loadingView的最终高度.
     * @param refreshLoadingUI whether refresh loading view interface.
     * @param isCollapse       whether called while collapsing; skips onPullOver.
     */
    private void setLoadingViewHeight(int height, boolean refreshLoadingUI , boolean isCollapse) {
        // Does nothing until the loading view, anchor and container all exist, or when
        // refreshLoadingUI is false.
        if (mHeaderLoadingView == null || mAnchorView == null || mHeaderLoadingContainer == null) {
            return;
        }
        if (!refreshLoadingUI) {
            return;
        }
        int loadingViewHeight = mHeaderLoadingView.getRawHeight() == 0 ? mHeaderLoadingView.getHeight() : mHeaderLoadingView.getRawHeight();
        if (!isCollapse) {
			// During a refresh-end collapse, onPullOver is skipped so that the loading view does
			// not react as if it were being pulled again.
			mHeaderLoadingView.onPullOver(height, mRefreshDistance);
        }
        mHeaderLoadingView.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHeaderLoadingView
				.getLayoutParams();
        // The margin puts the loading view's bottom height px below the anchor's bottom; past the
        // anchor's height it is damped to the mean, e.g. loading 60, anchor 200, height 100 gives
        // 240, then (240+200)/2 = 220.
        lp.topMargin = -loadingViewHeight + mAnchorView.getHeight() + height;
        
		if(lp.topMargin > mAnchorView.getHeight()){
			 lp.topMargin = (lp.topMargin + mAnchorView.getHeight())/2;
		}
		
		mHeaderLoadingView.setLayoutParams(lp);
		mHeaderLoadingView.requestLayout();
    }

    private void onSecondaryPointerDown(MotionEvent ev, int actionIndex) {
        // A pointer going down at index 1 just records its Y; at index 0 the old first pointer has
        // shifted to index 1, so its baseline moves into mSecondMotionY.
        if (actionIndex == 1) {
            mSecondMotionY = ev.getY(1);
            return;
        }
        if (actionIndex == 0) {
            mSecondMotionY = mFirstMotionY;
            mFirstMotionY = ev.getY(0);
            return;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int actionIndex = ev.getActionIndex();
        // The lifted pointer's half travel is banked in mHeightSum so that the pull does not jump
        // back, e.g. baseline 200, lifted at 300 adds 50; if index 0 lifts, the second pointer's
        // baseline becomes the first.
        if (actionIndex == 0 || actionIndex == 1) {
            float temp;
            if (actionIndex == 0) {
                temp = mFirstMotionY;
                mFirstMotionY = mSecondMotionY;
            } else {
                temp = mSecondMotionY;
                mSecondMotionY = -1;
            }
            int returnMoveDistance = (int) (ev.getY(actionIndex) - temp);
            int moveDistance = returnMoveDistance / 2;
            mHeightSum += moveDistance;
            return;
        }
    }

    /**
     * Animates the pull from its current extent down to 0 through setLoadingViewHeight, then
     * resets the header and reports the end; it also posts itself as a Runnable so that the end
     * logic still runs if the end callback never comes.
     */
    private final class CollapseAnimator extends ValueAnimator implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener, Runnable{
        private boolean layoutEnabled = true;
        private boolean animationEnded = false;

        public CollapseAnimator() {
            setRepeatCount(0);
            // 100 ms, one run, accelerate-decelerate.
            setDuration(100);
            setInterpolator(new AccelerateDecelerateInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void start() {
            animationEnded = false;
            super.start();
            // 兜底：动画结束回调未触发时主动结束
            removeCallbacks(this);
            // removeCallbacks and postDelayed are this view's methods; clearing first keeps a
            // restart from leaving two fallbacks queued.
            postDelayed(this, this.getDuration() + 5);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            Integer value = (Integer) animator.getAnimatedValue();
            // isCollapse is the outer field set in onAnimationStart; it decides whether onPullOver
            // is skipped.
            if (isCollapse) {
                setLoadingViewHeight(value, layoutEnabled, true);
            } else {
                setLoadingViewHeight(value, layoutEnabled, false);
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // A release-triggered collapse clears mInRefreshing before starting, so only a
            // collapse that ends a running refresh sets isCollapse.
            if (mInRefreshing) {
                isCollapse = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The guard lets either the real callback or the fallback run the end logic, once for
            // each start.
            if (animationEnded) {
                return;
            }
            animationEnded = true;
            isCollapse = false;
            AuiLogger.debug(TAG,
                    "startCollapseLoadingViewAnimation():onAnimationEnd()");
            mInRefreshing = false;
            collapseLoadingView();
            // onRefreshEnd is reported only for a refresh that really started; playOnEndRefresh
            // runs on every collapse.
            if (mRefreshOperationValid) {
				if (null != mRefreshListener) {
					mRefreshListener.onRefreshEnd();
				}
			}
            if (mOnRefreshOperation != null) {
                mOnRefreshOperation.playOnEndRefresh();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void run() {
            // The end logic can run from both the real callback and this fallback. The flag lets
            // only the first of them run it for each start.
            if (!animationEnded) {
                AuiLogger.debug(TAG,
                        "startCollapseLoadingViewAnimation():animationEnd="
                                + animationEnded);
                this.onAnimationEnd(this);
            }
        }
    }

    private CollapseAnimator mCollapseLoadingAnimation;

    private void startCollapseLoadingViewAnimation() {
        // Created lazily; the initial range is replaced before each start.
        if (mCollapseLoadingAnimation == null) {
            mCollapseLoadingAnimation = new CollapseAnimator();
            mCollapseLoadingAnimation
                    .setIntValues(mRefreshDistance, 0);
        }
        if (mHeaderLoadingContainer != null && mHeaderLoadingView != null && mAnchorView != null) {
            // While the loading view is still loading, it gets to finish its last action first,
            // and the range is measured only then, so it matches the pull at that moment.
            if (mHeaderLoadingView.isLoading) {
                mHeaderLoadingView.beforeCollapseAnimation(new AbsLoadingView.BeforeCollapseAnimationListener() {
                    @Override
                    public void onLastActionFinished() {
                        mCollapseLoadingAnimation.setIntValues(mHeaderLoadingContainer.getHeight() - mAnchorView.getHeight(), 0);
                        mHeaderLoadingView.finishLoading();
                        mCollapseLoadingAnimation.start();
                    }
                });
            } else {
                // The range runs from the current pull extent (container minus anchor height) down
                // to 0.
                int value = mHeaderLoadingContainer.getHeight() - mAnchorView.getHeight();
                mCollapseLoadingAnimation.setIntValues(value, 0);
                mHeaderLoadingView.finishLoading();
                mCollapseLoadingAnimation.start();
            }
            AuiLogger.debug(TAG, "startCollapseLoadingViewAnimation():startAnimation...");
        }
    }

    private void animateLoadingView() {
        animateLoadingView(null);
    }

    private void animateLoadingView(String refreshSource) {
        if (mHeaderLoadingContainer == null || mHeaderLoadingView == null || mAnchorView == null) {
            return;
        }
        // Fixes the loading view at the refresh position, starts its loading, and then notifies
        // the listener, the operation hook and the broadcast, in that order.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeaderLoadingView
                .getLayoutParams();
        // The margin puts the loading view's bottom mRefreshDistance below the anchor's bottom,
        // e.g. anchor 200, distance 100, loading 60 gives 240.
        lp.topMargin = mAnchorView.getHeight() + mRefreshDistance - mHeaderLoadingView.getHeight();
        mHeaderLoadingView.setVisibility(VISIBLE);
        mHeaderLoadingView.setLayoutParams(lp);
        // Registering this view as the listener is what lets onLoadingAppeared end the refresh
        // later.
        mHeaderLoadingView.setLoadingListener(this);
        mHeaderLoadingView.startLoading();
        if (null != mRefreshListener) {
			mRefreshListener.onRefreshStart(refreshSource);
		}
        if (null != mOnRefreshOperation) {
            mOnRefreshOperation.playOnStartRefresh();
        }
        sendRefreshBroadcast();
    }

    /***
     * 是否广播执行"刷新"操作
     * <p>
     * 注1：仅对下拉功能生效</br> 注2：默认不开启,如果调用该方法,开关打开
     */
    public void setEnableBroadcastRefreshAction(boolean needBroadcast) {
        mNeedNotfiyRefresh = needBroadcast;
    }

    /**
     * 发起刷新请求
     */
    private void sendRefreshBroadcast() {
        // Sent only when enabled; any failure in sending is logged and not passed on.
        if (mNeedNotfiyRefresh) {
            try {
                Intent intent = new Intent(AU_AUPULLREFRESHVIEW_REFRESH_ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            } catch (Exception e) {
                AuiLogger.error(TAG, "SendRefreshBroadcast: " + e.getMessage());
            }
        }
    }

    @Override
    public void onScrolled(int scrollX, int scrollY) {
        super.onScrolled(scrollX, scrollY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A refresh whose end was flagged by stopRefresh is finished here once scrolling changes
        // state.
        if (mInRefreshing && mHeaderLoadingView != null && mHeaderLoadingContainer != null) {
            // Collapses only after stopRefresh has marked the task ended. location[0] is the
            // screen x of the loading view.
            if (null != mRefreshTaskState && mRefreshTaskState.isRefreshTaskEnd()) {
                AuiLogger.debug(TAG, "onScrollStateChanged: " + state + ", startCollapseLoading");
                int[] location = new int[2];
                mHeaderLoadingView.getLocationOnScreen(location);
                AuiLogger.debug(TAG, "onScrollStateChanged, loadingRect=(" + location[0] + ", " + location[1] + ")");
                // An idle list with a positive screen x for the loading view gets the animated
                // collapse; any other state resets at once and reports the end directly.
                if (state == SCROLL_STATE_IDLE && location[0] > 0) {
					mRefreshTaskState.setRefreshTaskEnd(false);
                    mHeaderLoadingView.setLoadingListener(null);
                    startCollapseLoadingViewAnimation();
                }else {
					mInRefreshing = false;
					mHeaderLoadingView.setLoadingListener(null);
					mHeaderLoadingContainer.setAnimation(null);
					collapseLoadingView();
					if (null != mRefreshListener) {
						mRefreshListener.onRefreshEnd();
					}
					if (null != mOnRefreshOperation) {
						mOnRefreshOperation.playOnEndRefresh();
					}
					if (null != mRefreshTaskState) {
						mRefreshTaskState.setRefreshTaskEnd(false);
					}
				}
            }
        }
    }

    private void collapseLoadingView() {
        AuiLogger.debug(TAG, "collapseLoadingView(): LoadingContainer is null?"
                + (mHeaderLoadingContainer != null) + ", LoadingView is null ?" + (mHeaderLoadingView != null));
        // Resets the margin and visibility and lets the container wrap its content again; the
        // relayout is posted so that it runs after the current pass, and it runs even when the
        // views are missing.
        if (mHeaderLoadingContainer != null && mHeaderLoadingView != null) {
            mHeaderLoadingView.finishLoading();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeaderLoadingView.getLayoutParams();
            lp.topMargin = 0;
            mHeaderLoadingView.setLayoutParams(lp);
            mHeaderLoadingView.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams vlp = mHeaderLoadingContainer.getLayoutParams();
            vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHeaderLoadingContainer.setLayoutParams(vlp);
        }
        post(new Runnable() {

            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void onLoadingAppeared() {
        // With no RefreshTaskState, the refresh ends as soon as the loading view appears; with
        // one, it ends only if stopRefresh has already set the end flag, and otherwise waits.
        if (mHeaderLoadingView != null) {
			if (null == mRefreshTaskState) {
				startCollapseLoadingViewAnimation();
				mHeaderLoadingView.setLoadingListener(null);
			} else if (mRefreshTaskState.isRefreshTaskEnd()) {
				AuiLogger.debug(TAG, "onLoadingAppeared: startCollapseAnimation");
				mRefreshTaskState.setRefreshTaskEnd(false);
				startCollapseLoadingViewAnimation();
				mHeaderLoadingView.setLoadingListener(null);
			}
        }
    }

    /**
     * Shared between CollapseAnimator and setLoadingViewHeight; true only during a collapse that
     * began while refreshing.
     */
    private boolean isCollapse;

    private void stopRefreshRunUiThread() {
        // Acts only during a refresh; a loading view with screen x at or below 0 is reset at once
        // with end callbacks, and otherwise the end flag is set for onLoadingAppeared or
        // onScrollStateChanged to act on.
        if (mInRefreshing && mHeaderLoadingView != null && mHeaderLoadingContainer != null) {
            int[] location = new int[2];
            mHeaderLoadingView.getLocationOnScreen(location);
            AuiLogger.debug(TAG, "loadingRect=(" + location[0] + ", " + location[1] + ")");
            if (location[0] <= 0) { // 滑动非刷新状态 直接使用collapse功能
                mInRefreshing = false;
                mHeaderLoadingView.setLoadingListener(null);
                collapseLoadingView();
                mHeaderLoadingContainer.setAnimation(null);
                if (null != mRefreshListener) {
                    mRefreshListener.onRefreshEnd();
                }
                if (null != mOnRefreshOperation) {
                    mOnRefreshOperation.playOnEndRefresh();
                }
                if (null != mRefreshTaskState) {
                    mRefreshTaskState.setRefreshTaskEnd(false);
                }
            } else {
                if (null != mRefreshTaskState) {
                    mRefreshTaskState.setRefreshTaskEnd(true);
                }
            }
		}
	}

    /**
     * 当刷新结束是否调用这个函数停止下拉刷新
     */
    public void stopRefresh() {
        // The work is posted to the main looper, so stopRefresh is asynchronous even when called
        // on the UI thread.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRefreshRunUiThread();
                }
            });
        }
    }

    /**
     * 开始自动刷新
     */
    public void autoStartRefresh() {
        autoStartRefresh(null);
    }

    @Override
    public void onPause() {
        AuiLogger.debug(TAG, "onResume()");
        // A running refresh is abandoned without onRefreshEnd or playOnEndRefresh, and
        // mRefreshOperationValid is cleared so that no later collapse reports it either.
        if (mHeaderLoadingView != null && mHeaderLoadingContainer != null) {
            if (mInRefreshing) {
                mInRefreshing = false;
                mRefreshOperationValid = false;
                mHeaderLoadingView.setLoadingListener(null);
                collapseLoadingView();
                mHeaderLoadingContainer.setAnimation(null);
                if (null != mRefreshTaskState) {
                    mRefreshTaskState.setRefreshTaskEnd(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        AuiLogger.debug(TAG, "onPause()");
    }

    /**
     * 显示刷新交互,然后回调onRefreshStart()方法
     */
    private void autoStartRefreshPost(String refreshSource) {
        if (!isRefreshViewAdded()) {
            return;
        }
        // Ignored while a refresh runs or before the container, loading view and anchor exist; it
        // marks the refresh valid, like a release past the threshold.
        if ((!mInRefreshing) && (null != mHeaderLoadingContainer) && (null != mHeaderLoadingView) && null != mAnchorView) {
            mInRefreshing = true;
            mRefreshOperationValid = true;
            if (null != mRefreshTaskState) {
                mRefreshTaskState.setRefreshTaskEnd(false);
            }
            // 回弹刷新动画
            setLoadingViewHeight(mRefreshDistance, true, false);
            // setLoadingViewHeight first lets the loading view see a full pull through onPullOver;
            // animateLoadingView then sets the final margin.
            animateLoadingView(refreshSource);
        }
    }

    /**
     * 显示刷新交互,然后回调onRefreshStart()方法
     * @param refreshSource 刷新来源，传给onRefreshStart()
     */
    public void autoStartRefresh(final String refreshSource) {
        // Posted to the main looper like stopRefresh, so the start happens on a later loop turn.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    autoStartRefreshPost(refreshSource);
                }
            });
        }
    }

    /**
     * Both values are replaced together; a null task state means onLoadingAppeared ends each
     * refresh as soon as the loading view appears.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener, RefreshTaskState refreshTaskState) {
        mRefreshListener = refreshListener;
        mRefreshTaskState = refreshTaskState;
    }

    public interface OnRefreshListener {
        void onRefreshStart(String refreshSource);

        void onRefreshEnd();
    }

    /**
     * Holds the end flag that stopRefreshRunUiThread sets and onLoadingAppeared,
     * onScrollStateChanged and new refreshes clear; only code in this package can change it, and
     * subclasses supply needPullRefresh, which is checked on each release.
     */
    public abstract static class RefreshTaskState {
        private boolean mRefreshEnd;

        boolean isRefreshTaskEnd() {
            return mRefreshEnd;
        }

        void setRefreshTaskEnd(boolean refreshEnd) {
            mRefreshEnd = refreshEnd;
        }

        /**
         * 是否需要下拉刷新.允许在运行时改变值.
         */
        public abstract boolean needPullRefresh();
    }

    /**
     * 给Recycler添加内容需要监听的接口事件
     */
    public interface OnRecyclerViewConfigurationChanged {
        void onConfigurationChanged(Configuration newConfig);
    }

    public interface OnRecyclerViewLayoutChangedListener{
        void onLayoutChanged(int left, int top, int right, int bottom);
    }

    /**
     * 给Recycler添加接触注册的监听
     */
    public interface OnRecyclerViewTouchEventListener{
        /**
         * 此监听的返回值定义为是否消耗掉Touch
         * @param event
         */
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * 添加配置变化(如方向变化)的监听
     * @param listener
     */
    public void addOnRecyclerViewConfigurationChangedListener(OnRecyclerViewConfigurationChanged listener){
        // Listener lists are created on first add and keep duplicates; nothing here removes
        // entries.
        if(mOnRecycleViewConfigurationChangedListeners == null){
            mOnRecycleViewConfigurationChangedListeners = new ArrayList<OnRecyclerViewConfigurationChanged>();
        }
        mOnRecycleViewConfigurationChangedListeners.add(listener);
    }

    public void addOnRecyclerViewLayoutChangedListener(OnRecyclerViewLayoutChangedListener listener){
        if(mOnRecycleViewLayoutListeners == null){
            mOnRecycleViewLayoutListeners = new ArrayList<OnRecyclerViewLayoutChangedListener>();
        }
        mOnRecycleViewLayoutListeners.add(listener);
    }

    /**
     * 在ScrollRecycle 中对Touch进行监听， 并不对onTouch进行拦截消耗， 仅仅遍历监听方给出结果，并不返回Touch监听的结果，
     * 如果要对触摸进行区别跟处理，可在 {@link #onTouchEvent(MotionEvent)} 中进行判断处理
     * @param listener
     */
    public void addOnRecyclerViewTouchEventListener(OnRecyclerViewTouchEventListener listener){
        if(mOnRecyclerViewTouchEventListeners == null){
            mOnRecyclerViewTouchEventListeners = new ArrayList<OnRecyclerViewTouchEventListener>();
        }
        mOnRecyclerViewTouchEventListeners.add(listener);
    }


    /**
     * Called from onTouchEvent for every event before any refresh handling.
     */
    private void onTouchCallBack(MotionEvent event){
        if(mOnRecyclerViewTouchEventListeners != null){
            for(int i =0; i < mOnRecyclerViewTouchEventListeners.size(); i++){
                OnRecyclerViewTouchEventListener onRecyclerViewTouchEventListener = mOnRecyclerViewTouchEventListeners.get(i);
                if(null != onRecyclerViewTouchEventListener){
                    onRecyclerViewTouchEventListener.onTouchEvent(event);
                }
            }
        }
    }

    public void setOnItemStateChangeListener(CustomMainRecyclerAdapter.OnItemStateChangedListener onItemStateChangedListener){

        Adapter adapter = getAdapter();
        if(adapter instanceof  CustomMainRecyclerAdapter){
            ((CustomMainRecyclerAdapter)adapter).setOnItemStateChangedListener(onItemStateChangedListener);
        }
    }

    public void setOnPullRefreshOperation(OnPullRefreshOperation onRefreshOperation){
        mOnRefreshOperation = onRefreshOperation;
    }

    /**
     * Removes all container views before installing the delegate; the layoutManager argument is
     * not read.
     */
    public void setDelegateAdapter(Adapter adapter, LayoutManager layoutManager) {
        Adapter tempAdapter = getAdapter();
        if(tempAdapter instanceof CustomMainRecyclerAdapter){
            CustomMainRecyclerAdapter wrapperAdapter = (CustomMainRecyclerAdapter)getAdapter();
            wrapperAdapter.removeAllContainerView();
            wrapperAdapter.setDelegateAdapter(adapter);
        }
    }

    public void setDelegateAdapter(Adapter adapter) {
        setDelegateAdapter(adapter, null);
    }

	/**
	 * 是否包装ViewHolder.此方法只提供给外部调用.
	 *
	 * @param enable 是否包装ViewHolder.
	 */
	public void enableWrapViewHolder(boolean enable) {
		Adapter adapter = getAdapter();
		if (adapter instanceof CustomMainRecyclerAdapter) {
			((CustomMainRecyclerAdapter) adapter).enableWrapViewHolder(enable);
		}
	}

    /**
     * Returns the last visible data position counted after the headers, or -1 when it lands in the
     * footers' or headers' range, a lookup fails, or nothing is visible.
     */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int lastVisiblePosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
            gridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisiblePosition = getTheBiggestNumber(lastPositions);
        }

        // A missing layout manager also ends here with -1, before getItemCount is called on it.
        if(lastVisiblePosition < 0){
            AuiLogger.debug(TAG, "getLastVisiblePosition:1: "+lastVisiblePosition);
            return lastVisiblePosition;
        }
        //确保不超过footer之前的位置
        int totalItemCount = layoutManager.getItemCount();
        // Footers are excluded: e.g. 20 items with 1 footer clamps a last position of 19 to 18.
        if(lastVisiblePosition >= totalItemCount - getFooterCount() ){
            lastVisiblePosition =totalItemCount - getFooterCount() - 1;
        }

        //跳过高度为0的item
        View visiableViewHeight;
        while (true){
            visiableViewHeight = layoutManager.findViewByPosition(lastVisiblePosition);
            if(visiableViewHeight == null){
                return -1;
            }

            // The decrement runs only for a zero-height view, so the loop stops at the first view
            // with height or once the position goes below 0.
            if(!(visiableViewHeight.getHeight() == 0 && --lastVisiblePosition >= 0)){
                break;
            }
        }
        if(lastVisiblePosition < 0){
            AuiLogger.debug(TAG, "getLastVisiblePosition:2: "+lastVisiblePosition);
            return -1;
        }

        //跳过在屏幕上不可见的item
        Rect rect = new Rect();
        View visiableViewLocal;
        while (true){
            visiableViewLocal = layoutManager.findViewByPosition(lastVisiblePosition);
            if(visiableViewLocal == null){
                return -1;
            }
            boolean isVisiable = visiableViewLocal.getGlobalVisibleRect(rect);
            // Same walk for views with no visible rectangle on screen; e.g. with 2 headers, a
            // final position of 17 returns 15.
            if(!(!isVisiable && --lastVisiblePosition >= 0)){
                break;
            }
        }
        if(lastVisiblePosition < 0){
            AuiLogger.debug(TAG, "getLastVisiblePosition:3: "+lastVisiblePosition);
            return -1;
        }


        if(lastVisiblePosition < getHeaderCount()){
            return -1;
        }
        return lastVisiblePosition - getHeaderCount();
    }

    /**
     * Largest entry, or -1 for a null or empty array, or when every entry is below -1.
     */
    private int getTheBiggestNumber(int[] lastPositions) {
        int tmp = -1;
        if (lastPositions == null || lastPositions.length == 0) {
            return tmp;
        }
        for (int pos : lastPositions) {
            if (pos > tmp) {
                tmp = pos;
            }
        }
        return tmp;
    }

    /**
     * 0 for any other adapter type, so getLastVisiblePosition then clamps against the full item
     * count.
     */
    public int getFooterCount() {
        Adapter adapter = getAdapter();
        if (adapter instanceof CustomMainRecyclerAdapter) {
            return ((CustomMainRecyclerAdapter) adapter).getFooterCount();
        }
        return 0;
    }
}
