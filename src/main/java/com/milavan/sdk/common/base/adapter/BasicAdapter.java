/*
 * Pages a list of Parcelable items into a ListView, with one proxy row after the data that shows
 * loading, pending, error or empty state. Building the view of a loading row while no request is
 * running calls loadNextPage, which queues a Volley request for the string from getRequest; the
 * callbacks either append the parsed page and update the end flag and next start index, or record
 * an error. The fields request, pending, error and isEnd together decide getCount, getItem and
 * which proxy view appears. reset, setDone and setEmpty cancel the queued request, and the state
 * methods carry rows and paging counters across recreation.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.multi.operate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class BasicAdapter<T extends Parcelable> extends BaseAdapter
        implements CPJsonObjectRequest.RequestHandler {
    /**
     * Compared by identity in getView, so the error row must be this exact object.
     */
    public static final Object ERROR_ITEM = "ERROR";

    /**
     * 列表数据
     */
    private final ArrayList<T> list = new ArrayList<T>();
    /**
     * 加载请求
     */
    private JsonObjectRequest request;
    /**
     * 最近一页的记录数
     */
    private int recordCount;

    /**
     * 下一页的开始索引
     */
    private long nextStartIndex;

    /**
     * 请求未能创建，处于等待状态
     */
    private boolean pending;

    /**
     * 如果被赋值，那么loading proxy view会显示erro view
     */
    private Object error;

    /**
     * 是否已加载到最后一页
     */
    private boolean isEnd;

    /**
     * 刷新出错重试
     */
    private final View.OnClickListener errorRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retry();
        }
    };

    private Context context;

    public BasicAdapter(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return Collections.unmodifiableList(list); //list is not modifiable
    }

    public int getRecordCount() {
        return recordCount;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // True only when the last page came back with no rows; getCount then reports a single
        // empty row.
        return isEnd && list.size() == 0;
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        // At most one proxy row follows the data. Example: 20 rows loaded, not at the end, with no
        // request or error, gives 21 rows, the last a loading row whose view starts the next page.
        if (pending) {
            return list.size() + 1; // fake proxy/loading view加载更多
        } else if (request != null) {
            return list.size() + 1; // proxy/loading view加载更多
        } else if (isEmpty()) {
            return 1; // proxy/empty view空view
        } else if (error != null) {
            return list.size() + 1; // error view加载出错
        } else {
            // fake proxy view
            return list.size() + (isEnd() ? 0 : 1); // 加载完成了后面的就不用加了,如果列表为空则有加载更多显示列表为空
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        // Past the data the marker is chosen in this order, so pending outranks an error and an
        // error outranks a running request.
        if (isPending()) {
            return "PENDING";
        } else if (error != null) {
            return ERROR_ITEM;
        } else if (request != null) {
            return "LOADING";
        } else if (isEmpty()) {
            return "EMPTY";
        } else {
            // loading next page
            return "LOADING";
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (getItem(position) instanceof Parcelable) ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        final Object item = getItem(position);
        // The error row stays enabled so a click can reach its retry listener.
        if (item == "LOADING" || item == "PENDING" || item == "EMPTY") {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        if (item instanceof Parcelable) {
            return getView((T) item, convertView, parent, position);
        } else if (item == "LOADING") {
            // Building this row is what starts the next page as the user scrolls to the end; a
            // request already running is not duplicated.
            if (request == null) {
                // 到达最后一个主动加载
                loadNextPage();
            }
            return getLoadingView(parent);
        } else if (item == "PENDING") {
            return getPendingView(parent);
        } else if (item == ERROR_ITEM) {
            return getErrorView(parent);
        } else {
            return getEmptyView(parent);
        }
    }

    protected abstract View getView(T t, View convertView, ViewGroup parent, int position);

    protected View getLoadingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cn_loading_item, parent, false);
    }

    protected View getPendingView(ViewGroup parent) {
        return getLoadingView(parent);
    }

    protected View getErrorView(ViewGroup parent) {
        final View v = LayoutInflater.from(context).inflate(R.layout.cn_error_item, parent, false);
        v.setOnClickListener(errorRetry);
        return v;
    }

    protected View getEmptyView(ViewGroup parent) {
        final View v = LayoutInflater.from(context).inflate(R.layout.cn_empty_item, parent, false);
        final TextView emptyView = (TextView) v.findViewById(android.R.id.empty);
        emptyView.setText(getEmptyText());
        return v;
    }

    protected String getEmptyText() {
        return "列表为空";
    }

    public void loadNextPage() {
        if (request != null) {
            return;
        }

        // A positive index from the last response wins; otherwise the start is the row count, e.g.
        // 0 for the first page, or 20 after one 20-row page whose response gave no next index.
        long start = nextStartIndex <= 0 ? list.size() : nextStartIndex;
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest
                (getRequest(start), null, this);
        if (request != null) {
            // Tagging the request with itself lets cancelAll(request) in reset and setDone cancel
            // exactly this request.
            request.setTag(request);
            requestQueue().add(request);
        }

        // If no request could be built, setting the pending flag and notifying are posted to run
        // after the current call returns; the pending row never starts a load, so it stays until
        // reset, setError or setDone clears it.
        if (request == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    pending = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    protected abstract String getRequest(long start);

    public void retry() {
        // Acts only when an error is recorded; otherwise a click changes nothing.
        if (error != null) {
            error = null;
            loadNextPage();
            notifyDataSetChanged();
        }
    }

    public void reset() {
        if (request != null) {
            requestQueue().cancelAll(request);
        }
        request = null;
        pending = false;
        error = null;
        list.clear();
        recordCount = 0;
        nextStartIndex = 0;
        isEnd = false;
        notifyDataSetChanged();
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        pending = false;
        this.error = error;
        notifyDataSetChanged();
    }

    public void setDone() {
        // Unlike reset, keeps the loaded rows and only marks the list finished, so getCount adds
        // no proxy row unless there are no rows, in which case the single empty row shows.
        if (request != null) {
            requestQueue().cancelAll(request);
        }
        request = null;
        pending = false;
        error = null;
        isEnd = true;
        notifyDataSetChanged();
    }

    public void setEmpty() {
        list.clear();
        recordCount = 0;
        nextStartIndex = 0;
        setDone();
    }

    private RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    public Bundle saveinstanceState() {
        Bundle bundle = new Bundle();
        // Only a flag is saved, not the message; restore turns it back into a non-null error so
        // the error row reappears.
        if (error != null) {
            bundle.putBoolean("error", true);
        }
        bundle.putParcelableArrayList("getListData", list);
        bundle.putInt("recordCount", recordCount);
        bundle.putBoolean("isEnd", isEnd);
        bundle.putLong("nextStartIndex", nextStartIndex);
        return bundle;
    }

    /**
     * Expects a bundle from saveinstanceState, since the list key is read without a null check;
     * request and pending state are not restored and no change is notified.
     */
    public void restoreinstanceState(Bundle bundle) {
        if (bundle.getBoolean("error")) {
            error = true;
        }
        list.clear();
        ArrayList<T> list = bundle.getParcelableArrayList("getListData");
        this.list.addAll(list);
        recordCount = bundle.getInt("recordCount");
        isEnd = bundle.getBoolean("isEnd");
        nextStartIndex = bundle.getLong("nextStartIndex");
    }


    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        final ResultList<T> curPage = parseJSONObject2ResultList(jsonObject);
        // A missing list is treated as the last page, so the proxy row stops requesting more.
        if (curPage == null) {
            Log.e("adapter", "ResultList.List is not found in response");
            isEnd = true;
        } else {
            list.addAll(Arrays.asList(curPage.getListData()));
            int curSize = curPage.getListData().length;
            if (curSize > 0) {
                // Empty pages keep the previous count, so recordCount is the size of the latest
                // non-empty page.
                recordCount = curSize;
            }
            isEnd = curPage.isEnd();
            nextStartIndex = curPage.getNextIndex();
        }
        error = null;
        request = null;
        notifyDataSetChanged();
    }

    @Override
    public void onResponseFailed(SimpleMsg simpleMsg) {
        request = null;
        // The message becomes the error value, which turns the proxy row into an error row until
        // retry or reset.
        error = simpleMsg.getMsg();
        notifyDataSetChanged();
    }

    protected abstract ResultList<T> parseJSONObject2ResultList(JSONObject response);

    public void insert(T object, int index) {
        list.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        list.remove(object);
        notifyDataSetChanged();
    }

}
