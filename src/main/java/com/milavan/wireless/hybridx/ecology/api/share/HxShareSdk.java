/*
 * Keeps one lazily created HxShareSdk that forwards share requests to an IShareService supplied
 * through ARouter injection. getServiceName and getService report the expected service name and
 * the injected instance to the HxApiSdk base class, and share calls the service only after
 * checkService("share") returns true.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxShareSdk extends HxApiSdk{

    public static HxShareSdk getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * @browse 辅助API方法，通过ARouter自动装载需要具体化的service对象
     */
    IShareService iShareService;

    /**
     * 辅助API方法，反射获取已具体化的serviceName
     * @return
     */
    @Override
    public String getServiceName(){
        // The simple name reported here is "IShareService".
        return IShareService.class.getSimpleName();
    }

    /**
     * 辅助API方法，获取已被具体化的service对象
     * @return
     */
    @Override
    public IProvider getService(){
        return iShareService;
    }

    private HxShareSdk(){}

    private static class InstanceHolder{
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built then,
         * once, under the JVM's class-initialisation lock.
         */
        static HxShareSdk INSTANCE = new HxShareSdk();
    }

    /**
     * @browse 分享组件
     * @param iActivity
     * @param jsonObject
     * @throws HeApiException
     */
    public void share(Activity iActivity, JSONObject jsonObject) throws HeApiException {
        // When checkService returns false and does not throw, nothing is shared and no error
        // reaches the caller.
        if(!checkService("share")){
            return ;
        }

        iShareService.share(iActivity, jsonObject);
    }

}
