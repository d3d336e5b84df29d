/*
 * Renders a template chat message as a title, an image and a description, and hides each one when
 * its field is empty. The image is loaded through the image adapter looked up in AdapterManager.
 * The superclass inflates the content stub once through inflateLeftView or inflateRightView, then
 * calls bindModel for each message. Taps on any of the four views are wired only when a router is
 * present. A tap goes to the registered listener, or otherwise opens the router in HybridActivity,
 * titled with the message title when there is one.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TemplateMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.login.ui.HybridActivity;

public class TitleImageDescTplViewHolder extends UserViewHolder {
    /**
     * Looked up once, when the holder is built. The superclass keeps its own private adapter
     * reference, so this holder needs its own to load the template image.
     */
    private IImageAdapter mImageAdapter = AdapterManager
            .getInstance()
            .findAdapter(IImageAdapter.class);

    public TitleImageDescTplViewHolder(View parentView, UserViewHolder.ViewDirection direction, MessageReSendProxy messageReSendProxy) {
        super(parentView, direction, messageReSendProxy);
    }

    private TextView mTitleView;
    private ImageView mImageView;
    private TextView mDescView;

    private View root;

    /**
     * Optional override for taps, read when the tap happens, so it can be set before or after
     * binding.
     */
    private TitleImageDescTplOnClickListener onClickListener;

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
     * Runs once per holder, because a ViewStub can be inflated only once. The three views looked
     * up here are reused by every later bind.
     */
    private void initViews(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.im_msg_tpl_title_image_desc);
        root = contentStub.inflate();
        mTitleView = root.findViewById(R.id.msg_type_template_title);
        mImageView = root.findViewById(R.id.msg_type_template_image);
        mDescView = root.findViewById(R.id.msg_type_template_desc);
    }

    @Override
    protected void bindModel(Message message) {
        // Any exception thrown while binding, such as one caused by absent content, is caught and
        // logged by bindData in UserViewHolder rather than escaping the list.
        final TemplateMessageContent content = message.getMessageContent(TemplateMessageContent.class);
        if (!TextUtils.isEmpty(content.getRouter())) {
            // A fresh listener per bind captures this message's content, so a reused holder routes
            // to the current message and not an earlier one.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener == null) {
                        routerUrl(root.getContext(), content);
                    } else {
                        onClickListener.onClick(message);
                    }
                }
            };
            root.setOnClickListener(clickListener);
            mTitleView.setOnClickListener(clickListener);
            mDescView.setOnClickListener(clickListener);
            // The image is clickable as well, so a tap anywhere in the bubble follows the router.
            mImageView.setOnClickListener(clickListener);
        } else {
            // All four listeners are cleared when there is no router, so a reused holder keeps no
            // handler from a routed message.
            root.setOnClickListener(null);
            mTitleView.setOnClickListener(null);
            mDescView.setOnClickListener(null);
            mImageView.setOnClickListener(null);
        }
        setTitle(content);
        setImage(content);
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

    /**
     * When the URL is empty, the image view is set to GONE and the row collapses. Any bitmap
     * loaded for an earlier message stays in the view but is not shown.
     */
    private void setImage(TemplateMessageContent messageContent) {
        if (!TextUtils.isEmpty(messageContent.getImageUrl())) {
            mImageView.setVisibility(View.VISIBLE);
            mImageAdapter.loadImage(mImageView, messageContent.getImageUrl());
        } else {
            mImageView.setVisibility(View.GONE);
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
     * The page title falls back to a fixed string. For example, a message titled "Leave approved"
     * opens a page with that title, while an empty title gets the default. FLAG_ACTIVITY_NEW_TASK
     * lets this start from a non-Activity context.
     */
    private void routerUrl(Context context, TemplateMessageContent messageContent) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("webview_url", messageContent.getRouter());
        intent.putExtra("hybrid_title",
                TextUtils.isEmpty(messageContent.getTitle()) ? "工作通知" : messageContent.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setOnClickListener(TitleImageDescTplOnClickListener listener) {
        onClickListener = listener;
    }

    public interface TitleImageDescTplOnClickListener {
        void onClick(Message message);
    }
}
