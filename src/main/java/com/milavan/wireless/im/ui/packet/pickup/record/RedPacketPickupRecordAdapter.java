/*
 * Lists received red packets under one header row. Position 0 is the header, built from the bound
 * record's count, avatar and total amount, and position p > 0 shows records[p - 1], so the item
 * count is the record count plus one. bindDataSource replaces the whole record, while
 * updateDataSource appends a new page's items and keeps the existing header fields.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.content.Context;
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

public class RedPacketPickupRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0x00;
    private static final int TYPE_NORMAL = 0x01;

    /**
     * Holds the header fields and the growing item list; the no-argument constructor starts with
     * an empty record whose list is null, so the count is 0 until a record is bound.
     */
    private RedPacketPickupRecord mDataSource;

    private IImageAdapter mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);

    public void bindDataSource(RedPacketPickupRecord dataSource) {
        this.mDataSource = dataSource;
        this.notifyDataSetChanged();
    }

    public RedPacketPickupRecordAdapter() {
        mDataSource = new RedPacketPickupRecord();
    }

    public RedPacketPickupRecordAdapter(RedPacketPickupRecord dataSource) {
        this.mDataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_pickup_rd_head, parent, false);
            // The tag marks the header so the fragment's divider decoration can tell it apart from
            // record rows.
            view.setTag("head");
            viewHolder = new RedPacketSendRecordHeadVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_send_rd_item, parent, false);
            viewHolder = new RedPacketSendRecordViewHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            RedPacketSendRecordHeadVH vh = (RedPacketSendRecordHeadVH) holder;

            Context context = vh.txtRecordCount.getContext();
            // The received count is passed as a format argument to the string resource.
            String packetRecordTxt = context.getResources().getString(R.string.red_packet_receive_count, mDataSource.receivedCount);

            vh.txtRecordCount.setText(packetRecordTxt);
            String avatarUrl = mDataSource.avatarUrl;
            // An empty avatar skips loading and leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(avatarUrl)) {
                mImageAdapter.loadImage(vh.imgAvatar, avatarUrl);
            }
            vh.totalAmountView.setText(mDataSource.totalAmount);

            return;
        }

        // Shifts past the header: position 1 shows the first record at index 0.
        RedPacketPickupRecordItem item = mDataSource.records.get(position - 1);

        RedPacketSendRecordViewHolder vh = (RedPacketSendRecordViewHolder) holder;
        vh.amountView.setText(item.amount);
        vh.statusView.setText(item.status);
        vh.sendDateView.setText(item.sendDate);
        vh.titleView.setText(item.title);
    }

    @Override
    public int getItemCount() {
        // For example, 20 records give 21 rows; a null record or null list gives 0.
        return mDataSource == null || mDataSource.records == null ? 0 : mDataSource.records.size() + 1;
    }

    /**
     * Only the new page's items are used: its totals, count and avatar are ignored, and the header
     * keeps the bound values. The current record must already have a list, which bindDataSource
     * provides.
     */
    public void updateDataSource(RedPacketPickupRecord mRdDataSource) {
        this.mDataSource.records.addAll(mRdDataSource.records);
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("WrongConstant")
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a record row.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;
    }


    public class RedPacketSendRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView amountView;
        public TextView sendDateView;
        public TextView statusView;

        public RedPacketSendRecordViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.record_item_title);
            amountView = (TextView) itemView.findViewById(R.id.record_item_amount);
            sendDateView = (TextView) itemView.findViewById(R.id.record_item_date);
            statusView = (TextView) itemView.findViewById(R.id.record_item_status);
        }

    }

    public class RedPacketSendRecordHeadVH extends RecyclerView.ViewHolder {
        public TextView totalAmountView;  //总金额
        public ImageView imgAvatar;  //头像
        public TextView txtRecordCount;  //记录条数


        public RedPacketSendRecordHeadVH(View itemView) {
            super(itemView);

            totalAmountView = (TextView) itemView.findViewById(R.id.txtAmount);
            imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
            txtRecordCount = (TextView) itemView.findViewById(R.id.txtRecordCount);
        }
    }
}
