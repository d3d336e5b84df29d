/*
 * Shows an order card inside a message row. inflateStub swaps the banner stub for the order card
 * layout, reveals the banner and writes a formatted time. bindData then fills the card's address
 * and mail number from the message's bizData when its flag is order_card. bindData reads cardView,
 * which only inflateStub sets, so inflateStub has to run first.
 */
package com.milavan.sdk.msg.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.messagecenter.R;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;

import java.util.Date;
import java.util.Map;
import java.util.zip.DataFormatException;

/**
 * 订单卡片 vh
 */
public class OrderCardViewHolder extends MessageViewHolder {

    private View cardView;
    /**
     * Flag value a NavMessageContent must carry for bindData to fill the card.
     */
    private String MSG_TYPE_CARD_FLAG = "order_card";
    private View parentView;

    public OrderCardViewHolder(View view) {
        super(view);
        parentView = view;
    }

    @Override
    public void inflateStub() {

        // ViewStub.inflate removes the stub from the hierarchy, so on a later call this lookup
        // returns null and the card already inflated is kept.
        ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.banner_stub);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.im_order_card);
            cardView = viewStub.inflate();
        }

        View orderCardBannerMsg = parentView.findViewById(R.id.banner_msg);
        if(orderCardBannerMsg != null){
            orderCardBannerMsg.setVisibility(View.VISIBLE);
        }

        TextView timeTextView = (TextView)parentView.findViewById(R.id.time_text);
        String showText = null;
        try {
            // Formats the current time, new Date(), not a time from any message; if formatting
            // throws, showText stays null and the time view is left as it was.
            showText = DateTimeUtil.formatDateString(new Date());
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(showText)){
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(showText);
        }
    }

    @Override
    public void bindData(Message message) {
        NavMessageContent messageContent = message.getMessageContent(NavMessageContent.class);
        if(messageContent == null){
            return;
        }
        messageContent.getNavUrl();

        String flag = messageContent.getFlag();
        if(!TextUtils.isEmpty(flag)){

            if(MSG_TYPE_CARD_FLAG.equals(flag)){
                Map<String,String> map = messageContent.getBizData();

                String orderAddress = map.get("receiveAddress");
                String orderMailNo = map.get("mailNo");
                TextView addressTextView = (TextView)cardView.findViewById(R.id.order_address);
                TextView orderMailNoTextView = (TextView)cardView.findViewById(R.id.order_mail_no);
                // A missing key gives null, which TextView.setText shows as empty text.
                addressTextView.setText(orderAddress);
                orderMailNoTextView.setText(orderMailNo);
            }
        }

    }
}
