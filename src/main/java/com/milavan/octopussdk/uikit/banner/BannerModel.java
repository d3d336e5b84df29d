/*
 * Plain data holder for one banner slide: the content and sub ids sent with click hits, the image
 * URL, and the link opened on click.
 */
package com.milavan.octopussdk.uikit.banner;

public class BannerModel {

    //内容id，eg:唯一key
    public String contentId;

    //子id
    public String subId;

    //图片
    public String imgUrl;

    //跳转
    public String forwardUrl;

    public BannerModel() {
    }

    public BannerModel(String contentId, String subId, String imgUrl, String forwardUrl) {
        this.contentId = contentId;
        this.subId = subId;
        this.imgUrl = imgUrl;
        this.forwardUrl = forwardUrl;
    }
}
