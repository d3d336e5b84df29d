/*
 * Shows a title-and-picture card, using the same layout in both directions. The picture loads
 * through the IImageAdapter found in AdapterManager. A tap on the card, picture or title goes to
 * the custom listener when one is set; otherwise it opens HybridActivity with the content's link
 * and title.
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
import com.milavan.wireless.im.message.creator.PaTextImageMsgContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.login.ui.HybridActivity;

public class PaTextImageViewHolder extends UserViewHolder {

    private TextView titleTxt;
    private ImageView imageView;
    private View root;
    private IImageAdapter mImageAdapter;
    private PaTextImageOnClickListener onClickListener;

    public PaTextImageViewHolder(View rootView, ViewDirection direction, MessageReSendProxy proxy) {
        super(rootView, direction, proxy);
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    @Override
    protected void inflateLeftView(View rootView, ViewStub parentView) {
        initView(parentView);
    }

    @Override
    protected void inflateRightView(View rootView, ViewStub parentView) {
        initView(parentView);
    }

    /**
     * Both directions share this layout, so the same views are found either way.
     */
    private void initView(ViewStub parentView) {
        parentView.setLayoutResource(R.layout.im_message_pa_text_image);
        root = parentView.inflate();
        titleTxt = (TextView) root.findViewById(R.id.title);
        imageView = (ImageView) root.findViewById(R.id.message_image_content);
    }

    @Override
    protected void bindModel(final Message message) {
        final PaTextImageMsgContent content = message.getMessageContent(PaTextImageMsgContent.class);

        // Without content, the holder keeps whatever text, image and click handlers an earlier
        // bind left on these views.
        if (content == null) {
            return;
        }

        titleTxt.setText(content.getTitle());
        mImageAdapter.loadImage(imageView, content.getPicUrl());
        // One listener object serves all three views so they behave alike. onClickListener is read
        // at click time, so setting it after bind still takes effect.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(message);
                } else {
                    routerUrl(root.getContext(), content);
                }
            }
        };
        root.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        titleTxt.setOnClickListener(listener);
    }

    private void routerUrl(Context context, PaTextImageMsgContent content) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("webview_url", content.getLink());
        // A null or empty title falls back to a fixed label.
        String title = TextUtils.isEmpty(content.getTitle()) ? "服务号" : content.getTitle();
        intent.putExtra("hybrid_title", title);
        // NEW_TASK lets startActivity work even when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setOnClickListener(PaTextImageOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface PaTextImageOnClickListener {
        void onClick(Message message);
    }

}
