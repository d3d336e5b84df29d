package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

import java.util.Map;

/** Stand-in for the sign-in SDK's app description that the host subclasses (keys, domains, options). */
public class DefaultTaobaoAppProvider extends DataProvider {
    public String getDailyDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }

    public String getOnlineDomain() {
        return null;
    }

    public String getAuthSDKInfo() {
        return null;
    }

    public String getEaDeviceId() {
        return null;
    }

    public Map<String, String> getRegisterExternalData(String biztype) {
        return null;
    }

    public boolean isSmsLoginPriority() {
        return false;
    }
}
