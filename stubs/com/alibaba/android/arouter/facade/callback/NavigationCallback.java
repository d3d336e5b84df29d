// Stand-in for the app's ARouter build's NavigationCallback: the stages of one route() call.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    void onPrecheck(Postcard postcard);

    void onFound(Postcard postcard);

    void onDegrade(Postcard postcard);

    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);

    void onError(Postcard postcard, String message);
}
