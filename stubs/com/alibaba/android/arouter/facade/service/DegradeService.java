// Stand-in for the ARouter library's DegradeService: when registered, it is told of a route that was
// not found and no callback was given.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface DegradeService extends IProvider {
    void onLost(Context context, Postcard postcard);
}
