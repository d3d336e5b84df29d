/*
 * Shows one sent red packet as a list with a header row, one row per receiver and a tail row.
 * Position 0 is the header, positions 1 to n are receivers, where n is the data size, and n+1 is
 * the tail. So getItemCount returns n+2 and receiver rows read mDataSource at position-1.
 * bindDataSource replaces the amount, memo and rows together and refreshes the whole list. The
 * tail's text opens the send-record screen through an implicit intent.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包发送记录详情 列表项适配器
 */
public class RedPacketSendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; getItemViewType picks among them by position alone, so the data never carries
     * a type.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_TAIL = 2;
    private static final int TYPE_NORMAL = 1;

    /**
     * Looked up once per adapter; when it is null, receiver photos are not loaded.
     */
    private IImageAdapter imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    /**
     * The adapter's own list: bindDataSource clears it and copies the given rows in, so later
     * changes to the caller's list do not show until it is bound again.
     */
    private List<RedPacketSendDetailItem> mDataSource = new ArrayList<>();

    private String mAmount;
    private String mComments;

    /**
     * source must not be null since addAll is called on it; an empty source still shows the header
     * and tail rows.
     */
    public void bindDataSource(String amount, String comments, List<RedPacketSendDetailItem> source) {
        mAmount = amount;
        mComments = comments;

        mDataSource.clear();
        mDataSource.addAll(source);
        notifyDataSetChanged();
    }


    @Override
    @SuppressWarnings("WrongConstant")
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == mDataSource.size() + 1) {
            return TYPE_TAIL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_head, parent, false);
            vh = new RedPacketSendDetailHeadVH(view);
        } else if (viewType == TYPE_TAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_tail, parent, false);
            vh = new RedPacketSendDetailTailVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_detail_item, parent, false);
            vh = new RedPacketSendDetailItemVH(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            RedPacketSendDetailHeadVH headVH = (RedPacketSendDetailHeadVH) holder;

            headVH.sendAmountView.setText(mAmount);
            headVH.sendCommentsView.setText(mComments);

        } else if (getItemViewType(position) == TYPE_TAIL) {
            // the tail row has no data to bind
        } else {
            // Shifts past the header: position 1 reads the first receiver at index 0.
            RedPacketSendDetailItem item = mDataSource.get(position - 1);
            RedPacketSendDetailItemVH itemVH = (RedPacketSendDetailItemVH) holder;
            // An empty photo skips loading and clears the image left by a recycled row.
            if (!TextUtils.isEmpty(item.receiverPhoto)) {
                if (imageAdapter != null && !TextUtils.isEmpty(item.receiverPhoto)) {
                    imageAdapter.loadImage(itemVH.headIcon, item.receiverPhoto);
                }
            } else {
                itemVH.headIcon.setImageDrawable(null);
            }
            itemVH.receiverView.setText(item.receiverName);
            itemVH.statusView.setText(item.status);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and tail, so an empty list still counts 2.
        return mDataSource == null ? 0 : mDataSource.size() + 2;
    }


    public class RedPacketSendDetailItemVH extends RecyclerView.ViewHolder {
        public ImageView headIcon;
        public TextView receiverView;
        public TextView statusView;

        public RedPacketSendDetailItemVH(View itemView) {
            super(itemView);

            headIcon = (ImageView) itemView.findViewById(R.id.red_packet_send_receiver_img);
            receiverView = (TextView) itemView.findViewById(R.id.red_packet_send_receiver);
            statusView = (TextView) itemView.findViewById(R.id.red_packet_send_status);
        }
    }

    public class RedPacketSendDetailTailVH extends RecyclerView.ViewHolder {

        public RedPacketSendDetailTailVH(final View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The click listener is set once when the holder is created, since the tail has no
         * per-position data.
         */
        private void initView(final View itemView) {
            TextView packetRecordView = (TextView) itemView.findViewById(R.id.red_packet_send_record_text);
            packetRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Implicit intent with only an action, so the system picks the activity from
                    // declared intent filters.
                    intent.setAction("com.milavan.wireless.im.redpacket.send.record.ACTION");
                    itemView.getContext().startActivity(intent);
                }
            });
        }

    }

    public class RedPacketSendDetailHeadVH extends RecyclerView.ViewHolder {
        public TextView sendAmountView;
        public TextView sendCommentsView;

        public RedPacketSendDetailHeadVH(View itemView) {
            super(itemView);

            sendAmountView = (TextView) itemView.findViewById(R.id.red_packet_send_amount);
            sendCommentsView = (TextView) itemView.findViewById(R.id.red_packet_send_comments);
        }
    }
}
