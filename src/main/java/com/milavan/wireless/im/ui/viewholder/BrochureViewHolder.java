/*
 * Renders a brochure chat message as a title and a picture, using the same layout whichever side
 * the message is drawn on. The image adapter is looked up once at construction and reused on every
 * bind. Taps on the card, picture or title are passed, with the bound message, to an optional
 * listener.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.BrochureMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public class BrochureViewHolder extends UserViewHolder {

    private View root;
    private TextView titleTxt;
    private ImageView imageView;
    private IImageAdapter mImageAdapter;
    private BrochureOnClickListener onClickListener;

    public BrochureViewHolder(View root, ViewDirection viewDirection, MessageReSendProxy reSendProxy) {
        super(root, viewDirection, reSendProxy);
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    @Override
    protected void inflateLeftView(View root, ViewStub stub) {
        initView(stub);
    }

    @Override
    protected void inflateRightView(View root, ViewStub stub) {
        initView(stub);
    }

    /**
     * bindModel relies on the root, title and image views assigned here from the inflated stub.
     */
    private void initView(ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_brochure);
        this.root = stub.inflate();
        this.titleTxt = (TextView) this.root.findViewById(R.id.title);
        this.imageView = (ImageView) this.root.findViewById(R.id.message_image_content);
    }

    @Override
    protected void bindModel(final Message message) {
        BrochureMessageContent mc = message.getMessageContent(BrochureMessageContent.class);
        // When the message has no brochure content, the views are left exactly as before.
        if (mc == null) {
            return;
        }
        titleTxt.setText(mc.getTitle());
        mImageAdapter.loadImage(imageView, mc.getPicUrl());
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps; with none set, taps do nothing.
                if(onClickListener!=null)onClickListener.onClick(message);
            }
        };
        root.setOnClickListener(click);
        imageView.setOnClickListener(click);
        titleTxt.setOnClickListener(click);
    }

    public void setOnClickListener(BrochureOnClickListener listener){
        this.onClickListener = listener;
    }


    /**
     * Receives the message whose brochure card was tapped.
     */
    public interface BrochureOnClickListener{
        void onClick(Message message);
    }

}
