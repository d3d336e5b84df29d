package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * An ARouter provider, so implementations are found by route rather than constructed directly.
 */
public interface IMediaService extends IProvider {
    void play(Activity activity, PlayParams params, CallBack<Boolean> callBack);
}
