/*
 * Renders a template chat message as a title line over a description line, and hides either line
 * when its text is empty. The superclass calls inflateLeftView or inflateRightView once to fill
 * the content stub, then calls bindModel for each message bound afterwards, so the views found by
 * initViews must exist before any binding. When the message carries a router, a tap on the bubble
 * goes to the listener set through setOnClickListener. Without such a listener, the tap opens the
 * router in HybridActivity.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.login.ui.HybridActivity;

public class TitleDescTplViewHolder extends UserViewHolder {
    public TitleDescTplViewHolder(View parentView, UserViewHolder.ViewDirection direction, MessageReSendProxy messageReSendProxy) {
        super(parentView, direction, messageReSendProxy);
    }

    private TextView mTitleView;
    private TextView mDescView;

    private View root;
    /**
     * Optional override for taps. It is read when the tap happens, not when the message is bound,
     * so setting it after binding still takes effect.
     */
    private TitleDescTplOnClickListener onClickListener;

    @Override
    protected void inflateLeftView(View view, ViewStub contentStub) {
        view.findViewById(R.id.left_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);
        initViews(contentStub);
    }

    @Override
    protected void inflateRightView(View view, ViewStub contentStub) {
        view.findViewById(R.id.right_content_layout).setBackgroundResource(R.drawable.im_tpl_bg);
        initViews(contentStub);
    }

    /**
     * A ViewStub can be inflated only once, so this runs once per holder, and every later bind
     * reuses the views found here.
     */
    private void initViews(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.im_msg_tpl_title_desc);
        root = contentStub.inflate();
        mTitleView = root.findViewById(R.id.msg_type_template_title);
        mDescView = root.findViewById(R.id.msg_type_template_desc);
    }

    @Override
    protected void bindModel(Message message) {
        TemplateMessageContent parsed = message.getMessageContent(TemplateMessageContent.class);
        // A missing content object is replaced by an empty one. Both text views then end up hidden
        // and no click handler is attached, instead of binding failing.
        final TemplateMessageContent content = parsed != null ? parsed : new TemplateMessageContent();
        if (!TextUtils.isEmpty(content.getRouter())) {
            // A new listener is built on every bind so that it captures this message's router, and
            // a reused holder never opens an earlier message's link.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener == null) {
                        routerUrl(root.getContext(), content.getRouter());
                    } else {
                        onClickListener.onClick(message);
                    }
                }
            };
            root.setOnClickListener(clickListener);
            mTitleView.setOnClickListener(clickListener);
            mDescView.setOnClickListener(clickListener);
        } else {
            // Clearing the listeners matters when a holder that showed a routed message is reused
            // for a message without a router.
            root.setOnClickListener(null);
            mTitleView.setOnClickListener(null);
            mDescView.setOnClickListener(null);
        }
        setTitle(content);
        setDesc(content);
    }

    private void setTitle(TemplateMessageContent messageContent) {
        if (!TextUtils.isEmpty(messageContent.getTitle())) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(messageContent.getTitle());
        } else {
            mTitleView.setVisibility(View.GONE);
        }
    }

    private void setDesc(TemplateMessageContent messageContent) {
        if (!TextUtils.isEmpty(messageContent.getDescription())) {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(messageContent.getDescription());
        } else {
            mDescView.setVisibility(View.GONE);
        }
    }

    /**
     * The page always gets the same fixed title string, whatever the message title is.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
     * Activity.
     */
    private void routerUrl(Context context, String url) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("hybrid_title", "工作通知");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setOnClickListener(TitleDescTplOnClickListener listener) {
        onClickListener = listener;
    }

    public interface TitleDescTplOnClickListener {
        void onClick(Message message);
    }
}
