/*
 * Feeds a RecyclerView with a header row showing a total amount, followed by one row per sent
 * record. Position 0 is always the header and adapter position n maps to mDataSource index n-1, so
 * getItemCount, getItemViewType and onBindViewHolder must agree on that offset. bindDataSource
 * replaces the whole list. updateDataSource appends only records whose clusterId is not already
 * held. Both then redraw every row with notifyDataSetChanged.
 */
package com.milavan.wireless.im.ui.packet.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RedPacketSendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_NORMAL = 1;
    private List<RedPacketSendRecordItem> mDataSource;
    /**
     * Shown in the header until a caller passes a total; both bind methods overwrite it with
     * whatever they receive, null included.
     */
    private String mTotalAmount = "0.00";

    public RedPacketSendRecordAdapter() {
        this.mDataSource = new ArrayList<>();
    }

    /**
     * recordItems must not be null, because bindDataSource hands it to addAll.
     */
    public RedPacketSendRecordAdapter(String totalAmount, List<RedPacketSendRecordItem> recordItems) {
        this.mDataSource = new ArrayList<>();
        this.mTotalAmount = totalAmount;
        bindDataSource(totalAmount, recordItems);
    }

    /**
     * Replaces all rows. The items are copied into mDataSource, so later changes to the caller's
     * list do not reach the adapter until it is bound again.
     */
    public void bindDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems) {
        this.mTotalAmount = totalAmount;
        this.mDataSource.clear();
        this.mDataSource.addAll(recordItems);
        this.notifyDataSetChanged();
    }

    /**
     * Merges a following page. The ids already held are collected first, and each incoming item is
     * appended only if its id is absent. For example, held ids {1,2} and incoming {2,3} add only
     * 3. The set is not updated while appending, so repeats inside recordItems itself all get
     * added.
     */
    public void updateDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems) {
        this.mTotalAmount = totalAmount;
        Set<Long> tempSource = new HashSet<>();
        for (RedPacketSendRecordItem item : this.mDataSource) {
            tempSource.add(item.clusterId);
        }

        for (RedPacketSendRecordItem item : recordItems) {
            if (!tempSource.contains(item.clusterId)) {
                this.mDataSource.add(item);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_rd_head, parent, false);
            vh = new RedPacketSendRecordHeadVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_rd_item, parent, false);
            vh = new RedPacketSendRecordViewHolder(view);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is tested first because it has no entry in mDataSource.
        if (this.getItemViewType(position) == TYPE_HEAD) {
            RedPacketSendRecordHeadVH vh = (RedPacketSendRecordHeadVH) holder;
            vh.totalAmountView.setText(this.mTotalAmount);
        } else {
            // Subtract one for the header, so adapter position 1 shows mDataSource index 0.
            RedPacketSendRecordItem item = mDataSource.get(position - 1);
            RedPacketSendRecordAdapter.RedPacketSendRecordViewHolder vh = (RedPacketSendRecordViewHolder) holder;
            vh.amountView.setText(item.amount);
            vh.statusView.setText(item.status);
            vh.sendDateView.setText(item.dateDesc);
            vh.titleView.setText(item.title);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the header. An empty list therefore still yields one
        // row, the header alone.
        return this.mDataSource == null ? 0 : this.mDataSource.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_NORMAL;
    }

    public class RedPacketSendRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public TextView sendDateView;
        public TextView statusView;
        public TextView titleView;

        public RedPacketSendRecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.record_item_title);
            amountView = itemView.findViewById(R.id.record_item_amount);
            sendDateView = itemView.findViewById(R.id.record_item_date);
            statusView = itemView.findViewById(R.id.record_item_status);
        }
    }

    /**
     * Holder for position 0; its single TextView shows mTotalAmount.
     */
    public class RedPacketSendRecordHeadVH extends RecyclerView.ViewHolder {
        public TextView totalAmountView;

        public RedPacketSendRecordHeadVH(View itemView) {
            super(itemView);
            this.totalAmountView = itemView.findViewById(R.id.records_total_amount);
        }
    }
}
