/*
 * Provides the help-center entry page address as a static lookup; the private constructor keeps
 * the class from being instantiated.
 */
package com.milavan.sdk.taking;

import com.milavan.sdk.user.profile.fragment.UserWebUrls;

public class WebUrls {
    /**
     * 落地页入口
     */
    public static String workOffEntry() {
        // Three host variants of the same page go to UserWebUrls.transform, and its result is
        // returned unchanged.
        return UserWebUrls.transform(
                "http://h5.test.example/guoguo/courier-help-center/entry.html",
                "http://h5.prepub.example/guoguo/courier-help-center/entry.html",
                "https://h5.prod.example/guoguo/courier-help-center/entry.html"
        );
    }


    private WebUrls() {
    }
}
