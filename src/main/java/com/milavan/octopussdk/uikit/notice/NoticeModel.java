/*
 * Plain data holder for one notice; fields are public and are set directly or through a
 * constructor, and any field a constructor does not take stays null.
 */
package com.milavan.octopussdk.uikit.notice;

public class NoticeModel {
    public String contentId;
    public String subId;
    public String icon;
    public String title;
    public String leftIcon;
    public String rightIcon;
    public String canClose;
    public String showTimes;
    public String forwardUrl;

    public NoticeModel() {
    }
    
    /**
     * Fills icon but not leftIcon, title, rightIcon or canClose; no constructor sets showTimes.
     */
    public NoticeModel(String contentId,String subId,String icon,String forwardUrl){
        this.contentId = contentId;
        this.subId = subId;
        this.icon = icon;
        this.forwardUrl = forwardUrl;
    }

    public NoticeModel(String contentId, String subId, String leftIcon, String title, String forwardUrl, String rightIcon, String canClose) {
        this.contentId = contentId;
        this.subId = subId;
        this.leftIcon = leftIcon;
        this.title = title;
        this.forwardUrl = forwardUrl;
        this.rightIcon = rightIcon;
        this.canClose = canClose;
    }

}
