package com.ali.user.mobile.service;

import android.app.Activity;
import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.UrlParam;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * Stand-in for the sign-in SDK's service registry. With no sign-in service in this build: app keys
 * come from the security image, binding a third-party account fails, the SDK's web pages do not
 * open, and there is no carrier number check (null).
 */
public class ServiceFactory {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == StorageService.class) {
            return (T) new StorageService() {
                @Override
                public String getAppKey(int index) {
                    Context context = DataProviderFactory.getApplicationContext();
                    SecurityGuardManager manager = context == null ? null : SecurityGuardManager.getInstance(context);
                    return manager == null ? null : manager.getStaticDataStoreComp().getAppKeyByIndex(index);
                }
            };
        }
        if (clazz == SNSBindService.class) {
            return (T) new SNSBindService() {
                @Override
                public void bind(Activity activity, SNSPlatform platform, CommonCallback callback) {
                    if (callback != null) {
                        callback.onFail(-1, "no sign-in service available");
                    }
                }
            };
        }
        if (clazz == NavigatorService.class) {
            return (T) new NavigatorService() {
                @Override
                public void startWebViewForResult(Activity activity, UrlParam param) {
                }
            };
        }
        return null;
    }
}
