/*
 * Handles taps on red packet messages: each click starts a CheckRedPacket for the message's
 * cluster and author, then opens one of two activities from its result. A result with flow 1 opens
 * the pickup screen with cluster and sender ids; flow 0 opens the detail screen with the packet
 * status; a result without a model opens nothing. Both screens get a RedPacketViewModel under the
 * bundle key red_packet, filled from server data with the message author as fallback for avatar
 * and name. Every started check is kept in a list so onCancel can cancel them all.
 */
package com.milavan.sdk.msg.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.msg.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.action.EndAction;

public class OnRedPacketMessageClickHandler implements RedPacketViewHolder.OnRedPacketClickListener {
    /**
     * Grows by one entry per click and is not pruned here; onCancel walks all of it.
     */
    private List<CheckRedPacket> list = new ArrayList<>();
    private Activity activity;

    /**
     * Overwritten on each click and read when a result arrives, so it holds the author of the
     * latest click at that moment.
     */
    private Contact messageAuthor;


    public OnRedPacketMessageClickHandler(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(final Message message, final Action<Boolean> listener) {
        final RedPacketMessageContent content = message.getMessageContent(RedPacketMessageContent.class);
        final long sender = message.getAuthorUserId();
        final long clusterId = content.getClusterId();
        messageAuthor = message.getAuthor();
        // The check is keyed by the packet's cluster id and the message author's user id as
        // sender.
        final CheckRedPacket checkRedPacket = new CheckRedPacket(clusterId, sender);

        list.add(checkRedPacket);
        checkRedPacket.setOnErrorListener(pickUpError(listener));
        checkRedPacket.setOnSuccessListener(new EndAction<FlowRedPacketDetail>() {
            @Override
            public void end(FlowRedPacketDetail data) {
                // The click callback gets true only when a model came back, whatever the flow
                // value.
                if (listener != null) {
                    listener.done(data.getModel() != null);
                }

                if (data.getModel() != null) {
                    // Flow 1 comes from CheckRedPacket's can-pick-up branch and flow 0 from its
                    // already-picked branch; other values open nothing.
                    if(data.getFlow() == 1) {
                        gotoUnOpenPage(clusterId, sender, data.getModel());
                    } else if(data.getFlow() == 0) {
                        gotoHadOpenPage(data.getModel());
                    }
                }

            }
        });
        checkRedPacket.execute();
    }

    /**
     * Builds the pickup screen's model from server values, falls back to the message author for
     * avatar and name, and copies amount, memo, sender and cluster ids.
     */
    private void gotoUnOpenPage(long clusterId, long sender, RedPacketReceiveDetailVo result){
        // With no activity nothing is opened and the result is dropped.
        if (activity == null) return;
        RedPacketViewModel model = new RedPacketViewModel();
        if (!TextUtils.isEmpty(result.getSender_photo())) {
            model.setAvatarUrl(result.getSender_photo());
        } else {
            // E.g. empty sender_photo with an author avatar set uses the author's avatar; if both
            // are empty the avatar stays unset.
            if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                model.setAvatarUrl(messageAuthor.getUserAvatar());
            }
        }

        if (!TextUtils.isEmpty(result.getSender_name())) {
            model.setRedPacketSenderName(result.getSender_name());
        } else {
            if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getName())) {
                model.setRedPacketSenderName(messageAuthor.getName());
            }
        }

        model.setAmount(result.getAmount());
        model.setTip(result.getMemo());
        model.setSenderId(sender);
        model.setClusterId(clusterId);

        Bundle bundle = new Bundle();
        // The receiving activity must read the model under the same red_packet key.
        bundle.putSerializable("red_packet", model);
        Intent intent = new Intent(activity, PickupRedPacketActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same fallback rules as gotoUnOpenPage, but copies the packet status instead of the ids, then
     * opens the detail screen.
     */
    private void gotoHadOpenPage(RedPacketReceiveDetailVo result) {
        if (activity == null) return;
        RedPacketViewModel model = new RedPacketViewModel();
        if (!TextUtils.isEmpty(result.getSender_photo())) {
            model.setAvatarUrl(result.getSender_photo());
        } else {
            if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                model.setAvatarUrl(messageAuthor.getUserAvatar());
            }
        }

        if (!TextUtils.isEmpty(result.getSender_name())) {
            model.setRedPacketSenderName(result.getSender_name());
        } else {
            if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getName())) {
                model.setRedPacketSenderName(messageAuthor.getName());
            }
        }

        model.setStatus(result.getStatus());
        model.setAmount(result.getAmount());
        model.setTip(result.getMemo());

        Bundle bundle = new Bundle();
        bundle.putSerializable("red_packet", model);
        Intent intent = new Intent(activity, RedPacketDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reports false to the click callback, then passes the exception to the API handler while the
     * weak context still holds a value.
     */
    private ErrorListener pickUpError(final Action<Boolean> listener) {
        return new ErrorListener() {
            @Override
            public void onError(Throwable ex) {
                if (listener != null) {
                    listener.done(false);
                }

                if(IMInitialization.sWeakContext.get() != null) {
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(ex);
                }
            }
        };
    }

    @Override
    public void onCancel() {

        // Cancels every check this handler has started, including ones that have already finished.
        Queryable.each(list, new com.milavan.wireless.im.support.Action<CheckRedPacket>() {
            @Override
            public void done(CheckRedPacket checkRedPacket) {
                checkRedPacket.cancel();
            }
        });
    }
}
