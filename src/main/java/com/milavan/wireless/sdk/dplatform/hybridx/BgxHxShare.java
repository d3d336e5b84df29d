/*
 * Passes hybrid share requests to ShareSingleton. The JSON params are converted into a ShareModel
 * by fastjson and shared from the given activity.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sharesdk.ShareModel;
import com.milavan.sharesdk.ShareSingleton;
import com.milavan.wireless.hybridx.ecology.api.share.IShareService;

public class BgxHxShare implements IShareService {

    private Context context;

    @Override
    public void share(Activity activity, JSONObject params) {
        // A null params object or a null activity makes the share a silent no-op, with no
        // callback.
        if (params == null || activity == null) {
            return;
        }
        ShareModel shareModel = JSONObject.parseObject(params.toString(), ShareModel.class);
        ShareSingleton.getInstance().share(activity, shareModel);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
