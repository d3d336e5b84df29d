/*
 * Hosts the sent red packet detail list. newInstance stores the detail in the arguments bundle,
 * and onCreate reads it back and closes the hosting activity when it is missing or has no
 * receivers. onCreateView then wires a vertical RecyclerView to the adapter and binds the amount,
 * memo and receiver rows.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.R;

/**
 * 红包发送记录详情 Fragment
 * 展示发送红包记录详情
 */
public class RedPacketSendDetailFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the parcelable detail and onCreate reads it back.
     */
    public static final String ARG_RED_PACKET_SEND_DETAIL = "red_packet_send_detail";
    private static final String TAG = RedPacketSendDetailFragment.class.getSimpleName();

    private IImageAdapter imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);

    private RedPacketSendDetail mDetailData;
    private RedPacketSendDetailAdapter mAdapter;
    private RecyclerView recyclerView;
    private View mRootView;



    /**
     * Passing the data through arguments lets it be restored when the system recreates the
     * fragment through its empty constructor.
     */
    public static RedPacketSendDetailFragment newInstance(RedPacketSendDetail detailData) {
        RedPacketSendDetailFragment fragment = new RedPacketSendDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RED_PACKET_SEND_DETAIL, detailData);
        fragment.setArguments(args);
        return fragment;
    }

    public RedPacketSendDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDetailData = getArguments().getParcelable(ARG_RED_PACKET_SEND_DETAIL);
        }

        // A detail with no receivers is treated like missing data; finish only asks the activity
        // to close, so this method still goes on to create the adapter.
        if (mDetailData == null || mDetailData.list == null || mDetailData.list.size() < 1) {
            getActivity().finish();
        }

        // Created once per fragment instance; onCreateView attaches this same adapter each time
        // the view is built.
        mAdapter = new RedPacketSendDetailAdapter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_red_packet_send_detail, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.red_packet_detail_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // the activity is already finishing when there is no detail data
        if (mDetailData != null && mDetailData.list != null) {
            mAdapter.bindDataSource(mDetailData.amount, mDetailData.memo, mDetailData.list);
        }
        return mRootView;
    }
}
