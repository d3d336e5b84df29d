package com.milavan.sdk.deliveryorderlist;

/**
 * Server tip shown above the delivery list (dispatch.notification.gettip): its text and an optional
 * link opened on tap.
 */
public class Tip {
    public String dispatchTip;
    public String dispatchTipLink;
}
