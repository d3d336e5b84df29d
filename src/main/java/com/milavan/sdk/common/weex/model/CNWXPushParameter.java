/*
 * Plain parameter holder with a url, an animated string and two flags, closeSelf and isReuse, both
 * false unless set.
 */
package com.milavan.sdk.common.weex.model;

public class CNWXPushParameter {
    public String url;
    public String animated;
    public boolean closeSelf;
    public boolean isReuse;

    @Override public String toString() {
        return "CNWXPushParameter{" +
                "url='" + url + '\'' +
                ", animated='" + animated + '\'' +
                ", closeSelf=" + closeSelf +
                ", isReuse=" + isReuse +
                '}';
    }
}
