/*
 * Keeps one shared HxMediaSdk that forwards play requests to an IMediaService found through
 * ARouter. The service field starts as null and is set by HxMediaSdk$$ARouter$$Autowired. Each
 * forward is guarded by checkService.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxMediaSdk extends HxApiSdk {

    //单例模式
    public static HxMediaSdk getInstance() {
        return INSTANCE.INSTANCE;
    }

    /**
     * Holder class: its static field is built only once, on the first getInstance call.
     */
    private static class INSTANCE {
        static HxMediaSdk INSTANCE = new HxMediaSdk();
    }

    private HxMediaSdk() {
    }

    @Override
    public IProvider getService() {
        return iMediaService;
    }

    @Override
    public String getServiceName() {
        return IMediaService.class.getSimpleName();
    }

    /**
     * Package-private so that the injector in the same package can assign it.
     */
    IMediaService iMediaService;

    public void play(Activity activity, PlayParams params, CallBack<Boolean> callBack) throws HeApiException {
        // When checkService returns false, play returns without ever calling callBack.
        if (checkService("play")) {
            iMediaService.play(activity, params, callBack);
        }
    }
}
