/*
 * Shows a whole list fetched in one Volley request inside a RecyclerView, laid out as header rows,
 * then data rows, then footer rows. getData queues the request unless one is running, and its
 * callbacks replace the rows through setResultList and sortList, then stop the SwipeRefreshLayout
 * spinner if one was set. Header and footer view types carry their index in the low bits under a
 * flag bit, so onCreateViewHolder can ask the subclass for the matching holder; data rows all use
 * ITEM_ID. Header and footer counts default to zero and are overridden by subclasses.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class GroupRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter {
    private ArrayList<T> list = new ArrayList<T>();
    private static final String RETRY_TAG = "group_request";
    private SwipeRefreshLayout swipeRefreshLayout;
    private JsonObjectRequest request;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setData(T[] arr) {
        list.clear();
        // The array is shown at once, then reset cancels any running request and fetches again,
        // and a successful non-null result replaces these rows.
        sortList(list, arr);
        notifyDataSetChanged();
        reset();
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        // Example: 2 headers, 5 items and 1 footer give 8 rows, with headers at 0-1, items at 2-6
        // and the footer at 7.
        if (hasHeaderViewHolder()) {
            count += getHeaderViewCount();
        }
        if (hasFooterViewHolder()) {
            count += getFooterViewCount();
        }
        count += list.size();
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            return getViewTypeForHeader(position);
        } else if (hasFooterViewHolder() && isPositionInFooterRange(position)) {
            return getViewTypeForFooter(position);
        }
        if (hasHeaderViewHolder()) {
            // Converts to a list index; a position past the data that is not a footer throws
            // instead of returning a type.
            position -= getHeaderViewCount();
        }
        if (position < list.size()) {
            return ITEM_ID;
        }
        throw new RuntimeException("unknown item view type for position:" + position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (isHeaderViewType(viewType)) {
            holder = createHeaderViewHolder(parent, getPositionForHeaderViewType(viewType));
            // Header and footer holders are not recycled, so they are never reused for another
            // position.
            holder.setIsRecyclable(false);
        } else if (isFooterViewType(viewType)) {
            holder = createFooterViewHolder(parent, getPositionForFooterViewType(viewType));
            holder.setIsRecyclable(false);
        } else {
            holder = onCreateItemViewHolder(parent.getContext(), parent);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers receive the raw position, which equals their index because they start at 0;
        // footers receive their offset past the data and items their list index.
        if (isPositionInHeaderRange(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isPositionInFooterRange(position)) {
            onBindFooterViewHolder(holder, getOffsetForFootPosition(position));
        } else if (getItemViewType(position) == ITEM_ID) {
            onBindItemViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    protected void setResultList(ResultList<T> result) {
        // A null result keeps the current rows but still notifies.
        if (result != null) {
            list.clear();
            sortList(list, result.getListData());
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return Collections.unmodifiableList(list);
    }

    public void updateItem(T item, int position) {
        // A null item is ignored; position is a list index, not an adapter position, so headers
        // must not be counted.
        if (item != null) {
            list.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void reset() {
        abortIfRequsting();
        getData();
    }

    /**
     * Cancels only this adapter's own request, leaving others queued with the same tag running.
     */
    public void abortIfRequsting() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public boolean getData() {
        // Returns false without queueing when a request is already running, so overlapping
        // refreshes collapse into one.
        if (request != null) {
            return false;
        }
        (request = CPJsonObjectRequest.generatorLKJsonObjectRequest
                (getResponseUrl(), getRequestParams(),
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject jsonObject) {
                                request = null;
                                final ResultList<T> result = parseJSONObject2ResultList(jsonObject);
                                setResultList(result);
                                onRequestFinished();

                            }

                            @Override
                            public void onResponseFailed(SimpleMsg simpleMsg) {
                                // A failed load keeps the existing rows and only ends the refresh
                                // spinner.
                                request = null;
                                onRequestFinished();
                            }
                        }
                )).setTag(RETRY_TAG);
        //刷新时不用缓存
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        return true;
    }

    protected abstract TreeMap<String, String> getRequestParams();

    protected abstract String getResponseUrl();

    protected abstract ResultList<T> parseJSONObject2ResultList(JSONObject jsonObject);

    protected void onRequestFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void sortList(ArrayList<T> list, T[] arr) {
        // A null or empty array adds nothing; otherwise elements are appended in array order, and
        // subclasses can override this to order them differently.
        if (arr != null && arr.length > 0) {
            list.addAll(Arrays.asList(arr));
        }
    }

    /**
     * Header支持
     */
    private int getViewTypeForHeader(int position) {
        // Example: header 2 becomes 0x10000002.
        return position | HEADER_TYPE;
    }

    private boolean isHeaderViewType(int viewType) {
        // The mask keeps both flag bits, so a footer type or ITEM_ID never matches HEADER_TYPE.
        return hasHeaderViewHolder() && ((viewType & HEADER_FOOTER_TYPE_MASK) == HEADER_TYPE);
    }

    private int getPositionForHeaderViewType(int type) {
        // Clearing both flag bits gives back the header index, e.g. 0x10000002 yields 2.
        return type & (~HEADER_FOOTER_TYPE_MASK);
    }

    private boolean isPositionInHeaderRange(int position) {
        // Headers occupy the adapter positions below the header count.
        return (getHeaderViewCount() > position);
    }

    private boolean hasHeaderViewHolder() {
        return getHeaderViewCount() > 0;
    }

    private BaseViewHolder createHeaderViewHolder(ViewGroup parent, int position) {
        BaseViewHolder holder = onCreateHeaderViewHolder(parent, position);
        if (holder == null) {
            // A subclass that reports headers must also create their holders.
            throw new RuntimeException("postion = " + position + ":HeaderViewHolder can't be null");
        }
        return holder;
    }

    protected int getHeaderViewCount() {
        return 0;
    }

    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        return null;
    }

    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Footer支持
     */
    private int getOffsetForFootPosition(int position) {
        // Negative for header and item positions; e.g. with 2 headers and 5 items, position 7
        // gives offset 0.
        return position - getHeaderViewCount() - list.size();
    }

    private boolean isFooterViewType(int viewType) {
        return hasFooterViewHolder() && ((viewType & HEADER_FOOTER_TYPE_MASK) == FOOTER_TYPE);
    }

    private int getViewTypeForFooter(int position) {
        int offset = getOffsetForFootPosition(position);
        if (offset >= 0) {
            // Example: footer offset 1 becomes 0x01000001.
            return FOOTER_TYPE | offset;
        }
        throw new RuntimeException("unknown footer view type for position:" + position);
    }

    private int getPositionForFooterViewType(int type) {
        return type & (~HEADER_FOOTER_TYPE_MASK);
    }

    private boolean isPositionInFooterRange(int position) {
        int offset = getOffsetForFootPosition(position);
        // Header and item positions give a negative offset and are never footers.
        if (offset < 0) {
            return false;
        }
        return getFooterViewCount() > offset;
    }

    private boolean hasFooterViewHolder() {
        return getFooterViewCount() > 0;
    }

    private BaseViewHolder createFooterViewHolder(ViewGroup parent, int position) {
        BaseViewHolder holder = onCreateFooterViewHolder(parent, position);
        if (holder == null) {
            throw new RuntimeException("postion = " + position + ":FooterViewHolder can't be null");
        }
        return holder;
    }

    protected int getFooterViewCount() {
        return 0;
    }

    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int position) {
        return null;
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int offset) {

    }

    /**
     * ItemView支持
     */
    protected abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);
}
