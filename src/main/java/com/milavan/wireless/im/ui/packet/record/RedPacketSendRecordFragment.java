/*
 * Displays a sent red packet record list that arrives as a Parcelable argument, or an empty-state
 * text when there are no records. newInstance stores the record in the arguments, onCreate reads
 * it back and builds an empty adapter, and onCreateView either fills the adapter or shows the
 * empty view. When scrolling stops with the last row visible, a scroll listener asks the host
 * activity for another page through OnDataInteractListener. updateDataSource appends a returned
 * page and scrolls to the row that was last before it.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.List;

public class RedPacketSendRecordFragment extends Fragment implements RedPacketSendRecordContract.View {
    private static final String TAG = RedPacketSendRecordFragment.class.getSimpleName();

    public static final String ARG_RED_PACKET_RECORD_DATA = "red_packet_record_data";

    private RedPacketSendRecord redPacketSendRecord;

    private OnDataInteractListener mListener;
    private View mRootView;

    private RecyclerView recyclerView;
    private RedPacketSendRecordAdapter mAdapter;
    private int lastVisibleItemPosition;//最后的一条可见的item的位置
    private boolean isRfreshing = false;//是否刷新（每次只能加载一页）
    /**
     * Adapter item count, header included, at the moment the last page was requested. It is sent
     * as the first onPageRequest argument, and updateDataSource uses it to pick the scroll target.
     */
    private int mLastCount;

    public RedPacketSendRecordFragment() {

    }

    /**
     * The record travels in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static RedPacketSendRecordFragment newInstance(RedPacketSendRecord redPacketSendRecord) {
        RedPacketSendRecordFragment fragment = new RedPacketSendRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RED_PACKET_RECORD_DATA, redPacketSendRecord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.redPacketSendRecord = getArguments().getParcelable(ARG_RED_PACKET_RECORD_DATA);
        }

        // Without the record there is nothing to show, and onCreateView would dereference it.
        // Finishing the activity still lets onCreateView run, so it checks for a missing
        // record itself.
        if (this.redPacketSendRecord == null) {
            this.getActivity().finish();
        }

        // Created before any view exists, so onCreateView can attach it and the bind methods
        // always have an adapter.
        this.mAdapter = new RedPacketSendRecordAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_red_packet_send_records, container, false);
        TextView noRecordTips = mRootView.findViewById(R.id.no_record_view);
        recyclerView = mRootView.findViewById(R.id.red_packet_records_list);
        Context context = recyclerView.getContext();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        recyclerView.setAdapter(mAdapter);
        //添加滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition + 1 == mAdapter.getItemCount()
                        && !isRfreshing) {
                    // The flag is set and cleared within this one synchronous block, so it only
                    // covers the onPageRequest call made between the two assignments.
                    isRfreshing = true;
                    if (mListener != null && mAdapter != null) {
                        // The current count, header included, becomes the offset. For example, a
                        // header plus 20 records gives 21, and 20 more are requested.
                        mLastCount = mAdapter.getItemCount();
                        mListener.onPageRequest(mLastCount, 20);
                    }

                    isRfreshing = false;
                }
            }

            // Records the last visible position on each scroll so onScrollStateChanged can compare
            // it with the item count once scrolling stops. The field is 0 until the first scroll.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // A null record, a null list or an empty list each show the empty-state text and leave the
        // adapter empty.
        if (this.redPacketSendRecord != null && this.redPacketSendRecord.records != null && this.redPacketSendRecord.records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordTips.setVisibility(View.GONE);
            this.bindDataSource(this.redPacketSendRecord.totalAmount, this.redPacketSendRecord.records);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordTips.setVisibility(View.VISIBLE);
        }

        return mRootView;
    }

    @Override
    public void bindDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems) {
        // Null or empty lists are ignored, leaving the current rows and total unchanged.
        if (recordItems != null && recordItems.size() > 0) {
            this.mAdapter.bindDataSource(totalAmount, recordItems);
        }
    }

    @Override
    public void updateDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems) {
        if (recordItems != null && recordItems.size() > 0) {
            this.mAdapter.updateDataSource(totalAmount, recordItems);
            // mLastCount - 1 was the last adapter position before the page was appended, so the
            // list stays at the row the user reached. For example, a count of 21 scrolls to
            // position 20.
            this.recyclerView.scrollToPosition(mLastCount - 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface receives page requests. Otherwise the error is
        // logged, mListener stays null, and the scroll listener skips the request.
        if (context instanceof OnDataInteractListener) {
            mListener = (OnDataInteractListener) context;
        } else {
            Log.e(TAG, "Cannot convert to OnDataInteractListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no page request reaches the activity after detachment.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnDataInteractListener {
        /**
         * pageIndex carries the adapter item count at request time, header included; size is the
         * page length, which the scroll listener sets to 20.
         */
        void onPageRequest(int pageIndex, int size);
    }
}
