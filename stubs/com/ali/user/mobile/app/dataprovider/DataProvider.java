package com.ali.user.mobile.app.dataprovider;

import java.util.Locale;

/** Stand-in for the sign-in SDK's default app description: keys, site, environment and options. */
public class DataProvider implements IDataProvider {
    protected String appKey;
    protected int site;
    /** 1 development, 2 pre-release, 3 online. */
    protected int envType = 3;
    protected boolean isTaobaoApp;
    protected boolean needPwdGuide;
    protected boolean needWindVaneInit;
    protected boolean regPwdCheck;
    protected boolean saveHistoryWithoutSalt;
    private Locale language;
    private String deviceId;

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    @Override
    public int getSite() {
        return site;
    }

    @Override
    public void setLanguage(Locale locale) {
        this.language = locale;
    }

    @Override
    public Locale getCurrentLanguage() {
        return language;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
