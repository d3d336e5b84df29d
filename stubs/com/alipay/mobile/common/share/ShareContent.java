package com.alipay.mobile.common.share;

import java.util.HashMap;

/** Stand-in for the host's share content: what is shared (type, image by URL or bytes, extras). Only the members its callers use. */
public class ShareContent {
    private String contentType;
    private String imgUrl;
    private byte[] image;
    private HashMap<String, Object> extraInfo;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }

    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ShareContent{contentType=" + contentType + ", imgUrl=" + imgUrl
                + ", image=" + (image == null ? 0 : image.length) + " bytes}";
    }
}
