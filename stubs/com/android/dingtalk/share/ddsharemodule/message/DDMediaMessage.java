package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

/**
 * Stand-in for the DingTalk share SDK's message: a media object (text, web page or image) with
 * title, description and thumbnail.
 */
public class DDMediaMessage {

    /** The content a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public Bitmap mThumbImage;

    public void setThumbImage(Bitmap bitmap) {
        mThumbImage = bitmap;
    }
}
