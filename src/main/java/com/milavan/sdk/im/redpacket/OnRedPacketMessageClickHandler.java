/*
 * Reacts to a tap on a red-packet chat message by running a CheckRedPacket for that message's
 * cluster and sender, then opening either the pickup page or the detail page. The network callback
 * is told true only when a detail model comes back, and false on an empty result or an error.
 * Every check started is kept in a list so onCancel can cancel them together. The clicked
 * message's author is kept as a fallback source for the sender's avatar and name.
 */
package com.milavan.sdk.im.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.user.ApiHandler;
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
     * Every check started by onClick, in order; onCancel cancels each entry, including finished
     * ones.
     */
    private List<CheckRedPacket> list = new ArrayList<CheckRedPacket>();
    private Activity activity;
    /**
     * Author of the last clicked message. It is overwritten on each click, so the page builders
     * read whichever message was clicked most recently when a reply arrives.
     */
    private Contact messageAuthor;

    public OnRedPacketMessageClickHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a check for the tapped message. Both listeners are attached before execute, because
     * execute captures them into the flow.
     */
    @Override
    public void onClick(Message messageSent, final Action<Boolean> networkCallBack) {
        RedPacketMessageContent messageContent = messageSent.getMessageContent(RedPacketMessageContent.class);
        final long senderId = messageSent.getAuthorUserId();
        final long clusterId = messageContent.getClusterId();
        messageAuthor = messageSent.getAuthor();
        CheckRedPacket checkRedPacket = new CheckRedPacket(clusterId, senderId);
        list.add(checkRedPacket);
        checkRedPacket.setOnErrorListener(pickUpError(networkCallBack));
        checkRedPacket.setOnSuccessListener(new EndAction<FlowRedPacketDetail>() {
            @Override
            public void end(FlowRedPacketDetail flowRedPacketDetail) {
                // The callback gets true only for a non-null detail that carries a model; a null
                // from CheckRedPacket's fallback branch gives false and opens no page.
                if (networkCallBack != null) {
                    networkCallBack.done(flowRedPacketDetail != null && flowRedPacketDetail.getModel() != null);
                }
                if (flowRedPacketDetail != null && flowRedPacketDetail.getModel() != null) {
                    int flow = flowRedPacketDetail.getFlow();
                    // Flow 1 matches CheckRedPacket's can-pick-up status and opens the pickup
                    // page. Flow 0 means the packet was already picked up and opens the detail
                    // page. Any other value opens nothing.
                    if (flow == 1) {
                        gotoUnOpenPage(clusterId, senderId, flowRedPacketDetail.getModel());
                    } else if (flow == 0) {
                        gotoHadOpenPage(flowRedPacketDetail.getModel());
                    }
                }

            }
        });
        checkRedPacket.execute();
    }

    /**
     * Builds the view model for an unopened packet. It prefers the server's sender photo and name
     * and falls back to the message author's when they are empty. The cluster and sender ids are
     * carried along as well. Nothing opens without an activity.
     */
    private void gotoUnOpenPage(long clusterId, long senderId, RedPacketReceiveDetailVo redPacketReceiveDetailVo) {
        if (activity != null) {
            RedPacketViewModel redPacketViewModel = new RedPacketViewModel();
            if (!TextUtils.isEmpty(redPacketReceiveDetailVo.getSender_photo())) {
                redPacketViewModel.setAvatarUrl(redPacketReceiveDetailVo.getSender_photo());
            } else if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                redPacketViewModel.setAvatarUrl(messageAuthor.getUserAvatar());
            }
            if (!TextUtils.isEmpty(redPacketReceiveDetailVo.getSender_name())) {
                redPacketViewModel.setRedPacketSenderName(redPacketReceiveDetailVo.getSender_name());
            } else if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getName())) {
                redPacketViewModel.setRedPacketSenderName(messageAuthor.getName());
            }
            redPacketViewModel.setAmount(redPacketReceiveDetailVo.getAmount());
            redPacketViewModel.setTip(redPacketReceiveDetailVo.getMemo());
            redPacketViewModel.setSenderId(senderId);
            redPacketViewModel.setClusterId(clusterId);

            // The model travels as a Serializable extra under the key red_packet.
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet", redPacketViewModel);
            Intent intent = new Intent(activity, PickupRedPacketActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the same photo and name fallback rules as gotoUnOpenPage, but adds the packet status,
     * leaves out the ids, and opens RedPacketDetailActivity instead.
     */
    private void gotoHadOpenPage(RedPacketReceiveDetailVo redPacketReceiveDetailVo) {
        if (activity != null) {
            RedPacketViewModel redPacketViewModel = new RedPacketViewModel();
            if (!TextUtils.isEmpty(redPacketReceiveDetailVo.getSender_photo())) {
                redPacketViewModel.setAvatarUrl(redPacketReceiveDetailVo.getSender_photo());
            } else if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getUserAvatar())) {
                redPacketViewModel.setAvatarUrl(messageAuthor.getUserAvatar());
            }
            if (!TextUtils.isEmpty(redPacketReceiveDetailVo.getSender_name())) {
                redPacketViewModel.setRedPacketSenderName(redPacketReceiveDetailVo.getSender_name());
            } else if (messageAuthor != null && !TextUtils.isEmpty(messageAuthor.getName())) {
                redPacketViewModel.setRedPacketSenderName(messageAuthor.getName());
            }
            redPacketViewModel.setStatus(redPacketReceiveDetailVo.getStatus());
            redPacketViewModel.setAmount(redPacketReceiveDetailVo.getAmount());
            redPacketViewModel.setTip(redPacketReceiveDetailVo.getMemo());
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet", redPacketViewModel);
            Intent intent = new Intent(activity, RedPacketDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * On any check error, the callback is told false first, and the throwable then goes to the
     * shared exception handler.
     */
    private ErrorListener pickUpError(final Action<Boolean> networkCallBack) {
        return new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (networkCallBack != null) {
                    networkCallBack.done(false);
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        };
    }

    /**
     * Cancels every check started so far; for a check whose flow was never built, cancel does
     * nothing.
     */
    @Override
    public void onCancel() {
        Queryable.each(list, new Action<CheckRedPacket>() {
            @Override
            public void done(CheckRedPacket checkRedPacket) {
                checkRedPacket.cancel();
            }
        });

    }

}
