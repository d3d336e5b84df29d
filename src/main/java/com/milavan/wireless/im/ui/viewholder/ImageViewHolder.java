/*
 * Shows an image message as a thumbnail one third of the screen width, with its height set by a
 * width-to-height ratio. A tap opens ImageZoomInActivity with the image URL. bindModel first shows
 * a side-specific placeholder, or a failure drawable when content or URL is missing. It turns
 * absolute paths into file URIs and, for URLs ImageStrategy recognises as OSS resources, asks it
 * for a URL processed for the thumbnail width before handing it to the shared image adapter.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.ImageMessageContent;
import com.milavan.wireless.im.support.strategy.ImageStrategy;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.support.ImageZoomInActivity;

public class ImageViewHolder extends UserViewHolder {

    private ImageView imageView;
    private View layout_2;
    private int viewWidth;
    /**
     * Resolved once per holder from AdapterManager when the holder is created.
     */
    private IImageAdapter mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    private final WidthHeightRatio ratio;

    public ImageViewHolder(View parentView, ViewDirection direction,
                           WidthHeightRatio ratio,
                           MessageReSendProxy reSendProxy) {
        super(parentView, direction, reSendProxy);
        // Computed once from the display width at construction, so 1080 px gives 360 px.
        viewWidth = parentView.getResources().getDisplayMetrics().widthPixels / 3;
        // A null ratio falls back to equal width and height.
        this.ratio = ratio == null ? WidthHeightRatio.WIDTH_EQUALITY_HEIGHT : ratio;
    }

    @Override
    protected void inflateLeftView(View parentView, ViewStub userView) {
        userView.setLayoutResource(R.layout.im_message_image_left);
        imageView = (ImageView)userView.inflate();
        layout_2 = parentView.findViewById(R.id.left_content_layout);
        setImageViewLayout();
    }

    @Override
    protected void inflateRightView(View parentView, ViewStub userView) {
        userView.setLayoutResource(R.layout.im_message_image_right);
        imageView = (ImageView)userView.inflate();
        layout_2 = parentView.findViewById(R.id.right_content_layout);
        setImageViewLayout();
    }

    private void setImageViewLayout() {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = viewWidth;
        // Height is the width divided by the ratio, so 360 px with a ratio of 2 gives 180 px.
        lp.height = (int)(viewWidth / ratio.getValue());
        imageView.setLayoutParams(lp);
    }

    private void setDefaultImage() {
        int defaultResId = direction == ViewDirection.Left? R.drawable.im_default_photo :
                R.drawable.im_default_photo_right;
        setResourceImage(defaultResId);
    }

    private void setFailImage() {
        int defaultResId = direction == ViewDirection.Left? R.drawable.im_fail_photo_left :
                R.drawable.im_fail_photo_right;
        setResourceImage(defaultResId);
    }

    private void setResourceImage(int resId) {
        imageView.setImageResource(resId);
    }
    @Override
    protected void bindModel(Message message) {
        ImageMessageContent content = message.<ImageMessageContent>
                getMessageContent(ImageMessageContent.class);

        if (content == null) {
            setFailImage();
            return;
        }

        // The placeholder stays visible until the image adapter replaces it.
        setDefaultImage();

        String url = content.getUrl();

        if (TextUtils.isEmpty(url)) {
            setFailImage();
            return;
        }

        if (url.startsWith("/")) {
            url = "file://" + url;
        }

        // The zoom screen gets the URL as it was before OSS processing, so it is not limited to
        // the thumbnail width.
        final String finalUrl = url;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("show_image_url", finalUrl);
                Intent intent = new Intent(v.getContext(), ImageZoomInActivity.class);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        // The tag holds the hash of the unprocessed URL for this bind.
        imageView.setTag(url.hashCode());
        if(ImageStrategy.getInstance().isOssResource(url)){
            // This width is the viewWidth set in setImageViewLayout during inflation.
            final int width = imageView.getLayoutParams().width;
            url = ImageStrategy.getInstance().processOssUrl(url, width);
        }
        // The adapter receives the processed URL for OSS resources and the plain or file URL
        // otherwise.
        mImageAdapter.loadImage(this.imageView,url);
    }
}
