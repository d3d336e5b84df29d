/*
 * Renders the header card at the top of the locker detail list. The name goes into the title view
 * and the address into the address view. The phone view becomes a button that dials the card's
 * number.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class HeaderCardViewProvider extends ItemViewProvider<HeaderCard, HeaderCardViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected HeaderCardViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_header_card, parent, false);
        return new HeaderCardViewProvider.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderCardViewProvider.ViewHolder holder, @NonNull final HeaderCard headerCard) {
        holder.address.setText(headerCard.address);
        holder.title.setText(headerCard.name);
        // A new listener is set on each bind, so a click always uses the card currently bound to
        // this holder.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone must be non-null here since isEmpty() is called on it. An empty string
                // shows a short toast instead of opening the dialer.
                if (!headerCard.phone.isEmpty()) {
                    PhoneCallUtils.requestDial(v.getContext(), headerCard.phone);
                } else {
                    Toasts.showShort("客服电话为空");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView title;
        @NonNull
        private final TextView address;
        @NonNull
        private final TextView phone;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            address = (TextView) itemView.findViewById(R.id.address);
            phone = (TextView) itemView.findViewById(R.id.phone);
        }
    }
}
