/*
 * Drives a paged RecyclerView list made of optional header rows, then the loaded items, then
 * optional footer rows, then one trailing row that shows the loading, error or empty state.
 * Binding the loading row calls loadNext, which asks the NetworkLoader from getNetworkLoader for
 * the page at nextIndex. A successful response appends the page through setResultList, and a
 * failed one turns the trailing row into a retry row through setError. Header and footer view
 * types carry their row offset in the low bits under a flag bit, so onCreateViewHolder can recover
 * it. nextIndex, isEnd and isError form the paging state that reset, retry and each response
 * update.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.LoadingErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter implements NetworkDataSource {

    /**
     * Paging cursor passed to the loader; 0 means the first page, so the next response replaces
     * the list instead of appending to it.
     */
    private long nextIndex = 0l;
    private String emptyMsg;
    private ArrayList<T> list = new ArrayList<T>();
    private boolean isEnd;
    private boolean isError;
    private String errorMsg;
    /**
     * -1 means no image was set, and the empty row then keeps its default image; emptyButtonResId
     * uses the same sentinel.
     */
    private int emptyImageResId = -1;
    private View.OnClickListener emptyButtonClickListener;
    private int emptyButtonResId = -1;
    private SwipeRefreshLayout swipeRefreshLayout;

    private NetworkLoader mLoadListPresenter;

    /**
     * getNetworkLoader runs here, before any subclass constructor body or field initializer, so it
     * must not rely on subclass state.
     */
    public ListRecyclerViewAdapter() {
        mLoadListPresenter = getNetworkLoader();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are checked first because their flag bits set them apart from
        // the fixed row types below.
        BaseViewHolder viewHolder = null;
        if (isHeaderViewType(viewType)) {
            int position = getPositionForHeaderViewType(viewType);
            viewHolder = createHeaderViewHolder(parent, position);
            // Header and footer holders are never recycled, so each one keeps the view built for
            // its own offset.
            viewHolder.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            int position = getPositionForFooterViewType(viewType);
            viewHolder = createFooterViewHolder(parent, position);
            viewHolder.setIsRecyclable(false);
        } else if (viewType == 0) {
            viewHolder = new LoadingViewHolder(parent.getContext(), parent);
        } else if (viewType == 1048576) {
            viewHolder = new ErrorViewHolder(parent.getContext(), parent);
        } else if (viewType == 4096) {
            viewHolder = new EmptyViewHolder(parent.getContext(), parent);
        } else if (viewType == 65536) {
            viewHolder = onCreateGroupItemViewHolder(parent.getContext(), parent);
        } else if (viewType == 17) {
            viewHolder = onCreateDividerViewHolder(parent.getContext(), parent);
        } else if (viewType == 273) {
            viewHolder = onCreateDividerDescViewHolder(parent.getContext(), parent);
        } else {
            viewHolder = onCreateItemViewHolder(parent.getContext(), parent);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(viewHolder, position);
            return;
        }
        if (isPositionInFooterRange(position)) {
            // The footer binder receives the offset within the footers, not the adapter position.
            int offsetPos = getOffsetForFootPosition(position);
            onBindFooterViewHolder(viewHolder, offsetPos);
            return;
        }

        int type = getItemViewType(position);
        switch (type) {
            // loading
            case 0:
                // Showing the loading row is what requests the next page, so scrolling to the end
                // pages in more data.
                loadNext();
                break;
            // error
            case 1048576:
                ErrorViewHolder error = (ErrorViewHolder) viewHolder;
                error.setRetry(errorMsg, new LoadingErrorView.LoadRetry() {
                    @Override
                    public void loadRetry(View v) {
                        // retry clears the error, which turns this row back into the loading row,
                        // and binding that row calls loadNext again.
                        retry();
                    }
                });
                break;
            // empty
            case 4096:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                emptyViewHolder.setEmptyText(emptyMsg);
                if (emptyImageResId != -1) {
                    emptyViewHolder.setEmptyImageRes(emptyImageResId);
                }
                if (emptyButtonResId != -1) {
                    emptyViewHolder.setEmptyButton(emptyButtonResId, emptyButtonClickListener);
                }
                break;
            // group
            case 65536:
                // Converts the adapter position to an index into list by removing the header rows.
                position -= getHeaderViewCount();
                onBindGroupViewHolder(viewHolder, position);
                break;
            // item
            case 16:
                position -= getHeaderViewCount();
                onBindItemViewHolder(viewHolder, position);
                break;
            // divider
            case 17:
                break;
            // divider with description
            case 273:
                // No position is passed, so the divider-with-description binder cannot tell which
                // entry it shows.
                onBindDividerDescViewHolder(viewHolder);
                break;
            default:
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            int headerPos = position;
            return getViewTypeForHeader(headerPos);
        }

        // Footers follow the items directly, so with 2 headers and 10 items footer offset 0 is
        // adapter position 12.
        if (hasFooterViewHolder() && isPositionInFooterRange(position)) {
            return getViewTypeForFooter(position);
        }

        if (hasHeaderViewHolder()) {
            position -= getHeaderViewCount();
        }

        // Positions past the items (and past any footers) reach the trailing-row checks below, in
        // the order empty, then error, then loading.
        if (position < list.size()) {
            T item = list.get(position);
            if (item instanceof IGroupItem) {
                return 65536;
            } else if (item instanceof DividerItem) {
                return 17;
            } else if (item instanceof DividerWithDescItem) {
                return 273;
            }
            return 16;
        } else if (isEmpty()) {
            return 4096;
        } else if (isError()) {
            return 1048576;
        } else if (isEnd()) {
            // With the list ended and no error, getItemCount adds no trailing row, so this branch
            // is reached only by a position beyond the count.
            throw new RuntimeException("unknown item view type for position:" + position);
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are the positions themselves, so an id changes whenever rows shift.
        return position;
    }

    @Override
    public final int getItemCount() {
        int result = 0;

        if (hasHeaderViewHolder()) {
            result += getHeaderViewCount();
        }

        if (hasFooterViewHolder()) {
            result += getFooterViewCount();
        }

        // One extra row for empty, error or not-yet-ended. With 2 headers, no footers, 10 items
        // and more to load, the count is 13 and position 12 is the loading row.
        if (isEmpty()) {
            result++;
        } else if (isError() || !isEnd()) {
            result++;
        }

        result += list.size();

        return result;
    }

    protected boolean isEmpty() {
        // A list with footers is never treated as empty, so it shows the footers and no empty row.
        return isEnd && list.size() == 0 && getFooterViewCount() == 0;
    }

    protected void setResultList(ResultList<T> result) {
        // A cursor of 0 means this response is the first page, so earlier items are dropped before
        // the new ones are added.
        if (nextIndex == 0l) {
            list.clear();
        }
        // A null result changes no paging state but still refreshes the rows.
        if (result != null) {
            sortList(list, result.getListData());
            isEnd = result.isEnd();
            nextIndex = result.getNextIndex();
        }
        notifyDataSetChanged();
    }

    /**
     * Always replaces the items and leaves isEnd and nextIndex untouched.
     */
    protected void setTabResultList(ResultList<T> result) {
        list.clear();
        if (result != null) {
            sortList(list, result.getListData());
        }
        notifyDataSetChanged();
    }

    /**
     * @return 新的listview结构重新封装过的，不可以修改内部的数据
     */
    public List<T> getList() {
        // The returned view follows later changes to the adapter's list.
        return Collections.unmodifiableList(list);
    }

    public boolean isLoading() {
        return mLoadListPresenter.isLoading();
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isError() {
        return isError;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public long getNextIndex() {
        return nextIndex;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public void setEmptyImageRes(int imageResId) {
        emptyImageResId = imageResId;
    }

    public void setEmptyButton(int buttonResId, View.OnClickListener clickListener) {
        emptyButtonResId = buttonResId;
        emptyButtonClickListener = clickListener;
    }

    public void setError(String msg) {
        isError = true;
        errorMsg = msg;
        // A full refresh turns the trailing row into the error row, which holds errorMsg and a
        // retry action.
        notifyDataSetChanged();
    }

    public void retry() {
        isError = false;
        notifyDataSetChanged();
    }

    public void reset(boolean isShowLoading) {
        // The in-flight request is aborted first so its response cannot land after the cursor has
        // been reset.
        mLoadListPresenter.abortIfRequesting();

        //清掉上一个设置的错误信息
        errorMsg = null;

        //不管是否显示loading，都要清除翻页index
        nextIndex = 0;
        isError = false;


        if (isShowLoading) {
            // The list is cleared and isEnd set false so the loading row appears alone, and
            // binding it starts the first-page request.
            list.clear();
            isEnd = false;
            notifyDataSetChanged();
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // The old items stay visible under the refresh indicator until the response arrives,
            // and because nextIndex is 0 that response replaces them.
            loadNext();
        }
    }

    public void removeItem(T item, boolean notifiChange) {
        int removeIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // Only the first item equal to the given one is removed.
            if (list.get(i).equals(item)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex > -1) {
            list.remove(removeIndex);
            if (notifiChange) {
                // The removed row's adapter position is offset by the header rows.
                notifyItemRemoved(removeIndex + getHeaderViewCount());
            }
        }
    }

    public void removeItem(T item) {
        removeItem(item, true);
    }

    public void insertItem(T item) {
        // Appends after the last item.
        insertItem(item, list == null ? 0 : list.size());
    }

    public void insertItems(List<T> items, int position) {
        list.addAll(position, items);
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        if (item != null) {
            list.add(position, item);
            // When the item lands at the end, the trailing row below it moves as well, so the
            // whole list is refreshed instead of a single insertion.
            if (position == list.size() - 1) {
                //如果在新的位置，还有loading view（包括else里面offset导致的）
                //那么还需要刷新一下loading view
                notifyDataSetChanged();
            } else {
                // The list index is shifted by the header count to get the adapter position.
                notifyItemInserted(position + getHeaderViewCount());
            }
        }
    }

    /**
     * 插入一条数据，并刷新列表，刷新列表可能导致图片显示变化，以及体验变差
     *
     * @param item
     * @param position
     */
    public void insertItemWithRefreshAllItem(T item, int position) {
        if (item != null) {
            list.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        // Only empties the backing list; no notify call is made here.
        list.clear();
    }

    public boolean loadNext() {
        // When the loader refuses to start (as VolleyLoader does while a request is pending), it
        // calls onRequestFinished at once and this returns false.
        return mLoadListPresenter.loadNext(nextIndex, new NetworkLoader.RequestCallback() {
            @Override
            public void onResponseSuccess(ResultList resultList) {
                // The raw ResultList is passed on unchecked, so its elements must match T.
                ListRecyclerViewAdapter.this.setResultList(resultList);
                onRequestFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                // setError runs before onRequestFinished, so the error row is in place when the
                // refresh indicator stops.
                ListRecyclerViewAdapter.this.setError(errorMsg.getMsg());
                onRequestFinished();
            }

            @Override
            public void onRequestFinished() {
                ListRecyclerViewAdapter.this.onRequestFinished();

            }
        });
    }

    /**
     * Overridable hook used by both result setters; the default appends listData in array order,
     * and a null or empty array adds nothing.
     */
    protected void sortList(ArrayList<T> list, T[] listData) {
        if (listData != null && listData.length > 0) {
            list.addAll(Arrays.asList(listData));
        }
    }

    // ===============================Header View 相关开始==========================================
    private boolean isHeaderViewType(int viewType) {
        // A header type has the 0x10000000 bit set and the 0x01000000 bit clear.
        return hasHeaderViewHolder() && ((viewType & 0x11000000) == 0x10000000);
    }

    private boolean isPositionInHeaderRange(int position) {
        // Headers occupy adapter positions 0 to getHeaderViewCount() - 1.
        return getHeaderViewCount() > position;
    }

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    private BaseViewHolder createHeaderViewHolder(ViewGroup parent, int position) {
        BaseViewHolder vh = onCreateHeaderViewHolder(parent, position);
        if (vh == null) {
            // A subclass that reports headers must also return a holder for each one.
            throw new RuntimeException("postion = " + position + ":HeaderViewHolder can't be null");
        }
        return vh;
    }

    protected int getHeaderViewCount() {
        return 0;
    }

    // 子类重写以创建headerViewHolder
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        return null;
    }

    // 子类重写以绑定headerViewHolder
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
    }

    private int getViewTypeForHeader(int position) {
        // Header 2 becomes 0x10000002.
        return 0x10000000 | position;
    }

    private int getPositionForHeaderViewType(int viewType) {
        // Clears both flag bits, so 0x10000002 gives back 2.
        return 0xeeffffff & viewType;
    }
    // ===============================HeaderView 相关结束==========================================

    // ===============================FooterView 相关开始==========================================
    private boolean isFooterViewType(int viewType) {
        // A footer type has the 0x01000000 bit set and the 0x10000000 bit clear.
        return hasFooterViewHolder() && ((viewType & 0x11000000) == 0x01000000);
    }

    private int getViewTypeForFooter(int position) {
        int offsetPos = getOffsetForFootPosition(position);
        if (offsetPos < 0) {
            throw new RuntimeException("unknown footer view type for position:" + position);
        }
        // Footer offset 1 becomes 0x01000001.
        return offsetPos | 0x01000000;
    }

    private int getPositionForFooterViewType(int viewType) {
        return viewType & 0xeeffffff;
    }

    private boolean isPositionInFooterRange(int position) {
        int offsetPos = getOffsetForFootPosition(position);
        // A negative offset belongs to a header or item position.
        if (offsetPos < 0) {
            return false;
        }

        return getFooterViewCount() > offsetPos;
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    // 底部可以扩展多个folderView
    protected int getFooterViewCount() {
        return 0;
    }

    private BaseViewHolder createFooterViewHolder(ViewGroup parent, int position) {
        BaseViewHolder vh = onCreateFooterViewHolder(parent, position);
        if (vh == null) {
            throw new RuntimeException("postion = " + position + ":FooterViewHolder can't be null");
        }
        return vh;
    }

    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int position) {
        return null;
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
    }

    private int getOffsetForFootPosition(int position) {
        // Offset counted from the first position after the items, for example position 13 with 2
        // headers and 10 items gives 1.
        return position - getHeaderViewCount() - list.size();
    }

    protected void onBindGroupViewHolder(BaseViewHolder viewHolder, int position) {

    }

    protected BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup viewGroup) {
        return null;
    }

    // ===============================FooterView 相关结束==========================================

    protected abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    protected BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    protected BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    protected void onBindDividerDescViewHolder(BaseViewHolder holder) {

    }

    protected void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            // Stops the pull-to-refresh indicator started by reset.
            swipeRefreshLayout.setRefreshing(false);

        }

        // Marks the loader finished for isRequestFinished callers.
        mLoadListPresenter.setRequestFinish();

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public boolean isRequestFinished() {
        return mLoadListPresenter.isRequestFinished();
    }

    public T findItemByPosition(int position) {
        // position indexes list directly, not an adapter position, and an index at or beyond the
        // size returns null.
        if (list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    public NetworkLoader getmLoadListPresenter() {
        return mLoadListPresenter;
    }
}
