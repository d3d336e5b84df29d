/*
 * ARouter degrade service whose onLost hands each unmatched route's postcard to
 * BehaviorManager.doDegrade; init needs no setup and does nothing.
 */
package com.milavan.wireless.sdk.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.milavan.wireless.sdk.router.behavior.BehaviorManager;

public class DegradeServiceImpl implements DegradeService{

    @Override
    public void init(Context context) {

    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        BehaviorManager.doDegrade(postcard);
    }
}
