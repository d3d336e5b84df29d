/*
 * Contract an ARouter provider implements to perform a share from the given Activity, using the
 * JSON parameters passed in from the hybrid call.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface IShareService extends IProvider {

    /**
     * @browse 分享组件
     * @param activity
     * @param jsonObject
     */
    void share(Activity activity, JSONObject jsonObject);

}
