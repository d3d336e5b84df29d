/*
 * Declares the functions the business side must supply to the resource layer. Callers obtain an
 * implementation through RVProxy.get, with the DefaultImpl annotation naming the fallback class.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Set;

/**
 * 定义业务方需要提供的功能实现接口
 */
@DefaultImpl("com.alipay.mobile.nebulax.resource.biz.DefaultResourceBizProxy")
public interface NXResourceBizProxy extends Proxiable {

    /**
     * TinyDevModeInterceptor supplies title, icon and slogan from this result and skips its
     * recent-app record when it is null.
     */
    EntryInfo getEntryInfo(String appId);

    String getWalletConfigVersion(String pkgId);

    void showOfflinePackage(String appId, Bundle extras);

    Set<String> getCommonResourceAppIds();

    Set<String> getCommonRequestAppIds();

    boolean isNebulaApp(String appId);

    String getSettingUrl();

    void goToUrl(String url);

    AppModel onAppInfoMiss(AppInfoQuery query);
}
