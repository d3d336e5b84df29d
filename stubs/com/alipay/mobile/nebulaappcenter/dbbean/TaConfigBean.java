package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stand-in for the app center's stored mini-app config row: direct and CDN configs of one app id (or "globalConfig"). */
@DatabaseTable(tableName = "nebula_ta_config")
public class TaConfigBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "app_id", index = true)
    private String appId;
    @DatabaseField(columnName = "direct_configs")
    private String directConfigs;
    @DatabaseField(columnName = "cdn_configs")
    private String cdnConfigs;
    @DatabaseField(columnName = "cdn_md5")
    private String cdnMd5;

    public TaConfigBean() {
    }

    public TaConfigBean(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getDirectConfigs() {
        return directConfigs;
    }

    public void setDirectConfigs(String directConfigs) {
        this.directConfigs = directConfigs;
    }

    public String getCdnConfigs() {
        return cdnConfigs;
    }

    public void setCdnConfigs(String cdnConfigs) {
        this.cdnConfigs = cdnConfigs;
    }

    public String getCdnMd5() {
        return cdnMd5;
    }

    public void setCdnMd5(String cdnMd5) {
        this.cdnMd5 = cdnMd5;
    }
}
