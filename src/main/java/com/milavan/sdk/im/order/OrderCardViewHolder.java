/*
 * Renders an order card inside a chat message row. inflateStub must run before bindData: it swaps
 * the banner stub for the card layout, shows the banner message and time label, and stores the
 * inflated card in cardView. bindData then reads a NavMessageContent and, only when its flag
 * equals the card flag, fills the address and mail-number views from the content's business data
 * map.
 */
package com.milavan.sdk.im.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;

import java.util.Date;
import java.util.Map;
import java.util.zip.DataFormatException;

public class OrderCardViewHolder extends MessageViewHolder {

    private String MSG_TYPE_CARD_FLAG = "order_card";

    private View cardView;
    private View parentView;

    public OrderCardViewHolder(View itemView) {
        super(itemView);
        parentView = itemView;

    }

    @Override
    public void inflateStub() {
        // A ViewStub is removed from the layout once it is inflated, so a second call finds no
        // stub and cardView keeps its earlier value.
        ViewStub banner = (ViewStub)parentView.findViewById(R.id.banner_stub);

        if (banner != null)
        {
            banner.setLayoutResource(R.layout.im_order_card);
            cardView = banner.inflate();
        }

        View bannerMessage = parentView.findViewById(R.id.banner_msg);

        if (bannerMessage!= null)
        {
            bannerMessage.setVisibility(View.VISIBLE);
        }

        TextView subject = (TextView) parentView.findViewById(R.id.time_text);

        String message = null;
        try {
            // The label shows the current time at inflation, not the message's creation time; if
            // formatting fails, message stays null and the label is left as it was.
            message = DateTimeUtil.formatDateString(new Date());
        } catch (DataFormatException exception){
            exception.printStackTrace();
        }

        if (!TextUtils.isEmpty(message))
        {
            subject.setVisibility(View.VISIBLE);
            subject.setText(message);
        }
    }

    @Override
    public void bindData(Message message) {

        NavMessageContent navMessageContent = message.getMessageContent(NavMessageContent.class);
        if (navMessageContent == null)
        {
            return;
        }

        navMessageContent.getNavUrl();

        String flag = navMessageContent.getFlag();

        if (!TextUtils.isEmpty(flag) && MSG_TYPE_CARD_FLAG.equals(flag)) {

            Map<String,String> bizData = navMessageContent.getBizData();

            // Keys are camelCase here, receiveAddress and mailNo; a missing key gives null, which
            // setText shows as empty text.
            String receiveAddress = bizData.get("receiveAddress");
            String mailNO = bizData.get("mailNo");

            TextView addressView = (TextView) cardView.findViewById(R.id.order_address);
            TextView mailNoView = (TextView) cardView.findViewById(R.id.order_mail_no);

            addressView.setText(receiveAddress);
            mailNoView.setText(mailNO);

        }

    }
}
