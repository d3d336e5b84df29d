/*
 * Router-provided service that opens online customer service or a navigation described by a JSON
 * object.
 */
package com.milavan.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface NavigatorService extends IProvider {

    void toOnlineService(Activity activity);

    void toNavigation(Activity context, JSONObject object);
}
