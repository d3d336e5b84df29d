package com.alipay.mobile.beehive.capture.modle;

/**
 * A colour filter the user can put on a video: the effect engine's id and the name shown.
 */
public class Filter {
    public int filterId;
    public String name;

    public Filter(int filterId, String name) {
        this.filterId = filterId;
        this.name = name;
    }
}
