package com.ali.user.mobile.service;

import android.app.Activity;

import com.ali.user.mobile.model.UrlParam;

/** Stand-in for the sign-in SDK's navigator to its web pages. */
public interface NavigatorService {
    void startWebViewForResult(Activity activity, UrlParam param);
}
