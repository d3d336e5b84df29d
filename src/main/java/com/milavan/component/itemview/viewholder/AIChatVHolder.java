/*
 * Renders one chat row as either a sent or a received message, each in its own layout, plus a vote
 * bar under it. cacheView looks up the views once, stores them in fields and makes the holder the
 * click and long-click listener for the layouts, vote options and order parts of the received
 * message. bindToData then shows the layout that matches the message type, fills its message view,
 * keeps the receive avatar bouncing while a reply is waiting and resets the vote bar. Tapping
 * either vote option shrinks and fades the vote bar away. The fields are shared by all methods, so
 * cacheView must run before bindToData or handleClick.
 */
package com.milavan.component.itemview.viewholder;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.ChatAttribute;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.component.ui.AIChatMessageView;

public class AIChatVHolder implements IViewHolder<AIChat> {

    /**
     * View references set by cacheView and read by bindToData and handleClick; they stay null
     * until cacheView has run.
     */
    LinearLayout receiveLayout;
    AIChatMessageView receiveMsgView;
    ImageView receiveAvatar;
    RelativeLayout sendLayout;
    AIChatMessageView sendMsgView;
    View voteLayout;
    LinearLayout voteTerrible;
    LinearLayout voteWonderful;

    /**
     * Given in the constructor without a null check and passed only to the received message view
     * in cacheView.
     */
    IChatMessageListener messageListener;

    public AIChatVHolder(IChatMessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ai_chat_card_view;
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        receiveLayout = (LinearLayout) holder.findViewById(R.id.receive_layout);
        receiveMsgView = (AIChatMessageView) holder.findViewById(R.id.receive_msg);
        receiveAvatar = (ImageView) holder.findViewById(R.id.receive_avatar);
        sendLayout = (RelativeLayout) holder.findViewById(R.id.send_layout);
        sendMsgView = (AIChatMessageView) holder.findViewById(R.id.send_msg);
        voteLayout = holder.findViewById(R.id.vote_layout);
        voteTerrible = (LinearLayout) holder.findViewById(R.id.vote_terrible);
        voteWonderful = (LinearLayout) holder.findViewById(R.id.vote_wonderful);

        // Backgrounds do not depend on the data, so they are set once here rather than on every
        // bind.
        receiveMsgView.setTextBackgroundResource(R.drawable.ai_chat_receive_msg_bg);
        sendMsgView.setTextBackgroundResource(R.drawable.ai_chat_send_msg_bg);

        receiveLayout.setOnClickListener(holder);
        sendLayout.setOnClickListener(holder);
        voteWonderful.setOnClickListener(holder);
        voteTerrible.setOnClickListener(holder);

        receiveLayout.setOnLongClickListener(holder);
        sendLayout.setOnLongClickListener(holder);
        receiveMsgView.setChatMessageListener(messageListener);
        // The order phone and order container inside the received message report their clicks to
        // the holder as well.
        receiveMsgView.getOrderPhone().setOnClickListener(holder);
        receiveMsgView.getOrderContainer().setOnClickListener(holder);
    }

    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, AIChat data, int position) {
        if (data == null) {
            return;
        }
        // Both visibilities come from the message type. A type equal to neither constant hides
        // both layouts and leaves both message views unchanged.
        sendLayout.setVisibility(data.getMsgType() == ChatAttribute.MSG_SENT ? View.VISIBLE : View.GONE);
        receiveLayout.setVisibility(data.getMsgType() == ChatAttribute.MSG_RECEIVED ? View.VISIBLE : View.GONE);

        if (data.getMsgType() == ChatAttribute.MSG_RECEIVED) {
            receiveMsgView.setMessage(data.getContent(), data.getContentType());
            // The bounce is stopped for a message that is not waiting, so a recycled row that
            // showed a waiting reply does not keep bouncing.
            if (data.isWaiting()) {
                startFulAnimation(receiveAvatar);
            } else {
                stopFulAnimation(receiveAvatar);
            }
        } else if (data.getMsgType() == ChatAttribute.MSG_SENT) {
            sendMsgView.setMessage(data.getContent(), data.getContentType());
        }

        // Cancelling first stops a running hide animation, and with it its end action that sets
        // GONE, so that action cannot override the visibility set below. Scale and alpha are
        // restored because the hide animation may have left this reused view at 0.
        voteLayout.animate().cancel();
        voteLayout.setScaleX(1f);
        voteLayout.setScaleY(1f);
        voteLayout.setAlpha(1f);
        voteLayout.setVisibility(data.isShowVote() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, AIChat data, int position) {
        int id = v.getId();
        if (id == R.id.vote_wonderful || id == R.id.vote_terrible) {
            // The hide animation leaves the layout scaled to 0 and transparent; bindToData
            // resets those values when the row is recycled.
            playHideAnimation(voteLayout);
        }
    }

    /**
     * Shrinks both axes and alpha to 0 over 500 ms on an accelerating curve, then sets GONE so the
     * collapsed bar no longer takes layout space.
     */
    private void playHideAnimation(View view) {
        view.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    // Bounces the avatar up and down, restarting itself after each cycle
    private void startFulAnimation(final ImageView view) {
        // One cycle lasts 600 ms: a 300 ms accelerating rise of 30 px, then a 300 ms bouncing fall
        // back to 0. The second end action calls this method again, so the loop runs until
        // stopFulAnimation cancels it.
        view.animate()
                .translationY(-30)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> view.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .withEndAction(() -> startFulAnimation(view))
                        .start()
                )
                .start();
    }

    private void stopFulAnimation(ImageView view){
        // Cancelling the current step also drops its pending end action, which breaks the loop.
        // Translation is reset because cancel leaves the avatar wherever it was mid-flight.
        view.animate().cancel();
        view.setTranslationY(0f);
        // Clears any view Animation, which is separate from the property animator cancelled above.
        view.clearAnimation();
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, AIChat data, int position) {

    }
}
