// Stand-in for the ARouter library's IProvider (the app used its own ARouter build): a service that
// the router creates once and initialises with the application context.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
