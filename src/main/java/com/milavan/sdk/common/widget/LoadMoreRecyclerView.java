/*
 * A RecyclerView that wraps the adapter it is given in an inner adapter, which appends one footer
 * row while the footer is enabled, and asks a listener for more data when that row is reached.
 * setAdapter builds the wrapper and forwards the wrapped adapter's change notifications to it. The
 * scroll listener installed in init compares the last visible position with the wrapper's count
 * and sets the loading flag before calling onLoadMore. In manual mode, a click on the footer view
 * triggers the load instead. After loading, notifyMoreFinish updates the footer flag, notifies the
 * footer row and clears the loading flag so the next trigger can fire.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.multi.operate.R;

// 自动加载更多的RecyclerView
public class LoadMoreRecyclerView extends RecyclerView {

    private Context mContext;
    // 是否正则加载更多中
    private boolean mIsLoadingMore;
    // 触发加载更多的回调
    private LoadMoreListener mListener;
    // 存储底部加载更多的控件
    private View mFooterView;
    // 默认底部加载更多样式
    private View mDefaultFooterView;
    // 包装后的Adapter
    private AutoLoadAdapter mAutoLoadAdapter;
    // 底部加载是否生效
    private boolean mIsFooterEnable;
    // 每次加载时的Postion
    private int mLoadMorePosition;

    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_ITEM = 3;

    //加载更多的类型，默认为自动加载
    LoadType loadType = LoadType.AUTO_LOAD;

    public enum LoadType {
        // 自动加载
        AUTO_LOAD,
        // 手动加载
        MANUAL_LOAD
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated against this view without attaching, so it gets RecyclerView layout params but
        // is not added as a child; it stays the footer until setFooterView replaces it.
        mDefaultFooterView = LayoutInflater.from(context).inflate(R.layout.cn_default_footer_view, this, false);
        mFooterView = mDefaultFooterView;

        super.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // listener为空，或者底部加载不生效 或者 正在加载更多中
                if (mListener == null || !mIsFooterEnable || mIsLoadingMore) {
                    return;
                }

                // 向下滑动不触发 底部加载更多
                if (dy < 0) {
                    return;
                }

                int lastVisibleItem = getLastVisiblePosition();
                // Example: with 10 wrapped items and the footer enabled, the wrapper count is 11,
                // so the load fires once position 10, the footer, becomes visible; in MANUAL_LOAD
                // mode scrolling never fires it.
                if ((lastVisibleItem + 1 == mAutoLoadAdapter.getItemCount()) && loadType == LoadType.AUTO_LOAD) {
                    // 加载更多中
                    setLoadingMore(true);
                    // Kept so notifyMoreFinish can notify the footer row; in the example above it
                    // is 10.
                    mLoadMorePosition = lastVisibleItem;
                    mListener.onLoadMore();
                }
            }
        });
    }

    // 加载更多的操作通知
    public interface LoadMoreListener {

        void onLoadMore();
    }

    // 设置加载更多的回调
    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

    // 重写setAdapter方法，包装传递过来的adapter，增加底部加载更多
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // On null, no new wrapper is built, so swapAdapter receives whichever wrapper was set
        // before, or null if none.
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
            // The footer sits after every wrapped row, so wrapped positions equal wrapper
            // positions and range notifications pass through unchanged.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mAutoLoadAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    mAutoLoadAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    mAutoLoadAdapter.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    mAutoLoadAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        // 设置自定义的Adapter
        super.swapAdapter(mAutoLoadAdapter, true);
    }


    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter mInternalAdapter;

        public AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
        }

        public int getItemViewType(int position) {
            // The footer is always the last position and exists only while mIsFooterEnable is
            // true; every other position uses the wrapped adapter's own view type.
            if (getItemCount() - 1 == position && mIsFooterEnable) {
                return TYPE_FOOTER;
            }
            return mInternalAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer holder wraps the same mFooterView instance.
                return new FooterViewHolder(mFooterView);
            } else {
                // Wrapped rows carry the wrapped adapter's own view types, which are passed
                // through to it.
                return mInternalAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                // footView底部不刷新
            } else {
                mInternalAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            int itemCount = mInternalAdapter.getItemCount();
            // Example: 10 wrapped items give 11 with the footer and 10 without; flipping
            // mIsFooterEnable changes this count without notifying by itself.
            return mIsFooterEnable ? itemCount + 1 : itemCount;
        }

        // 底部ViewHolder
        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
                // loadType is read when the holder is built, so a later setLoadType call does not
                // add or remove the click listener on an existing footer holder.
                if (loadType != LoadType.AUTO_LOAD) {                  //手动加载才监听点击事件
                    mFooterView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mIsLoadingMore) {
                                setLoadingMore(true);
                                mListener.onLoadMore();
                            }
                        }
                    });
                }
            }
        }

        // 设置自定义的底部加载样式
        public void setFooterView(View view) {
            // onCreateViewHolder reads mFooterView, so only footer holders created after this call
            // use the new view.
            mFooterView = view;
        }

    }

    // 获取当前显示的最后位置
    private int getLastVisiblePosition() {
        // Any LinearLayoutManager subclass, such as GridLayoutManager, passes the cast; any other
        // layout manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager.findLastVisibleItemPosition();
    }

    // 让底部上滑加载更多的类型生效
    public void setLoadType(LoadType type) {
        this.loadType = type;
    }

    // 让滑动到底部加载更多的功能是否可好用
    public void setAutoLoadMoreEnable(boolean enable) {
        mIsFooterEnable = enable;
    }

    // 加载完数据，更新底部加载更多
    public void notifyMoreFinish(boolean canLoading) {
        // With canLoading false the footer drops out of getItemCount, so no further automatic
        // loads fire.
        setAutoLoadMoreEnable(canLoading);
        if (loadType == LoadType.AUTO_LOAD) {                                                             //自动加载直接移除FooterView
            // In auto mode the footer row at the stored position is reported removed; in manual
            // mode the row after that position is reported changed.
            getAdapter().notifyItemRemoved(mLoadMorePosition);
        } else {
            getAdapter().notifyItemChanged(mLoadMorePosition + 1);
        }
        // Cleared only after notifying, so the next scroll or click can start another load.
        mIsLoadingMore = false;
        handleCallback();
    }

    public void handleCallback() {
        // Shows whichever view is currently the footer.
        mFooterView.setVisibility(View.VISIBLE);
    }
}
